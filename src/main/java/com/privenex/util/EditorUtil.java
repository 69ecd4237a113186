/*
 * Builds Handler messages for the document activities and gathers small screen, keyboard, locale
 * and input-field helpers. Each createMessage variant puts its values into a Bundle under the
 * caller's keys. The sendUserMessage variants build on createMessage and skip a null handler. The
 * remaining helpers each stand alone and read the context's resources or system services.
 */
package com.privenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;

/**
 * Helpers for the document activities: messages to their handlers.
 */
public class EditorUtil {

	/**
	 * obtainMessage takes a pooled Message already targeted at this handler; its Bundle holds one
	 * int under key.
	 */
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

	/**
	 * Reuses the one-int variant, then adds the second int to the same Bundle that getData
	 * returns, so both keys arrive in one message.
	 */
	public static Message createMessage(Handler handler, int what, String key1, int value1, String key2, int value2) {
		Message msg = createMessage(handler, what, key1, value1);
		msg.getData().putInt(key2, value2);
		return msg;
	}

	/**
	 * A null handler drops the message without building it.
	 */
	public static void sendUserMessage(Handler handler, int what, String key, int value) {
		if (handler != null)
			handler.sendMessage(createMessage(handler, what, key, value));
	}

	/**
	 * Unlike the other senders this has no null check; the receiver reads the page from arg1, arg2
	 * is always 0 and the bitmap travels as obj.
	 */
	public static void sendThumbnailMessage(Handler handler, int what, int pageNum, Bitmap bitmap) {
		Message msg = handler.obtainMessage(what, pageNum, 0, bitmap);
		handler.sendMessage(msg);
	}


	/**
	 * Returns the unrounded float from the platform conversion, whereas dipToPixel below rounds to
	 * an int.
	 */
	public static float dipToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Rounds to the nearest pixel, e.g. 3 dip at density 2.75 gives 8.25, returned as 8.
	 */
	public static int dipToPixel(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/** True while the soft keyboard covers part of the activity's window. */
	public static boolean isIMEShowing(Context context) {
		// Only an activity has a window whose insets can be read, so any other context answers
		// false.
		if (!(context instanceof Activity))
			return false;
		// Insets are null while the decor view is not attached, which also answers false.
		WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(((Activity) context).getWindow().getDecorView());
		return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
	}

	/**
	 * The order is the engine's numbering: each language's index is its locale number, so "ko" is
	 * 1; reordering or inserting entries changes the numbers sent.
	 */
	private static final String[] ENGINE_LANGUAGES = {"en", "ko", "ja", "zh", "de", "fr", "es", "it", "ru", "pt"};

	/** The engine's locale number: the language's place in the engine's list, 0 (English) for others. */
	public static int getLocaleType(java.util.Locale locale) {
		// indexOf gives -1 for a language not listed, which max turns into 0, e.g. "nl" yields 0.
		return Math.max(0, java.util.Arrays.asList(ENGINE_LANGUAGES).indexOf(locale.getLanguage()));
	}

	public static int getCurrentLocaleType(android.content.res.Resources resources) {
		// Only the first locale of the configuration's list counts.
		return getLocaleType(resources.getConfiguration().getLocales().get(0));
	}

	/** A button's tooltip, shown as a short toast. */
	public static void showToolTip(android.app.Activity activity, android.view.View anchor, String tip) {
		android.widget.Toast.makeText(activity, tip, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void showIme(Context context, View view) {
		// Focus is requested first because the input method shows itself only for the focused
		// view.
		view.requestFocus();
		context.getSystemService(InputMethodManager.class).showSoftInput(view, 0);
	}

	/**
	 * The token is the one of the window that holds the input, usually taken from a view's
	 * getWindowToken.
	 */
	public static void hideIme(Context context, IBinder windowToken) {
		context.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(windowToken, 0);
	}

	/** True while a hardware keyboard is attached and open. */
	public static boolean isAccessoryKeyboardState(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// Both must hold: the device reports keys, and the hard keyboard is not hidden.
		return config.keyboard != Configuration.KEYBOARD_NOKEYS && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
	}

	public static void popupInputLimitationToast(Context context, int min, int max) {
		// The bounds are formatted as strings into the limit message.
		Toast.makeText(context, context.getString(R.string.input_value_limit, String.valueOf(min), String.valueOf(max)), Toast.LENGTH_SHORT).show();
	}

	public static void popupInputLimitationToast(Context context, float min, float max) {
		// String.valueOf keeps the float form, so a bound of 1 shows as "1.0".
		Toast.makeText(context, context.getString(R.string.input_value_limit, String.valueOf(min), String.valueOf(max)), Toast.LENGTH_SHORT).show();
	}

	/** Puts a minus sign before the number, or takes it away, keeping the cursor on its digit. */
	public static void togglePlusMinusInEditText(EditText edit) {
		String text = edit.getText().toString();
		// Read before setText, which resets the selection.
		int cursor = edit.getSelectionEnd();
		boolean negative = text.startsWith("-");
		edit.setText(negative ? text.substring(1) : "-" + text);
		// The cursor moves with its digit: "12" with cursor 1 becomes "-12" with cursor 2; "-12"
		// with cursor 0 becomes "12" with cursor -1, clamped to 0.
		edit.setSelection(Math.max(0, Math.min(edit.length(), cursor + (negative ? -1 : 1))));
	}

	public static void sendUserMessageDelayed(Handler handler, int what, String key, String value, int delayMillis) {
		// The delay is in milliseconds; a null handler sends nothing.
		if (handler != null)
			handler.sendMessageDelayed(createMessage(handler, what, key, value), delayMillis);
	}

	public static String getFileNameWithoutExtension(String path) {
		// File.getName keeps only the last path segment, e.g. "/a/b/doc.txt" gives "doc.txt"; a
		// null path passes an empty name on.
		return FmFileUtil.getFilenameWithoutExt(path == null ? "" : new java.io.File(path).getName());
	}

	public static void sendUserMessageDelayed(Handler handler, int what, String key, int value, int delayMillis) {
		if (handler != null)
			handler.sendMessageDelayed(createMessage(handler, what, key, value), delayMillis);
	}
}
