/*
 * Each drawing pen keeps its own size and colour in the shared UiPenDrawingData table, and this
 * dialog edits one pen at a time on top of the base pen dialog. Choosing another pen first stores
 * the current size and palette colour into the current pen, then loads the chosen pen into the
 * size control, the preview and the palette. Dismissing the dialog stores the same way. Size,
 * colour and the opacity slider's value reach the engine only when the engine's active pen mode
 * equals the pen being stored.
 */
package com.privenex.office.uxcontrol.uicontrol.common.pendrawing;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.privenex.common.UDM;
import com.privenex.office.common.UxSurfaceView;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.common.UiPenSettingDialog;

/**
 * Size, colour and opacity of a drawing pen (1 ink, 2 pencil, 5 highlighter, 8 ruler). The pen-type
 * buttons choose the pen shown. Settings are kept in UiPenDrawingData when another pen is chosen or
 * the dialog closes, and go to the engine for the pen in use.
 */
public class UiPenDrawingSettingDialog extends UiPenSettingDialog {

	/**
	 * The size last given to setSpinValue; store writes this value into the pen rather than
	 * reading the size control back.
	 */
	private int mSize;

	public UiPenDrawingSettingDialog(Activity activity, UxSurfaceView surfaceView, int nAnchorId, int nWidth, int nMode) {
		// The stored size is multiplied by 12 before it goes to the base class. For modes 1, 2, 5
		// and 8, loadPenData builds the pen table on first use, so the pen exists after the call.
		super(activity, surfaceView, nAnchorId, nWidth, UiPenDrawingData.loadPenData(activity, nMode).penSize * 12, UiPenDrawingData.loadPenData(activity, nMode).penColor, nMode);
		mButtonPencil.setOnClickListener(v -> choosePen(PENCIL_MODE));
		mButtonHighlight.setOnClickListener(v -> choosePen(HIGHLIGHT_MODE));
		mButtonRuler.setOnClickListener(v -> choosePen(LINEAR_MODE));
		opacity().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is a percentage of PEN_TRANSPARENCY: at 50 the preview gets half of it.
				// Only the preview changes here; the engine gets the opacity when store runs.
				setTransparency(progress * PEN_TRANSPARENCY / 100);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private SeekBar opacity() {
		return getDialogView().findViewById(R.id.pen_opacity);
	}

	private void choosePen(int mode) {
		// The order matters: setPenMode overwrites mPenMode, mSize and the palette colour, so
		// storing afterwards would write the new pen's values over the old pen's.
		store();
		setPenMode(mode);
	}

	private void store() {
		UiPenDrawingData.PenData pen = UiPenDrawingData.loadPenData(m_oActivity, mPenMode);
		pen.penSize = mSize;
		pen.penColor = m_oColorPaletteView.getColor();
		// The engine receives the settings only when its active pen is this one; otherwise they
		// are just kept in the table.
		if (m_oCoreInterface.getPenMode() == mPenMode)
			UiPenDrawingData.applyPen(m_oCoreInterface, mPenMode, pen, opacity().getProgress());
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		store();
	}

	@Override
	protected int getInitArrayColor() {
		return UDM.preferenceColor.INK_COLORS.arrayId;
	}

	/** Shows the pen's settings; the opacity of a pen not in use starts opaque. */
	@Override
	protected void setPenMode(int a_nMode) {
		mPenMode = a_nMode;
		mButtonPencil.setSelected(a_nMode == PENCIL_MODE);
		mButtonHighlight.setSelected(a_nMode == HIGHLIGHT_MODE);
		mButtonRuler.setSelected(a_nMode == LINEAR_MODE);
		UiPenDrawingData.PenData pen = UiPenDrawingData.loadPenData(m_oActivity, a_nMode);
		mPenSizeControl.setValue(pen.penSize);
		setSpinValue(pen.penSize);
		setColorPalette(pen.penColor);
		// The engine reports the opacity of its active pen only, so any other pen starts at 100.
		int percent = m_oCoreInterface.getPenMode() == a_nMode ? m_oCoreInterface.getPenOpacity() : 100;
		opacity().setProgress(percent);
		setTransparency(percent * PEN_TRANSPARENCY / 100);
	}

	@Override
	protected void setSpinValue(int a_nValue) {
		mSize = a_nValue;
		m_oStrokePreveiw.setCurSize(a_nValue);
	}

	@Override
	protected void setTransparency(int a_nValue) {
		m_oStrokePreveiw.setCurTransparency(a_nValue);
	}

	@Override
	protected void setColorPalette(int a_nValue) {
		m_oColorPaletteView.setColor(a_nValue);
	}
}
