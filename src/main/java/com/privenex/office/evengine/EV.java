/*
 * Plain holders for what the document engine hands over: every class is public fields and no
 * methods, read and written directly by the code that receives it. A field with an initializer,
 * such as ptObjRange, the OBJECT_RANGE points, GrapAtt, stArrow and the COLOR fields, exists as
 * soon as its owner is made. Every SHAPE_PROPERTY part and each String starts null until it is
 * assigned.
 */
package com.privenex.office.evengine;

import android.graphics.Point;

/**
 * The structures the document engine hands over.
 */
public class EV {

	/** The selected object's range as the engine reports it. */
	public static class EDITOR_OBJECT_POINTARRAY {
		/**
		 * Allocated with the holder, so objectPoints.ptObjRange can be read without a null check
		 * unless it is replaced.
		 */
		public OBJECT_RANGE ptObjRange = new OBJECT_RANGE();
		public int nMultiObj;
		public int nObjPointCnt;
	}

	public static class OBJECT_RANGE {
		public int nObjectType;
		public int nObjectEditInfo;
		public int eEditing;
		/**
		 * Each of these seven points starts at (0, 0) and, being mutable, can be filled in place
		 * through its x and y fields.
		 */
		public Point startPoint = new Point();
		public Point endPoint = new Point();
		public Point sObjectSize = new Point();
		public Point ptEditingStart = new Point();
		public Point ptEditingEnd = new Point();
		public Point ptClipStart = new Point();
		public Point ptClipEnd = new Point();
		/**
		 * An int, while bGroupEnabled below is a boolean, so the two flags cannot be read the same
		 * way.
		 */
		public int bClipEnabled;
		/** More than one object is selected and they can form a group. */
		public boolean bGroupEnabled;
		public int nFrameID;
		public int nMarkingRectCount;
		public int nObjectMarkingRectCount;
		public int eController;
		/**
		 * Made with the range, so all six of its flags read false until set.
		 */
		public GRAP_ATT GrapAtt = new GRAP_ATT();
	}

	/** The hyperlink at the selection: nLinkType 0 none, 1 web address, 32 bookmark. */
	public static class HYPER_LINK_EDITOR {
		public boolean bUse;
		public int nLinkType;
		/** The address, or the bookmark's name after "#". */
		public String szHyperLink;
		/** Not a link of the document but text that reads as a web address. */
		public boolean bAutoLink;
		public String szHyperText;
	}

	public static class SHEET_RANGE {
		public int nRow1;
		public int nRow2;
		public int nCol1;
		public int nCol2;
	}

	/** The selected cells, 0-based; -1 when none is selected. */
	public static class SHEET_CELL_INFO {
		/**
		 * Made with the holder, so its four indices start at 0 until the range is filled; 0 reads
		 * as the first cell rather than the -1 of no selection.
		 */
		public SHEET_RANGE tSelectedRange = new SHEET_RANGE();
	}

	public static class SHEET_FORMAT_INFO {
	}

	public static class SHEET_INFO {
		public int bProtectSheet;
	}

	/** The engine's drawing colours. */
	public static class PROPERTIES {
		public int dwPageBgColor;
		public int dwEdgeColor;
		public int dwBgColor;
	}

	public static class CARET_INFO {
		public int bCaret;
		public int bOnlyCaretMove;
		public int nHeight;
		public int nDirection;
	}

	/**
	 * One int in a class of its own, so shadow, glow and 3D fields can hold a COLOR that exists
	 * from construction.
	 */
	public static class COLOR {
		public int nColor;
	}

	/** The format of the selected shape, one part per selector bit (nFormatSelector). */
	public static class SHAPE_PROPERTY {
		/**
		 * The parts below have no initializer and start null, so a part is usable only once
		 * assigned; touching an unset one throws NullPointerException.
		 */
		public int nFormatSelector;
		public SHAPE_QUICK_STYLE shapeQuickStyleInfo;
		public SHAPE_FILL shapeFillInfo;
		public SHAPE_LINE_COLOR shapeLineColorInfo;
		public SHAPE_LINE_STYLE shapeLineStyleInfo;
		public SHAPE_SHADOW shapeShadowInfo;
		public SHAPE_REFLECTION shapeReflectionInfo;
		public SHAPE_GLOW shapeGlowInfo;
		public SHAPE_SOFTEDGE shapeSoftEdgeInfo;
		public SHAPE_3D_FORMAT shape3DFormatInfo;
		public SHAPE_3D_ROTATION shape3DRotationInfo;
		public SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo;
		public SHAPE_PICTURE_COLOR shapePictureColorInfo;
		public SHAPE_ARTISTIC_EFFECT shapeArtisticEffectInfo;
		public SHAPE_CROPPING shapeCroppingInfo;
		public SHAPE_SIZE shapeSizeInfo;
		public SHAPE_LOCATION shapeLocationInfo;
		public SHAPE_TEXTBOX shapeTextboxInfo;
		public SHAPE_EDIT shapeEditInfo;
	}

