package com.privenex.office.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of command buttons popped up over a view; a press reports the button's item id.
 */
public class UiInlinePopupButton {

	public interface IUiInlinePopupButtonClickListener {
		boolean onClick(int viewId, int itemId, ArrayList<Integer> path);
	}

	private final PopupWindow mPopup;
	private final View mAnchor;

	/** One button per label, each reporting its label's resource id as item id. */
	public UiInlinePopupButton(Activity activity, View anchor, int[] labels, IUiInlinePopupButtonClickListener listener) {
		mAnchor = anchor;
		LinearLayout row = new LinearLayout(activity);
		row.setBackgroundColor(0xFFFFFFFF);
		for (int label : labels) {
			TextView button = new TextView(activity);
			button.setText(label);
			button.setPadding(24, 16, 24, 16);
			button.setOnClickListener(v -> {
				hide();
				listener.onClick(anchor.getId(), label, new ArrayList<>());
			});
			row.addView(button);
		}
		mPopup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
	}

	public void show() {
		mPopup.showAsDropDown(mAnchor);
	}

	public boolean isShowing() {
		return mPopup.isShowing();
	}

	public void hide() {
		mPopup.dismiss();
	}
}
