/*
 * Lets the user mix a colour on four 0 to 255 sliders, alpha, red, green and blue, whose positions
 * are the colour. getColor packs them into an ARGB int, every slider change repaints the preview,
 * and OK hands the colour and the opening type to the listener. The listener must be set before
 * the view is created, because it decides whether the alpha slider shows; without it alpha stays
 * fully opaque.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.privenex.CommonContext;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.common.ColorPickerListener;

/**
 * Mixes a color from red, green and blue sliders (and alpha, if the listener uses it), starting from
 * "defaultColor". OK reports the color with the type it was opened with; the listener dismisses.
 */
public class UiColorPickerDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Slider order matches getColor's argb arguments, so index 0 is alpha.
	 */
	private static final int[] SLIDER_IDS = {R.id.color_alpha, R.id.color_red, R.id.color_green, R.id.color_blue};

	private ColorPickerListener mListener;
	private final SeekBar[] mSliders = new SeekBar[SLIDER_IDS.length];
	private View mPreview;

	public static UiColorPickerDialogFragment newInstance(int color, int type) {
		Bundle args = new Bundle();
		args.putInt("defaultColor", color);
		args.putInt("type", type);

		UiColorPickerDialogFragment frag = new UiColorPickerDialogFragment();
		frag.setArguments(args);
		return frag;
	}

	public void setOnColorChangeListener(ColorPickerListener listener) {
		mListener = listener;
	}

	/** Shows the picker over the running editor or viewer. */
	public void show() {
		// Needs the running editor or viewer to be a FragmentActivity.
		show(((FragmentActivity) CommonContext.getEditViewer()).getSupportFragmentManager(), "UiColorPickerDialogFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.color_picker_dialog, container, false);
		mPreview = view.findViewById(R.id.color_preview);

		int color = getArguments().getInt("defaultColor");
		// Read when the view is built, so a listener set later does not bring back the alpha
		// slider.
		boolean useAlpha = mListener != null && mListener.isUseAlpha();
		// Without alpha the slider starts at 255, so the colour comes back opaque: 0x80FF0000
		// opens as red 255, green 0, blue 0 and returns 0xFFFF0000.
		int[] values = {useAlpha ? Color.alpha(color) : 255, Color.red(color), Color.green(color), Color.blue(color)};
		for (int i = 0; i < SLIDER_IDS.length; ++i) {
			mSliders[i] = view.findViewById(SLIDER_IDS[i]);
			mSliders[i].setProgress(values[i]);
			// Attached after setProgress, so setting the start values fires no callbacks; the
			// preview is painted once below.
			mSliders[i].setOnSeekBarChangeListener(this);
		}
		// The hidden alpha slider still feeds getColor, holding its start value.
		mSliders[0].setVisibility(useAlpha ? View.VISIBLE : View.GONE);
		mPreview.setBackgroundColor(getColor());

		// Reports the colour as the sliders hold it at the tap, with the type given to
		// newInstance.
		view.findViewById(R.id.color_ok).setOnClickListener(v -> {
			if (mListener != null)
				mListener.onColorChanged(getColor(), getArguments().getInt("type"));
		});
		return view;
	}

	private int getColor() {
		return Color.argb(mSliders[0].getProgress(), mSliders[1].getProgress(), mSliders[2].getProgress(), mSliders[3].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Any slider, moved by the user or by code, repaints the preview.
		mPreview.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
