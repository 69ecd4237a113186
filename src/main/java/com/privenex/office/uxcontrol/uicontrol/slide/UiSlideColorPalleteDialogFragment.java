package com.privenex.office.uxcontrol.uicontrol.slide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The slide background colour palette, placed beside the selected thumbnail.
 */
public class UiSlideColorPalleteDialogFragment extends DialogFragment {

	private final Rect mParentRect = new Rect();
	private int mBackgroundColor;

	public void setParentRect(Rect rect) {
		mParentRect.set(rect);
	}

	/** Places the dialog's top left at the right edge of the parent rect. */
	public void onCalculatePosition() {
		Dialog dialog = getDialog();
		if (dialog == null || dialog.getWindow() == null)
			return;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.TOP | Gravity.START;
		params.x = mParentRect.right;
		params.y = mParentRect.top;
		dialog.getWindow().setAttributes(params);
	}

	public boolean isShowingDialogFragment() {
		return getDialog() != null && getDialog().isShowing();
	}

	/** The current slide's background, marked in the palette. */
	public void setSlideBackgroundColor(int color) {
		mBackgroundColor = color;
		if (getDialog() != null && getDialog().getWindow() != null)
			getDialog().getWindow().getDecorView().setBackgroundColor(color);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().getDecorView().setBackgroundColor(mBackgroundColor);
		return dialog;
	}
}
