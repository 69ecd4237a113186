package com.privenex.office.uxcontrol.uicontrol.common.pendrawing;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import com.privenex.office.evengine.CoCoreFunctionInterface;

/**
 * Size and colour of each drawing pen, by pen mode: 1 ink, 2 pencil, 5 highlighter, 8 ruler.
 */
public class UiPenDrawingData {
	private static SparseArray<PenData> sPens;

	public static class PenData {
		public int penSize;
		public int penColor;

		PenData(int penSize, int penColor) {
			this.penSize = penSize;
			this.penColor = penColor;
		}
	}

	public static synchronized void init(Context context) {
		int[][] defaults = {{1, 10, Color.BLACK}, {2, 3, Color.BLACK}, {5, 20, Color.YELLOW}, {8, 5, Color.RED}};
		sPens = new SparseArray<>();
		for (int[] d : defaults)
			sPens.put(d[0], new PenData(d[1], d[2]));
	}

	/** @return null until init has loaded the pens, or for a mode that is no drawing pen */
	public static synchronized PenData getPenData(Context context, int penMode) {
		return sPens == null ? null : sPens.get(penMode);
	}

	/** @return the pen of a drawing mode; the pens are built once on demand if not loaded yet */
	public static PenData loadPenData(Context context, int penMode) {
		if (getPenData(context, penMode) == null)
			init(context);
		return getPenData(context, penMode);
	}

	/**
	 * Gives the engine the pen's size and colour and the opacity. Ink and highlighter use three
	 * fifths of the stored size, truncated: 10 gives 6, 7 gives 4.
	 */
	public static void applyPen(CoCoreFunctionInterface core, int penMode, PenData pen, int opacity) {
		core.setPenSize(penMode == 1 || penMode == 5 ? pen.penSize * 3 / 5 : pen.penSize);
		core.setSlideShowPenColor(pen.penColor);
		core.setSlideShowOpacity(opacity);
	}
}
