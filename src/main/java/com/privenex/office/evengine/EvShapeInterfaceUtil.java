/*
 * Moves shape formatting between a caller's Hashtable and the engine, and fills shadow, bevel and
 * 3D-rotation structures from preset indexes. Each table key equals one bit of a format selector.
 * setShapeInfo ORs together the bits of the keys it finds and passes the collected groups to
 * ISetShapeProperty. getShapeInfo works the other way: it reads one group per set bit and stores
 * it under that same key, so its output can be passed straight back into setShapeInfo. The shadow,
 * bevel and rotation fillers change the structure passed in and return that same object, while
 * getDefault3DRotationPreset recovers from the three angles the preset number that
 * getDefault3DRotation stores.
 */
package com.privenex.office.evengine;

import com.privenex.common.util.CMLog;

import java.util.Hashtable;

/**
 * Has only static methods and two constants, so no per-call state is kept between calls.
 */
public class EvShapeInterfaceUtil implements
	E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, E.EV_SHAPE_3DROTATION_PRESET, E.EV_SHAPE_FORMAT_SELECTOR,
	E.EV_SHAPE_SHADOW_PRESET {

	/**
	 * Tag that TraceLog passes to CMLog; the two 3D rotation helpers log under their own literal
	 * tag instead.
	 */
	private final static String LOG_TAG = "SHAPE";
	/**
	 * Compile-time false, so the TraceLog call in setShapeInfo is never reached; setting it true
	 * dumps each incoming table before it is applied.
	 */
	private final static boolean LOG_TRACE = false;

	/**
	 * 도형 정보를 세팅
	 */
	public static void setShapeInfo(EvInterface Ev, Hashtable<Integer, Object> mHmShapeInfo, boolean bUiUpdate) {

		// A null or empty table returns before the engine property is fetched or ISetShapeProperty
		// is called.
		if (mHmShapeInfo == null || mHmShapeInfo.isEmpty())
			return;

		// Runs before any bit is collected, so the log shows the table exactly as received.
		if (LOG_TRACE) {
			TraceLog(mHmShapeInfo);
		}

		// Hashtable keys are the format selector bits
		int nFormatSelector = 0;

		// Each block below looks up one key, sets the matching selector bit only when the value is
		// non-null, and casts the value to its group type; a value of the wrong type under a key
		// throws ClassCastException here. Example: a table with keys 2 and 16 gives
		// nFormatSelector 0x2 | 0x10 = 0x12, and only the fill and shadow locals are non-null.
		EV.SHAPE_QUICK_STYLE ShapeQuickStyleInfo = null;
		Object QuickStyleObj = mHmShapeInfo.get(1);
		if (QuickStyleObj != null) {
			nFormatSelector |= 0x1;
			ShapeQuickStyleInfo = (EV.SHAPE_QUICK_STYLE) QuickStyleObj;
		}

		EV.SHAPE_FILL ShapeFillInfo = null;
		Object FillObj = mHmShapeInfo.get(2);
		if (FillObj != null) {
			nFormatSelector |= 0x2;
			ShapeFillInfo = (EV.SHAPE_FILL)	FillObj;
		}

		EV.SHAPE_LINE_COLOR ShapeLineColorInfo = null;
		Object LineColorObj = mHmShapeInfo.get(4);
		if (LineColorObj != null) {
			nFormatSelector |= 0x4;
			ShapeLineColorInfo = (EV.SHAPE_LINE_COLOR) LineColorObj;
		}

		EV.SHAPE_LINE_STYLE ShapeLineStyleInfo = null;
		Object LineStyleObj =mHmShapeInfo.get(8);
		if (LineStyleObj != null) {
			nFormatSelector |= 0x8;
			ShapeLineStyleInfo = (EV.SHAPE_LINE_STYLE) LineStyleObj;
		}

		EV.SHAPE_SHADOW ShapeShadowInfo = null;
		Object ShadowObj = mHmShapeInfo.get(16);
		if (ShadowObj != null) {
			nFormatSelector |= 0x10;
			ShapeShadowInfo = (EV.SHAPE_SHADOW) ShadowObj;
		}

		EV.SHAPE_REFLECTION ShapeReflectionInfo = null;
		Object ReflectionObj = mHmShapeInfo.get(32);
		if (ReflectionObj != null) {
			nFormatSelector |= 0x20;
			ShapeReflectionInfo = (EV.SHAPE_REFLECTION) ReflectionObj;
		}

		EV.SHAPE_GLOW ShapeGlowInfo = null;
		Object GlowObj = mHmShapeInfo.get(64);
		if (GlowObj != null) {
			nFormatSelector |= 0x40;
			ShapeGlowInfo = (EV.SHAPE_GLOW) GlowObj;
		}

		EV.SHAPE_SOFTEDGE ShapeSoftEdgeInfo = null;
		Object SoftEdgeObj = mHmShapeInfo.get(128);
		if (SoftEdgeObj != null) {
			nFormatSelector |= 0x80;
			ShapeSoftEdgeInfo = (EV.SHAPE_SOFTEDGE) SoftEdgeObj;
		}

		EV.SHAPE_3D_FORMAT Shape3DFormatInfo = null;
		Object Format3DObj = mHmShapeInfo.get(256);
		if (Format3DObj != null) {
			nFormatSelector |= 0x100;
			Shape3DFormatInfo = (EV.SHAPE_3D_FORMAT) Format3DObj;
		}

		EV.SHAPE_3D_ROTATION Shape3DRotationInfo = null;
		Object Rotation3DObj = mHmShapeInfo.get(512);
		if (Rotation3DObj != null) {
			nFormatSelector |= 0x200;
			Shape3DRotationInfo = (EV.SHAPE_3D_ROTATION) Rotation3DObj;
		}

		EV.SHAPE_PICTURE_CORRECTION ShapePictureCorrectionInfo = null;
		Object CorrectionObj = mHmShapeInfo.get(1024);
		if (CorrectionObj != null) {
			nFormatSelector |= 0x400;
			ShapePictureCorrectionInfo = (EV.SHAPE_PICTURE_CORRECTION) CorrectionObj;
		}

		EV.SHAPE_PICTURE_COLOR ShapePictureColorInfo = null;
		Object PictureColorObj = mHmShapeInfo.get(2048);
		if (PictureColorObj != null) {
			nFormatSelector |= 0x800;
			ShapePictureColorInfo = (EV.SHAPE_PICTURE_COLOR) PictureColorObj;
		}

		EV.SHAPE_ARTISTIC_EFFECT ShapeArtisticEffectInfo = null;
		Object ArtisticEffectObj = mHmShapeInfo.get(4096);
		if (ArtisticEffectObj != null) {
			nFormatSelector |= 0x1000;
			ShapeArtisticEffectInfo = (EV.SHAPE_ARTISTIC_EFFECT) ArtisticEffectObj;
		}

		EV.SHAPE_CROPPING ShapeCroppingInfo = null;
		Object CroppingObj = mHmShapeInfo.get(8192);
		if (CroppingObj != null) {
			nFormatSelector |= 0x2000;
			ShapeCroppingInfo = (EV.SHAPE_CROPPING) CroppingObj;
		}

		EV.SHAPE_SIZE ShapeSizeInfo = null;
		Object SizeObj = mHmShapeInfo.get(16384);
		if (SizeObj != null) {
			nFormatSelector |= 0x4000;
			ShapeSizeInfo = (EV.SHAPE_SIZE)	SizeObj;
		}

		EV.SHAPE_LOCATION ShapeLocationInfo = null;
		Object LocationObj = mHmShapeInfo.get(32768);
		if (LocationObj != null) {
			nFormatSelector |= 0x8000;
			ShapeLocationInfo = (EV.SHAPE_LOCATION) LocationObj;
		}

		EV.SHAPE_TEXTBOX ShapeTextboxInfo = null;
		Object TexboxObj = mHmShapeInfo.get(65536);
		if (TexboxObj != null) {
			nFormatSelector |= 0x10000;
			ShapeTextboxInfo = (EV.SHAPE_TEXTBOX) TexboxObj;
		}

		EV.SHAPE_EDIT ShapeEditInfo = null;
		Object EditObj = mHmShapeInfo.get(131072);
		if (EditObj != null) {
			nFormatSelector |= 0x20000;
			ShapeEditInfo = (EV.SHAPE_EDIT) EditObj;
		}

		// Reached when the table is non-empty but holds only keys outside the eighteen powers of
		// two checked above, for example only key 3; the engine is then left untouched.
		if (nFormatSelector == 0) {
			return;
		}

		// 도형 정보 세팅.
		EV.SHAPE_PROPERTY property = EvInterface.getInterface().Ev.getShapeProperty();
		// The property object is obtained through EvInterface.getInterface() rather than through
		// the Ev parameter. Every group field is overwritten, with null for groups absent from the
		// table, so no group left from an earlier call stays in the object.
		property.nFormatSelector = nFormatSelector;
		property.shapeQuickStyleInfo = ShapeQuickStyleInfo;
		property.shapeFillInfo = ShapeFillInfo;
		property.shapeLineColorInfo = ShapeLineColorInfo;
		property.shapeLineStyleInfo = ShapeLineStyleInfo;
		property.shapeShadowInfo = ShapeShadowInfo;
		property.shapeReflectionInfo = ShapeReflectionInfo;
		property.shapeGlowInfo = ShapeGlowInfo;
		property.shapeSoftEdgeInfo = ShapeSoftEdgeInfo;
		property.shape3DFormatInfo = Shape3DFormatInfo;
		property.shape3DRotationInfo = Shape3DRotationInfo;
		property.shapePictureCorrectionInfo = ShapePictureCorrectionInfo;
		property.shapePictureColorInfo = ShapePictureColorInfo;
		property.shapeArtisticEffectInfo = ShapeArtisticEffectInfo;
		property.shapeCroppingInfo = ShapeCroppingInfo;
		property.shapeSizeInfo = ShapeSizeInfo;
		property.shapeLocationInfo = ShapeLocationInfo;
		property.shapeTextboxInfo = ShapeTextboxInfo;
		property.shapeEditInfo = ShapeEditInfo;

		// The selector goes both as an argument and inside property, and bUiUpdate is forwarded
		// unchanged.
		Ev.ISetShapeProperty(nFormatSelector, bUiUpdate, property);
	}

	/**
	 * Returns null for a zero selector, otherwise a new table keyed like the input of
	 * setShapeInfo. Only bits 0x1 through 0x400, 0x4000 and 0x20000 are read; any other set bit
	 * adds no entry. So a selector of 0x800 alone yields an empty table rather than null, and
	 * setShapeInfo then returns at once on that table.
	 */
	public static Hashtable<Integer, Object> getShapeInfo(EvInterface Ev, int nFormatSelector) {

		if (nFormatSelector == 0)
			return null;

		// Hashtable rejects null values, so if a getter below returns null, put throws
		// NullPointerException instead of leaving the key out.
		Hashtable<Integer, Object> mHmShapeInfo = new Hashtable<Integer, Object>();

		// The > 0 tests hold for every mask here, because none of them reaches the sign bit of an
		// int.
		if ((nFormatSelector & 0x1) > 0) {
			EV.SHAPE_QUICK_STYLE ShapeQuickStyleInfo = Ev.IGetShapeQuickStyleInfo();
			mHmShapeInfo.put(1, ShapeQuickStyleInfo);
		}

		if ((nFormatSelector & 0x2) > 0) {
			EV.SHAPE_FILL ShapeFillInfo = Ev.IGetShapeFillInfo();
			mHmShapeInfo.put(2,	ShapeFillInfo);
		}

		if ((nFormatSelector & 0x4) > 0) {
			EV.SHAPE_LINE_COLOR ShapeLineColorInfo = Ev.IGetShapeLineColorInfo();
			mHmShapeInfo.put(4, ShapeLineColorInfo);
		}

		if ((nFormatSelector & 0x8) > 0) {
			EV.SHAPE_LINE_STYLE ShapeLineStyleInfo = Ev.IGetShapeLineStyleInfo();
			mHmShapeInfo.put(8, ShapeLineStyleInfo);
		}

		if ((nFormatSelector & 0x10) > 0) {
			EV.SHAPE_SHADOW ShapeShadowInfo = Ev.IGetShapeShadowInfo();
			mHmShapeInfo.put(16, ShapeShadowInfo);
		}

		if ((nFormatSelector & 0x20) > 0) {
			EV.SHAPE_REFLECTION ShapeReflectionInfo = Ev.IGetShapeReflectionInfo();
			mHmShapeInfo.put(32, ShapeReflectionInfo);
		}

		if ((nFormatSelector & 0x40) > 0) {
			EV.SHAPE_GLOW ShapeGlowInfo = Ev.IGetShapeGlowInfo();
			mHmShapeInfo.put(64, ShapeGlowInfo);
		}

		if ((nFormatSelector & 0x80) > 0) {
			EV.SHAPE_SOFTEDGE ShapeSoftEdgeInfo = Ev.IGetShapeSoftEdgeInfo();
			mHmShapeInfo.put(128,	ShapeSoftEdgeInfo);
		}

		if ((nFormatSelector & 0x100) > 0) {
			EV.SHAPE_3D_FORMAT Shape3DFormatInfo = Ev.IGetShape3DFormatInfo();
			mHmShapeInfo.put(256, Shape3DFormatInfo);
		}

		if ((nFormatSelector & 0x200) > 0) {
			EV.SHAPE_3D_ROTATION Shape3DRotationInfo = Ev.IGetShape3DRotationInfo();
			mHmShapeInfo.put(512, Shape3DRotationInfo);
		}

		if ((nFormatSelector & 0x400) > 0) {
			EV.SHAPE_PICTURE_CORRECTION ShapePictureCorrectionInfo = Ev.IGetShapePictureCorrectionInfo();
			mHmShapeInfo.put(1024, ShapePictureCorrectionInfo);
		}

		if ((nFormatSelector & 0x4000) > 0) {
			EV.SHAPE_SIZE ShapeSizeInfo = Ev.IGetShapeSizeInfo();
			mHmShapeInfo.put(16384, ShapeSizeInfo);
		}

		// This group is read through the Ev member of the Ev parameter with getShapeEdit, not
		// through an IGet method like the other groups.
		if ((nFormatSelector & 0x20000) > 0) {
			EV.SHAPE_EDIT ShapeEditInfo = Ev.Ev.getShapeEdit();
			mHmShapeInfo.put(131072, ShapeEditInfo);
		}

		// A fresh table is built on each call, so the caller may add or remove keys freely; the
		// group objects inside are whatever the getters returned.
		return mHmShapeInfo;
	}


	/**
	 * Writes one debug line per recognized group, between an info-level START and END marker; a
	 * null table logs nothing.
	 */
	private static void TraceLog(Hashtable<Integer, Object> mHmShapeInfo) {

		if (mHmShapeInfo == null)
			return;

		CMLog.i(LOG_TAG, "---------- [ShapeInfo] START ----------");

		// Each key is looked up twice, once for the null test and once for the cast; a value of
		// the wrong type throws ClassCastException here, as it does in setShapeInfo.
		if (mHmShapeInfo.get(1) != null) {
			EV.SHAPE_QUICK_STYLE shapeQuickStyleInfo = (EV.SHAPE_QUICK_STYLE)mHmShapeInfo.get(1);
			CMLog.d(LOG_TAG, "QuickStyleInfo " +
					"[nQuickStyleFrameType : " + shapeQuickStyleInfo.nQuickStyleFrameType +
					" , nShapePreset : " + shapeQuickStyleInfo.nShapePreset +
					" , nLinePreset : " + shapeQuickStyleInfo.nLinePreset +
					" , nPicturePreset : " + shapeQuickStyleInfo.nPicturePreset + "]");
		}

		if (mHmShapeInfo.get(2) != null) {
			EV.SHAPE_FILL shapeFillInfo = (EV.SHAPE_FILL)mHmShapeInfo.get(2);
		}

		if (mHmShapeInfo.get(4) != null) {
			EV.SHAPE_LINE_COLOR shapeLineColorInfo = (EV.SHAPE_LINE_COLOR)mHmShapeInfo.get(4);
		}

		if (mHmShapeInfo.get(8) != null) {
			EV.SHAPE_LINE_STYLE shapeLineStyleInfo = (EV.SHAPE_LINE_STYLE)mHmShapeInfo.get(8);
			CMLog.d(LOG_TAG, "LineStyleInfo " +
					"[nWidth : " + shapeLineStyleInfo.nWidth +
					" , nCompoundType : " + shapeLineStyleInfo.nCompoundType +
					" , nDashType : " + shapeLineStyleInfo.nDashType +
					" , nCapType : " + shapeLineStyleInfo.nCapType +
					" , nJoinType : " + shapeLineStyleInfo.nJoinType + "]");
			CMLog.d(LOG_TAG, "LineStyleInfo ArrowInfo " +
					"[nBeginType : " + shapeLineStyleInfo.stArrow.nBeginType +
					" , nEndType : " + shapeLineStyleInfo.stArrow.nEndType +
					" , nBeginSize : " + shapeLineStyleInfo.stArrow.nBeginSize +
					" , nEndSize : " + shapeLineStyleInfo.stArrow.nEndSize + "]");
		}

		if (mHmShapeInfo.get(16) != null) {
			EV.SHAPE_SHADOW shapeShadowInfo = ((EV.SHAPE_SHADOW) mHmShapeInfo.get(16));
			// Colors are printed with Long.toHexString, so a negative color is sign-extended. For
			// example, 0xff000000 prints as ffffffffff000000.
			CMLog.d(LOG_TAG, "ShadowInfo " +
					"[nPreset : " + shapeShadowInfo.nPreset +
					" , nColor : " + Long.toHexString(shapeShadowInfo.nColor.nColor) +
					" , nTransparency : " + shapeShadowInfo.nTransparency +
					" , nSize : " + shapeShadowInfo.nSize +
					" , nBlur : " + shapeShadowInfo.nBlur +
					" , nAngle : " + shapeShadowInfo.nAngle +
					" , nDistance : " + shapeShadowInfo.nDistance + "]");
		}

		if (mHmShapeInfo.get(32) != null) {
			EV.SHAPE_REFLECTION shapeReflectionInfo = ((EV.SHAPE_REFLECTION) mHmShapeInfo.get(32));
			CMLog.d(LOG_TAG, "ReflectionInfo " +
					"[nPreset : " + shapeReflectionInfo.nPreset +
					" , nTransparency : " + shapeReflectionInfo.nTransparency +
					" , nSize : " + shapeReflectionInfo.nSize +
					" , nDistance : " + shapeReflectionInfo.nDistance +
					" , nBlur : " + shapeReflectionInfo.nBlur + "]");
		}

		if (mHmShapeInfo.get(64) != null) {
			EV.SHAPE_GLOW shapeGlowInfo = ((EV.SHAPE_GLOW) mHmShapeInfo.get(64));
			CMLog.d(LOG_TAG, "GlowInfo " +
					"[nPreset : " + shapeGlowInfo.nPreset +
					" , nColor : " + Long.toHexString(shapeGlowInfo.nColor.nColor) +
					" , nSize : " + shapeGlowInfo.nSize +
					" , nTransparency : " + shapeGlowInfo.fTransparency + "]");
		}

		if (mHmShapeInfo.get(128) != null) {
			EV.SHAPE_SOFTEDGE shapeSoftEdgeInfo = ((EV.SHAPE_SOFTEDGE) mHmShapeInfo.get(128));
			CMLog.d(LOG_TAG, "SoftEdgeInfo " +
					"[nPreset : " + shapeSoftEdgeInfo.nPreset +
					" , nSize : " + shapeSoftEdgeInfo.nSize + "]");
		}

		if (mHmShapeInfo.get(256) != null) {
			EV.SHAPE_3D_FORMAT shape3DFormatInfo = ((EV.SHAPE_3D_FORMAT) mHmShapeInfo.get(256));
			CMLog.d(LOG_TAG, "3DFormatInfo " +
					"[nBevelTopType : " + shape3DFormatInfo.nBevelTopType +
					" , nBevelTopWidth : " + shape3DFormatInfo.nBevelTopWidth +
					" , nBevelTopHeight : " + shape3DFormatInfo.nBevelTopHeight +
					" , nBevelBottomType : " + shape3DFormatInfo.nBevelBottomType +
					" , nBevelBottomWidth : " + shape3DFormatInfo.nBevelBottomWidth +
					" , nBevelBottomHeight : " + shape3DFormatInfo.nBevelBottomHeight +
					" , nDepthColor : " + Long.toHexString(shape3DFormatInfo.nDepthColor.nColor) +
					" , nBackDepth : " + shape3DFormatInfo.nBackDepth +
					" , nContourColor : " + Long.toHexString(shape3DFormatInfo.nContourColor.nColor) +
					" , nContourSize : " + shape3DFormatInfo.nContourSize +
					" , nSurfaceMaterial : " + shape3DFormatInfo.nSurfaceMaterial +
					" , nSurfaceLight : " + shape3DFormatInfo.nSurfaceLight +
					" , nSurfaceAngle : " + shape3DFormatInfo.nSurfaceAngle + "]");
		}

		if (mHmShapeInfo.get(512) != null) {
			EV.SHAPE_3D_ROTATION shape3DRotationInfo = ((EV.SHAPE_3D_ROTATION) mHmShapeInfo.get(512));
			CMLog.d(LOG_TAG, "3DRotationInfo " +
					"[nPreset : " + shape3DRotationInfo.nPreset +
					" , n3DCameraType : " + shape3DRotationInfo.n3DCameraType +
					" , nXRotation : " + shape3DRotationInfo.nXRotation +
					" , nYRotation : " + shape3DRotationInfo.nYRotation +
					" , nZRotation : " + shape3DRotationInfo.nZRotation +
					" , nPerspectiveAngle : " + shape3DRotationInfo.nPerspectiveAngle +
					" , nObjectPos : " + shape3DRotationInfo.nObjectPos + "]");
		}

		if (mHmShapeInfo.get(1024) != null) {
			EV.SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo = ((EV.SHAPE_PICTURE_CORRECTION) mHmShapeInfo.get(1024));
			CMLog.d(LOG_TAG, "PictureCorrectionInfo " +
					"[nSoftenSharpen : " + shapePictureCorrectionInfo.nSoftenSharpen +
					" , nBrightness : " + shapePictureCorrectionInfo.nBrightness +
					" , nContrast : " + shapePictureCorrectionInfo.nContrast + "]");
		}

		// For keys 2048, 4096, 8192, 32768 and 65536 only the group label is written, without
		// field values.
		if (mHmShapeInfo.get(2048) != null) {
			CMLog.d(LOG_TAG, "PictureColorInfo ");
		}

		if (mHmShapeInfo.get(4096) != null) {
			CMLog.d(LOG_TAG, "ArtisticEffectInfo ");
		}

		if (mHmShapeInfo.get(8192) != null) {
			CMLog.d(LOG_TAG, "CroppingInfo ");
		}

		if (mHmShapeInfo.get(16384) != null) {
			EV.SHAPE_SIZE shapeSizeInfo = ((EV.SHAPE_SIZE) mHmShapeInfo.get(16384));
			CMLog.d(LOG_TAG, "SizeInfo " +
					"[nWidth : " + shapeSizeInfo.nWidth +
					" , nHeight : " + shapeSizeInfo.nHeight +
					" , bFlip : " + shapeSizeInfo.bFlip +
					" , bMirror : " + shapeSizeInfo.bMirror +
					" , nRotation : " + shapeSizeInfo.nRotation + "]");
		}

		if (mHmShapeInfo.get(32768) != null) {
			CMLog.d(LOG_TAG, "LocationInfo ");
		}

		if (mHmShapeInfo.get(65536) != null) {
			CMLog.d(LOG_TAG, "TextboxInfo ");
		}

		CMLog.i(LOG_TAG, "---------- [ShapeInfo] END ----------");
	}




	/**
	 * 그림자 효과 정보 획득
	 */
	public static EV.SHAPE_SHADOW getShadowInfo(EV.SHAPE_SHADOW ShapeShadowInfo, int nPreset){

		// Base values for presets that do not override them. Preset 6 keeps all of them: distance
		// 3, angle 90, transparency 60, size 100, blur 4 and color 0xff000000.
		int nShadowColor = 0xff000000;
		float fDistance = 3.f, fNAngle = 90.f;
		int nTransparency = 60;
		float fNSize = 100.f;
		float fNBlur = 4f;

		// Each listed preset changes only the fields it names and inherits the rest from the base
		// values above. For example, preset 7 yields angle 45 with distance 3, transparency 60,
		// size 100 and blur 4.
		switch(nPreset) {
			// Presets 0 and 47 zero distance, transparency, size, blur and angle but keep color
			// 0xff000000; the default branch zeroes the same fields and also sets the color to
			// 0x00000000.
			case 0:
			case 47:
				nShadowColor = 0xff000000;
				fDistance = 0f;
				nTransparency = 0;
				fNSize = 0f;
				fNBlur = 0f;
				fNAngle = 0f;
				break;
			case 1:
				fDistance = 4.f;
				nTransparency = 57;
				break;
			case 2:
				fDistance = 9f;
				nTransparency = 50;
				fNSize = 0f;
				fNBlur = 9f;
				fNAngle = 0f;
				break;
			case 3:
				fNAngle = 180.f;
				break;
			case 4:
				fNAngle = 0.f;
				break;
			case 5:
				fNAngle = 270.f;
				break;
			case 6:
				break;
			case 7:
				fNAngle = 45.f;
				break;
			case 8:
				fNAngle = 135.f;
				break;
			case 9:
				fNAngle = 315.f;
				break;
			case 10:
				fNAngle = 225.f;
				break;
			case 11:
				fDistance = 0f;
				fNSize = 102.f;
				fNBlur = 5f;
				fNAngle = 0f;
				break;
			case 12:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 180.f;
				break;
			case 13:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 0.f;
				break;
			case 14:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 270.f;
				break;
			case 15:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 90.f;
				break;
			case 16:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 45.f;
				break;
			case 17:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 135.f;
				break;
			case 18:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 315.f;
				break;
			case 19:
				fDistance = 4.f;
				nTransparency = 50;
				fNSize = 0;
				fNBlur = 5;
				fNAngle = 225.f;
				break;
			case 20:
				fDistance = 0f;
				nTransparency = 0;
				fNSize = 0f;
				fNBlur = 9f;
				fNAngle = 0f;
				break;
			case 21:
				fDistance = 0f;
				nTransparency = 80;
				fNBlur = 6f;
				fNAngle = 225.f;
				break;
			case 22:
				fDistance = 0f;
				nTransparency = 80;
				fNBlur = 6f;
				fNAngle = 315.f;
				break;
			case 23:
				fDistance = 25.f;
				nTransparency = 85;
				fNSize = 90f;
				fNBlur = 12f;
				break;
			case 24:
				fDistance = 1.f;
				nTransparency = 80;
				fNBlur = 6f;
				fNAngle = 135.f;
				break;
			case 25:
				fDistance = 1.f;
				nTransparency = 80;
				fNBlur = 6f;
				fNAngle = 45.f;
				break;
			// Any preset outside 0 to 25 and 47, negatives included, lands here. nPreset is still
			// stored unchanged below, so the structure carries the caller's number with all values
			// zero.
			default:
				nShadowColor = 0x00000000;
				fDistance = 0.f;
				nTransparency = 0;
				fNSize = 0.f;
				fNBlur = 0.f;
				fNAngle = 0.f;
				break;
		}

		// The caller's structure is written in place, and its nColor member must be non-null or
		// this line throws NullPointerException; the same object is returned.
		ShapeShadowInfo.nPreset = nPreset;
		ShapeShadowInfo.nColor.nColor = nShadowColor;
		ShapeShadowInfo.nTransparency = nTransparency;
		ShapeShadowInfo.nSize = fNSize;
		ShapeShadowInfo.nBlur = fNBlur;
		ShapeShadowInfo.nAngle = fNAngle;
		ShapeShadowInfo.nDistance = fDistance;
		return ShapeShadowInfo;
	}




	/**
	 * 3D Format 정보 획득
	 */
	public static EV.SHAPE_3D_FORMAT getDefault3DFormat(EV.SHAPE_3D_FORMAT mHM3DFormat, int type) {
		// Every nonzero type ends up in nBevelTopType unchanged, through its own case or through
		// default, while type 0 leaves nBevelTopType as it was. Only the top bevel is written; the
		// bottom bevel and the other 3D fields keep the caller's values.
		switch (type) {
			case 0:
				break;
			case 1:
				mHM3DFormat.nBevelTopType = 1;
				break;
			case 2:
				mHM3DFormat.nBevelTopType = 2;
				break;
			case 3:
				mHM3DFormat.nBevelTopType = 3;
				break;
			case 4:
				mHM3DFormat.nBevelTopType = 4;
				break;
			case 5:
				mHM3DFormat.nBevelTopType = 5;
				break;
			case 6:
				mHM3DFormat.nBevelTopType = 6;
				break;
			case 7:
				mHM3DFormat.nBevelTopType = 7;
				break;
			case 8:
				mHM3DFormat.nBevelTopType = 8;
				break;
			case 9:
				mHM3DFormat.nBevelTopType = 9;
				break;
			case 10:
				mHM3DFormat.nBevelTopType = 10;
				break;
			case 11:
				mHM3DFormat.nBevelTopType = 11;
				break;
			case 12:
				mHM3DFormat.nBevelTopType = 12;
				break;
			default:
				mHM3DFormat.nBevelTopType = type;
				break;
		}
		// Width and height move together: 10 each for any nonzero type and 0 each for type 0. For
		// example, type 5 gives top type 5 with width 10 and height 10.
		if (type != 0) {
			mHM3DFormat.nBevelTopWidth = 10;
			mHM3DFormat.nBevelTopHeight = 10;
		} else {
			mHM3DFormat.nBevelTopWidth = 0;
			mHM3DFormat.nBevelTopHeight = 0;
		}

		return mHM3DFormat;
	}

	/**
	 * 3D Rotation 정보 Preset value
	 */

	public static EV.SHAPE_3D_ROTATION getDefault3DRotation(EV.SHAPE_3D_ROTATION ShapeshapeRotationInfo, int nPreset) {
		// Logs on every call regardless of LOG_TRACE.
		CMLog.d("EvShapeInterfaceUtil", "3DRoatation nPreset " + nPreset);

		// The incoming index and the stored nPreset differ: index 1 stores preset 9 with X 26, Y
		// 18, Z 0, and index 3 stores preset 2 with X 45, Y 35, Z 0. Indexes outside 0 to 10
		// change nothing, and no field other than nPreset and the three rotations is ever written.
		switch (nPreset) {
			case 0:
				ShapeshapeRotationInfo.nPreset = 0;
				ShapeshapeRotationInfo.nXRotation = 0f;
				ShapeshapeRotationInfo.nYRotation = 0f;
				ShapeshapeRotationInfo.nZRotation = 0f;
				break;
			case 1:
				ShapeshapeRotationInfo.nPreset = 9;
				ShapeshapeRotationInfo.nXRotation = 26f;
				ShapeshapeRotationInfo.nYRotation = 18f;
				ShapeshapeRotationInfo.nZRotation = 0f;
				break;
			case 2:
				ShapeshapeRotationInfo.nPreset = 7;
				ShapeshapeRotationInfo.nXRotation = 334f;
				ShapeshapeRotationInfo.nYRotation = 18f;
				ShapeshapeRotationInfo.nZRotation = 0f;
				break;
			case 3:
				ShapeshapeRotationInfo.nPreset = 2;
				ShapeshapeRotationInfo.nXRotation = 45f;
				ShapeshapeRotationInfo.nYRotation = 35f;
				ShapeshapeRotationInfo.nZRotation = 0f;
				break;
			case 4:
				ShapeshapeRotationInfo.nPreset = 3;
				ShapeshapeRotationInfo.nXRotation = 315f;
				ShapeshapeRotationInfo.nYRotation = 35f;
				ShapeshapeRotationInfo.nZRotation = 0f;
				break;
			case 5:
				ShapeshapeRotationInfo.nPreset = 6;
				ShapeshapeRotationInfo.nXRotation = 64f;
				ShapeshapeRotationInfo.nYRotation = 18f;
				ShapeshapeRotationInfo.nZRotation = 0f;
				break;
			case 6:
				ShapeshapeRotationInfo.nPreset = 10;
				ShapeshapeRotationInfo.nXRotation = 296f;
				ShapeshapeRotationInfo.nYRotation = 18f;
				ShapeshapeRotationInfo.nZRotation = 0f;
				break;
			case 7:
				ShapeshapeRotationInfo.nPreset = 4;
				ShapeshapeRotationInfo.nXRotation = 314f;
				ShapeshapeRotationInfo.nYRotation = 324f;
				ShapeshapeRotationInfo.nZRotation = 60f;
				break;
			case 8:
				ShapeshapeRotationInfo.nPreset = 5;
				ShapeshapeRotationInfo.nXRotation = 314f;
				ShapeshapeRotationInfo.nYRotation = 35f;
				ShapeshapeRotationInfo.nZRotation = 299f;
				break;
			case 9:
				ShapeshapeRotationInfo.nPreset = 11;
				ShapeshapeRotationInfo.nXRotation = 53f;
				ShapeshapeRotationInfo.nYRotation = 301f;
				ShapeshapeRotationInfo.nZRotation = 302f;
				break;
			case 10:
				ShapeshapeRotationInfo.nPreset = 8;
				ShapeshapeRotationInfo.nXRotation = 306f;
				ShapeshapeRotationInfo.nYRotation = 301f;
				ShapeshapeRotationInfo.nZRotation = 57f;
				break;
		}
		return ShapeshapeRotationInfo;
	}

	/**
	 * 3D Rotation 정보 Preset index Return
	 */
	public static int getDefault3DRotationPreset(EV.SHAPE_3D_ROTATION ShapeshapeRotationInfo) {
		// Inverts the table in getDefault3DRotation by matching the three angles against each
		// preset's values, then writes the preset number into the structure as well as returning
		// it. The first six tests compare floats exactly, so an X of 26.5 with Y 18 and Z 0 does
		// not match preset 9.
		if(ShapeshapeRotationInfo.nXRotation == (float)26 && ShapeshapeRotationInfo.nYRotation == (float)18 && ShapeshapeRotationInfo.nZRotation == (float)0){
			ShapeshapeRotationInfo.nPreset = 9;
		}else if(ShapeshapeRotationInfo.nXRotation == (float)334 && ShapeshapeRotationInfo.nYRotation == (float)18 && ShapeshapeRotationInfo.nZRotation == (float)0){
			ShapeshapeRotationInfo.nPreset = 7;
		}else if(ShapeshapeRotationInfo.nXRotation == (float)45 && ShapeshapeRotationInfo.nYRotation == (float)35 && ShapeshapeRotationInfo.nZRotation == (float)0){
			ShapeshapeRotationInfo.nPreset = 2;
		}else if(ShapeshapeRotationInfo.nXRotation == (float)315 && ShapeshapeRotationInfo.nYRotation == (float)35 && ShapeshapeRotationInfo.nZRotation == (float)0){
			ShapeshapeRotationInfo.nPreset = 3;
		}else if(ShapeshapeRotationInfo.nXRotation == (float)64 && ShapeshapeRotationInfo.nYRotation == (float)18 && ShapeshapeRotationInfo.nZRotation == (float)0){
			ShapeshapeRotationInfo.nPreset = 6;
		}else if(ShapeshapeRotationInfo.nXRotation == (float)296 && ShapeshapeRotationInfo.nYRotation == (float)18 && ShapeshapeRotationInfo.nZRotation == (float)0){
			ShapeshapeRotationInfo.nPreset = 10;
		}else if((int)ShapeshapeRotationInfo.nXRotation == 314 && (int)ShapeshapeRotationInfo.nYRotation == 324 && (int)ShapeshapeRotationInfo.nZRotation == 60){
			ShapeshapeRotationInfo.nPreset = 4;
		}else if((int)ShapeshapeRotationInfo.nXRotation == 314 && (int)ShapeshapeRotationInfo.nYRotation == 35 && (int)ShapeshapeRotationInfo.nZRotation == 299){
			ShapeshapeRotationInfo.nPreset = 5;
		}else if((int)ShapeshapeRotationInfo.nXRotation == 53 && (int)ShapeshapeRotationInfo.nYRotation == 301 && (int)ShapeshapeRotationInfo.nZRotation == 302){
			ShapeshapeRotationInfo.nPreset = 11;
		}else if((int)ShapeshapeRotationInfo.nXRotation == 306 && (int)ShapeshapeRotationInfo.nYRotation == 301 && (int)ShapeshapeRotationInfo.nZRotation == 57){
			ShapeshapeRotationInfo.nPreset = 8;
		}else if(ShapeshapeRotationInfo.nXRotation == (float)0 && ShapeshapeRotationInfo.nYRotation == (float)0 && ShapeshapeRotationInfo.nZRotation == (float)0){
			ShapeshapeRotationInfo.nPreset = 0;
		}
		CMLog.d("EvShapeInterfaceUtil", "3DRoatation nPreset " + ShapeshapeRotationInfo.nPreset);

		return ShapeshapeRotationInfo.nPreset;
	}

}