	public static class SHAPE_QUICK_STYLE {
		public int nQuickStyleFrameType;
		public int nShapePreset;
		public int nLinePreset;
		public int nPicturePreset;
	}

	public static class SHAPE_FILL {
	}

	public static class SHAPE_LINE_COLOR {
	}

	public static class SHAPE_LINE_STYLE {
		public int nWidth;
		public int nCompoundType;
		public int nDashType;
		public int nCapType;
		public int nJoinType;
		/**
		 * Made with the line style, so its begin and end types and sizes read 0 until set.
		 */
		public ARROW stArrow = new ARROW();
	}

	public static class ARROW {
		public int nBeginType;
		public int nEndType;
		public int nBeginSize;
		public int nEndSize;
	}

	public static class SHAPE_SHADOW {
		public int nPreset;
		/**
		 * A COLOR object despite the n prefix: the colour value itself is nColor.nColor.
		 */
		public COLOR nColor = new COLOR();
		public int nTransparency;
		/**
		 * Size, blur, angle and distance are floats here, while SHAPE_REFLECTION keeps its size,
		 * distance and blur as ints.
		 */
		public float nSize;
		public float nBlur;
		public float nAngle;
		public float nDistance;
	}

	public static class SHAPE_REFLECTION {
		public int nPreset;
		public int nTransparency;
		public int nSize;
		public int nDistance;
		public int nBlur;
	}

	public static class SHAPE_GLOW {
		public int nPreset;
		public COLOR nColor = new COLOR();
		public int nSize;
		/**
		 * A float, unlike the int nTransparency of SHAPE_SHADOW and SHAPE_REFLECTION.
		 */
		public float fTransparency;
	}

	public static class SHAPE_SOFTEDGE {
		public int nPreset;
		public int nSize;
	}

	public static class SHAPE_3D_FORMAT {
		public int nBevelTopType;
		public int nBevelTopWidth;
		public int nBevelTopHeight;
		public int nBevelBottomType;
		public int nBevelBottomWidth;
		public int nBevelBottomHeight;
		/**
		 * nDepthColor and nContourColor are COLOR objects made with the format and are read
		 * through their nColor field.
		 */
		public COLOR nDepthColor = new COLOR();
		public int nBackDepth;
		public COLOR nContourColor = new COLOR();
		public int nContourSize;
		public int nSurfaceMaterial;
		public int nSurfaceLight;
		public int nSurfaceAngle;
	}

	public static class SHAPE_3D_ROTATION {
		public int nPreset;
		public int n3DCameraType;
		/**
		 * The three rotations are floats, while nPerspectiveAngle below is an int.
		 */
		public float nXRotation;
		public float nYRotation;
		public float nZRotation;
		public int nPerspectiveAngle;
		public int nObjectPos;
	}

	public static class SHAPE_PICTURE_CORRECTION {
		public int nSoftenSharpen;
		public int nBrightness;
		public int nContrast;
	}

	public static class SHAPE_PICTURE_COLOR {
	}

	public static class SHAPE_ARTISTIC_EFFECT {
	}

	public static class SHAPE_CROPPING {
	}

	public static class SHAPE_SIZE {
		public int nWidth;
		public int nHeight;
		public int bFlip;
		public int bMirror;
		public int nRotation;
	}

	public static class SHAPE_LOCATION {
	}

	public static class SHAPE_TEXTBOX {
	}

	public static class SHAPE_EDIT {
	}

	/** A slide's transition: nEffectType 0 for none. */
	public static class SLIDE_TRANSITION_INFO {
		public int nEffectType;
		public int nOptionType;
		public int bAdvClick;
		public int nDuration;
		public int bAdvTime;
		public int nAdvTime;
	}

	/** The drawing kinds the selected object supports. */
	public static class GRAP_ATT {
		public boolean isDML;
		public boolean isSupport3D;
		public boolean is2007DocxVML;
		public boolean isSupport3DBevel;
		public boolean is3D;
		public boolean is3DBevel;
	}
}
