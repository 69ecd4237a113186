/*
 * Colour picker dialog for free drawing that, when shown as a dialog, titles itself as a colour
 * picker and pins its window near the top right, just under the action bar.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.reader.team.R;

public class UiFreeDrawingColorPickerDialogFragment extends UiColorPickerDialogFragment {

	public static UiFreeDrawingColorPickerDialogFragment newInstance(int nDefaultValue) {
		Bundle args = new Bundle();
		// The default colour goes into the fragment arguments, which are kept when the fragment is
		// recreated.
		args.putInt("defaultColor", nDefaultValue);
		
		UiFreeDrawingColorPickerDialogFragment frag = new UiFreeDrawingColorPickerDialogFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getShowsDialog()) {
			Dialog dlg = getDialog();
			dlg.setTitle(getResources().getString(R.string.string_panel_font_color_picker));
			dlg.setCanceledOnTouchOutside(true);
			Window wind = dlg.getWindow();
			// With top-right gravity, x is an inset from the right edge and y an offset down from
			// the top, so the window sits one popup width in from the right and two pixels below
			// the action bar height.
			wind.setGravity(Gravity.TOP | Gravity.RIGHT);
			
			wind.getAttributes().x = getResources().getDimensionPixelSize(R.dimen.slideshow_setting_popup_width);
			wind.getAttributes().y = ((AppCompatActivity)getActivity()).getSupportActionBar().getHeight() + 2;
		}
	}
}
