/*
 * Lays out a palette as vertical rows of equal-width cells, rebuilding every cell on any change of
 * colours, columns or chosen colour. Colours come from a typed array resource. Each cell is a
 * GradientDrawable with a thin border, outlined in the selection colour when selection is shown
 * and its colour equals the chosen one. A tap goes through setColor, which rebuilds and tells the
 * listener; setColorWithoutCallBack only rebuilds.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.office.reader.team.R;
import com.privenex.util.EditorUtil;

/**
 * Colour cells in rows of the column count; a tapped cell becomes the chosen colour and is told to
 * the listener. A chosen colour that no cell holds (from a colour picker) is kept as well.
 */
public class UiColorPaletteView extends LinearLayout {

	public interface OnColorChangedListener {
		void OnColorChanged(UiColorPaletteView a_oPaletteView, int a_nColorType);
	}

	/**
	 * Empty until setPreferenceColors runs, so the view shows no cells.
	 */
	private int[] mColors = new int[0];
	/**
	 * Must be at least 1, since build takes the cell index modulo it.
	 */
	private int mColumns = 1;
	private boolean mShowSelection;
	private int mColor;
	private OnColorChangedListener mListener;

	public UiColorPaletteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Takes the colours of the set; with showSelection the chosen colour's cell is outlined. */
	public void setPreferenceColors(UDM.preferenceColor colors, boolean showSelection) {
		TypedArray a = getResources().obtainTypedArray(colors.arrayId);
		mColors = new int[a.length()];
		for (int i = 0; i < mColors.length; i++)
			mColors[i] = a.getColor(i, 0);
		a.recycle();
		mShowSelection = showSelection;
		build();
	}

	public void setColorColumnCount(int columns) {
		mColumns = columns;
		build();
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setColorWithoutCallBack(int color) {
		mColor = color;
		build();
	}

	public void setColor(int color) {
		setColorWithoutCallBack(color);
		if (mListener != null)
			mListener.OnColorChanged(this, color);
	}

	public int getColor() {
		return mColor;
	}

	private void build() {
		removeAllViews();
		// Cells are 32 dp high; the 2 dp value serves as both border width and margin.
		int size = EditorUtil.dipToPixel(getContext(), 32);
		int margin = EditorUtil.dipToPixel(getContext(), 2);
		LinearLayout row = null;
		for (int i = 0; i < mColors.length; i++) {
			// A new row starts at each multiple of the column count: with 10 colours and 4 columns
			// the rows hold 4, 4 and 2.
			if (i % mColumns == 0) {
				row = new LinearLayout(getContext());
				addView(row);
			}
			final int color = mColors[i];
			GradientDrawable cell = new GradientDrawable();
			cell.setColor(color);
			// Unselected cells get a faint translucent black border.
			cell.setStroke(margin, mShowSelection && color == mColor ? getResources().getColor(R.color.pen_palette_selected) : 0x40000000);
			View view = new View(getContext());
			view.setBackground(cell);
			view.setSelected(color == mColor);
			view.setOnClickListener(v -> setColor(color));
			// Width 0 with weight 1 shares each row's width among its cells, so a short last row
			// has wider cells.
			LayoutParams params = new LayoutParams(0, size, 1);
			params.setMargins(margin, margin, margin, margin);
			row.addView(view, params);
		}
	}
}
