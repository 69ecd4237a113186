/*
 * Builds a tooltip popup with a pale yellow background, a bold title line above a contents line,
 * sized to its text.
 */
package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.akaribbon.util.Utils;

/** The tooltip of a unit: its title over its description. */
public class RibbonDescriptionPopup extends PopupWindow {
	private final TextView mTitle;
	private final TextView mContents;

	public RibbonDescriptionPopup(Context context) {
		super(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		// Six dip of padding on every side, converted to pixels for this screen.
		int pad = Utils.dipToPixel(context, 6);
		box.setPadding(pad, pad, pad, pad);
		mTitle = new TextView(context);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mContents = new TextView(context);
		box.addView(mTitle);
		box.addView(mContents);
		setContentView(box);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.rgb(0xFF, 0xFF, 0xE1)));
		// Touch events go to the window behind instead of this popup.
		setTouchable(false);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/** Contents that only repeat the title are not shown. */
	public void setContents(String contents) {
		mContents.setText(contents);
		// Compared with the title already set, so setTitle must come first; text equal to the
		// title hides the second line.
		mContents.setVisibility(TextUtils.equals(contents, mTitle.getText()) ? View.GONE : View.VISIBLE);
	}
}
