/*
 * Builds an AlertDialog whose width slider, colour swatch row and pen or highlighter radio group
 * each report changes to an OnConfigurationChangeListener. The current colour and width live in
 * the fragment's arguments bundle, so they outlive the dialog's views. setColor and setPenSize
 * update both the bundle and whichever views exist. The width row and the kind group are shown
 * only in marker mode.
 */
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.office.slide.UxSlideShowActivity.PenMode;
import com.privenex.office.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;

/**
 * The slide show's pen settings: width (in steps of 7 px, 1 to 10), colour, and for the marker
 * whether it is a pen (engine mode 2) or a highlighter (5).
 */
public class UiSlideShowModeConfigDialogFragment extends DialogFragment {

	private static final String ARG_MODE = "mode";
	private static final String ARG_COLOR = "color";
	private static final String ARG_WIDTH = "width";
	/**
	 * Slider progress runs from 0 to MAX_WIDTH - 1 and stands for widths 1 to MAX_WIDTH, so
	 * progress 0 means width 1.
	 */
	private static final int MAX_WIDTH = 10;

	private DialogInterface.OnDismissListener mDismissListener;
	private UiFreeDrawingConfigFragment.OnConfigurationChangeListener mListener;
	private SeekBar mWidth;
	private LinearLayout mColors;

	/** widthUnits is the pen width in steps of 7 px. */
	public static UiSlideShowModeConfigDialogFragment newInstance(PenMode mode, int anchorViewId, int color, int widthUnits) {
		UiSlideShowModeConfigDialogFragment fragment = new UiSlideShowModeConfigDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_MODE, mode.name());
		args.putInt(ARG_COLOR, color);
		args.putInt(ARG_WIDTH, widthUnits);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void setOnConfigurationChangeListener(UiFreeDrawingConfigFragment.OnConfigurationChangeListener listener) {
		mListener = listener;
	}

	/** A colour picked elsewhere (the colour picker's result). */
	public void setColor(int color) {
		// getArguments is filled only when the fragment is made through newInstance, so this
		// method and setPenSize rely on that.
		getArguments().putInt(ARG_COLOR, color);
		selectColor(color);
		if (mListener != null)
			mListener.onColorChanged(color);
	}

	/** The pen's width in px. */
	public void setPenSize(int width) {
		// Integer division turns px into steps: 20 px gives 2. For 6 px the bundle keeps 0, while
		// the slider shows its lowest step.
		getArguments().putInt(ARG_WIDTH, width / 7);
		if (mWidth != null)
			mWidth.setProgress(Math.max(1, width / 7) - 1);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View content = getActivity().getLayoutInflater().inflate(R.layout.slide_show_mode_config, null);
		boolean marker = PenMode.valueOf(getArguments().getString(ARG_MODE)) == PenMode.MARKER;

		mWidth = content.findViewById(R.id.slide_pen_width);
		mWidth.setMax(MAX_WIDTH - 1);
		// The stored width is clamped to 1..10 before the shift by one: 0 shows as progress 0 and
		// 15 shows as progress 9.
		mWidth.setProgress(Math.max(1, Math.min(MAX_WIDTH, getArguments().getInt(ARG_WIDTH))) - 1);
		mWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The bundle follows every change, including changes made by code. The listener
				// hears only user drags, so setPenSize does not echo back to it.
				getArguments().putInt(ARG_WIDTH, progress + 1);
				if (fromUser && mListener != null)
					mListener.onWidthChanged(progress + 1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Only the marker gets a width row.
		content.findViewById(R.id.slide_pen_width_row).setVisibility(marker ? View.VISIBLE : View.GONE);

		mColors = content.findViewById(R.id.slide_pen_colors);
		// One swatch is made per colour key, in the map's iteration order. The tag holds the
		// colour as an Integer so that selectColor can match it.
		for (int color : UxSlideShowActivity.MODE_POINT_COLOR_MAP.keySet()) {
			View swatch = new View(getActivity());
			swatch.setBackgroundColor(color);
			swatch.setTag(color);
			swatch.setOnClickListener(v -> setColor(color));
			mColors.addView(swatch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// This runs after mColors is set, because selectColor does nothing while mColors is null.
		selectColor(getArguments().getInt(ARG_COLOR));

		RadioGroup kind = content.findViewById(R.id.slide_pen_kind);
		kind.setVisibility(marker ? View.VISIBLE : View.GONE);
		// The first radio choice follows the engine mode that the activity maps the marker to,
		// with 5 meaning highlighter. It is not read from the arguments.
		kind.check(UxSlideShowActivity.MODE_UI_TO_CORE_MAP.get(PenMode.MARKER) == 5 ? R.id.slide_pen_highlighter : R.id.slide_pen_marker);
		kind.setOnCheckedChangeListener((group, checkedId) -> {
			if (mListener != null)
				mListener.onChangedMode(checkedId == R.id.slide_pen_highlighter ? 5 : 2);
		});

		return new AlertDialog.Builder(getActivity()).setView(content).create();
	}

	private void selectColor(int color) {
		if (mColors == null)
			return;
		for (int i = 0; i < mColors.getChildCount(); i++) {
			View swatch = mColors.getChildAt(i);
			// The Integer tag is compared with the boxed colour. The matching swatch is fully
			// opaque and the rest are drawn at 40% alpha.
			swatch.setSelected(swatch.getTag().equals(color));
			swatch.setAlpha(swatch.isSelected() ? 1f : 0.4f);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The outside listener runs after the fragment's own dismiss handling.
		if (mDismissListener != null)
			mDismissListener.onDismiss(dialog);
	}
}
