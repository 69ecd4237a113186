/*
 * Builds a relative layout holding one vertical column: on phones the column first gets a 15sp
 * font-size label and an 8dp spacer, then addHorizontalNumberPicker appends the caller's view and
 * attaches the column to this container. Nothing shows inside the container until that method
 * runs.
 */
package com.privenex.office.ribbon.customControl;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class UiZoomPanelContainer extends RelativeLayout {

	private LinearLayout mBox;

	public UiZoomPanelContainer(Context context) {
		super(context, null);
		prepareBox(context);

		// Must follow prepareBox, because the label and spacer are added into mBox, which is null
		// before it.
		addLabel(context);
	}


	private void prepareBox(Context context) {
		mBox = new LinearLayout(context);

		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBox.setLayoutParams(param);
		mBox.setOrientation(LinearLayout.VERTICAL);
	}

	private void addLabel(Context context) {
		if(DeviceUtil.isPhone(context)) {
			TextView fontsize = new TextView(context);
			fontsize.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			fontsize.setTextColor(context.getResources().getColorStateList(R.color.panel_title_text));
			fontsize.setHeight((int)DeviceUtil.convertDpToPixel(20));
			fontsize.setText(R.string.str_zoom_fontsize);
			mBox.addView(fontsize);

			Space space = new Space(context);
			space.setMinimumHeight((int)DeviceUtil.convertDpToPixel(8));
			mBox.addView(space);
		}
	}

	public void addHorizontalNumberPicker(View view) {
		mBox.addView(view);
		// The column joins the container only here, after the picker view, so the label sits above
		// the picker.
		this.addView(mBox);
	}

}
