package com.privenex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Helpers for the document activities: messages to their handlers.
 */
public class EditorUtil {

	public static Message createMessage(Handler handler, int what, String key, int value) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, value);
		msg.setData(data);
		return msg;
	}

	public static Message createMessage(Handler handler, int what, String key, String value) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString(key, value);
		msg.setData(data);
		return msg;
	}

	public static Message createMessage(Handler handler, int what, String key1, int value1, String key2, int value2) {
		Message msg = createMessage(handler, what, key1, value1);
		msg.getData().putInt(key2, value2);
		return msg;
	}

	public static void sendUserMessage(Handler handler, int what, String key, int value) {
		if (handler != null)
			handler.sendMessage(createMessage(handler, what, key, value));
	}

	public static void sendThumbnailMessage(Handler handler, int what, int pageNum, Bitmap bitmap) {
		Message msg = handler.obtainMessage(what, pageNum, 0, bitmap);
		handler.sendMessage(msg);
	}


	public static float dipToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int dipToPixel(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/** True while the soft keyboard covers part of the activity's window. */
	public static boolean isIMEShowing(Context context) {
		if (!(context instanceof Activity))
			return false;
		WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(((Activity) context).getWindow().getDecorView());
		return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
	}

	private static final String[] ENGINE_LANGUAGES = {"en", "ko", "ja", "zh", "de", "fr", "es", "it", "ru", "pt"};

	/** The engine's locale number: the language's place in the engine's list, 0 (English) for others. */
	public static int getLocaleType(java.util.Locale locale) {
		return Math.max(0, java.util.Arrays.asList(ENGINE_LANGUAGES).indexOf(locale.getLanguage()));
	}

	public static int getCurrentLocaleType(android.content.res.Resources resources) {
		return getLocaleType(resources.getConfiguration().getLocales().get(0));
	}

	/** A button's tooltip, shown as a short toast. */
	public static void showToolTip(android.app.Activity activity, android.view.View anchor, String tip) {
		android.widget.Toast.makeText(activity, tip, android.widget.Toast.LENGTH_SHORT).show();
	}
}
