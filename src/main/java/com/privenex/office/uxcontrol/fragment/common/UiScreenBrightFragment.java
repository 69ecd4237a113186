package com.privenex.office.uxcontrol.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;

/** Brightness of the document's window, 1 to 100 percent. */
public class UiScreenBrightFragment extends UiCommonBaseFragment {

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.str_screen_bright);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SeekBar bar = new SeekBar(inflater.getContext());
		bar.setMax(100);
		float current = getActivity().getWindow().getAttributes().screenBrightness;
		bar.setProgress(current < 0 ? 50 : Math.round(current * 100));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
				attributes.screenBrightness = Math.max(progress, 1) / 100f;
				getActivity().getWindow().setAttributes(attributes);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		return bar;
	}
}
