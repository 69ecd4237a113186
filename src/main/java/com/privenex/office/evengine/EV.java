package com.privenex.office.evengine;

import android.graphics.Point;

/**
 * The structures the document engine hands over.
 */
public class EV {

	/** The selected object's range as the engine reports it. */
	public static class EDITOR_OBJECT_POINTARRAY {
		public OBJECT_RANGE ptObjRange = new OBJECT_RANGE();
		public int nMultiObj;
		public int nObjPointCnt;
	}

	public static class OBJECT_RANGE {
		public int nObjectType;
		public int nObjectEditInfo;
		public int eEditing;
		public Point startPoint = new Point();
		public Point endPoint = new Point();
	}

	public static class CARET_INFO {
		public int bCaret;
		public int bOnlyCaretMove;
		public int nHeight;
		public int nDirection;
	}
}
