package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;

import java.util.Observable;

/**
 * The object the engine reports as selected in the document (type, range, caret), watched by the
 * popups that act on it.
 */
public class EvObjectProc extends Observable {

	protected final UxDocViewerBase m_oActivity;
	protected final View m_oView;
	protected int m_nDocType;
	protected int mObjectType;
	protected int mMultiObjCount;
	protected boolean mIsCaretDisplay;
	protected final Rect mObjectRect = new Rect();
	protected final Point mTouchPosition = new Point();

	public EvObjectProc(UxDocViewerBase activity, View view, int docType) {
		m_oActivity = activity;
		m_oView = view;
		m_nDocType = docType;
		m_oIndicator = view == null ? null : new Indicator();
	}

	public void setDocType(int docType) {
		m_nDocType = docType;
	}

	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY objectRange) {
		if (objectRange == null) {
			unsetObjetInfo();
			return;
		}
		mObjectType = objectRange.ptObjRange.nObjectType & 0x00000fff;
		mMultiObjCount = objectRange.nMultiObj;
		setObjectRect(objectRange);
		setChanged();
		notifyObservers();
	}

	public void unsetObjetInfo() {
		mObjectType = 0;
		mMultiObjCount = 0;
		mObjectRect.setEmpty();
		mObjectInfo = new OBJECT_INFO();
		mMultiInfo = new OBJECT_MULTI_INFO();
		setChanged();
		notifyObservers();
	}

	public int getObjectType() {
		return mObjectType;
	}

	public Point getTouchPosition() {
		return new Point(mTouchPosition);
	}

	/** A copy, since callers offset it; null when nothing is selected. */
	public Rect getActuallObjectRect() {
		return mObjectType == 0 ? null : new Rect(mObjectRect);
	}

	public void setCaretInfo(EV.CARET_INFO caretInfo) {
		mIsCaretDisplay = caretInfo != null && caretInfo.bCaret == 1;
	}

	public boolean isCaretDisplay() {
		return mIsCaretDisplay;
	}

	public int getMultiObjCount() {
		return mMultiObjCount;
	}

	public boolean isMultiselectionMode() {
		return mMultiObjCount > 1;
	}

	/** The object type the engine reports for a selected video. */
	private static final int OBJECT_VIDEO = 16;

	/** The play button drawn in the middle of the selected video; empty when no video is selected. */
	public Rect getVideoPlayBtnRc() {
		if (mObjectType != OBJECT_VIDEO)
			return new Rect();
		int half = Math.round(24 * m_oActivity.getResources().getDisplayMetrics().density);
		return new Rect(mObjectRect.centerX() - half, mObjectRect.centerY() - half, mObjectRect.centerX() + half, mObjectRect.centerY() + half);
	}

	/** Where the selected object's handles are: the left-top one and the others. */
	public enum IndicatorType {
		none, leftTop;

		public boolean isEqual(IndicatorType type) {
			return this == type;
		}
	}

	/** The selected object as an editor tracks it. */
	public static class OBJECT_INFO {
		public int mObjectType;
		public int mBaseType;
		public int mObjectEditInfo;
		public int mObjPointCnt;
		public int eEditing;
		public int eController;
		public int nFrameId;
		public int nObjectMarkingCnt;
		public int nObjectMarkingRectCnt;
		public boolean bClipEnable;
		public boolean bGroupEnabled;
		/** The handle being dragged. */
		public IndicatorType mSelectedImage = IndicatorType.none;
		public final Point startRangePoint = new Point();
		public final Point endRangePoint = new Point();
		public final Point sObjectSize = new Point();
		public final Point editStartPoint = new Point();
		public final Point editEndPoint = new Point();
		public final Point clipStartPoint = new Point();
		public final Point clipEndPoint = new Point();
	}

	public static class OBJECT_MULTIITEM_INFO {
		public int mObjectType;
	}

	/** The objects of a multi-selection. */
	public static class OBJECT_MULTI_INFO {
		public int nObjectCount;
		public OBJECT_MULTIITEM_INFO[] mMultiItems = new OBJECT_MULTIITEM_INFO[0];
		private boolean mGroupEnable;

		public boolean isGroupEnable() {
			return mGroupEnable;
		}

		/** Tables turn with their page only. */
		public boolean isMultiRotatable() {
			for (int i = 0; i < nObjectCount; i++)
				if (mMultiItems[i].mObjectType == 4)
					return false;
			return nObjectCount > 1;
		}
	}

	/** The drawing kinds of the selected object. */
	public static class GrapAttInfo {
		private boolean mDML, mSupport3D, m2007DocxVML, mSupport3DBevel, m3D, m3DBevel;

		public void setDML(boolean value) { mDML = value; }
		public void setSupport3D(boolean value) { mSupport3D = value; }
		public void set2007DocxVML(boolean value) { m2007DocxVML = value; }
		public void setSupport3DBevel(boolean value) { mSupport3DBevel = value; }
		public void set3D(boolean value) { m3D = value; }
		public void set3DBevel(boolean value) { m3DBevel = value; }
	}

	/** The handles around the selected object; kept on screen while alwaysShow is set. */
	public class Indicator {
		boolean mAlwaysShow;

		public void alwaysShow(boolean show) {
			mAlwaysShow = show;
			m_oView.invalidate();
		}
	}

	/** Told when the selected object changes: to another type, or within its type. */
	public interface OnObjectChangedListener {
		void onObjectTypeChanged(int objectType);

		void onObjectChangedToSameType();
	}

	protected OBJECT_INFO mObjectInfo = new OBJECT_INFO();
	protected OBJECT_MULTI_INFO mMultiInfo = new OBJECT_MULTI_INFO();
	protected final GrapAttInfo mGrapAttInfo = new GrapAttInfo();
	protected final Indicator m_oIndicator;
	protected boolean m_bMultiSelectionMode;
	protected int m_nEditingMode;

	/** A viewer handles no kind of object. */
	protected int GetObjectBaseType(int nType) {
		return 0;
	}

	public OBJECT_MULTI_INFO getMultiInfo() {
		return mMultiInfo;
	}

	protected void setCellObjectInfo(EV.EDITOR_OBJECT_POINTARRAY range) {
		setObjectRect(range);
	}

	protected void setRectangleObjectInfo(EV.EDITOR_OBJECT_POINTARRAY range) {
		setObjectRect(range);
	}

	/** A text selection: the touch is where it ends. */
	protected void setTextMarkInfo(EV.EDITOR_OBJECT_POINTARRAY range) {
		setObjectRect(range);
		mTouchPosition.set(range.ptObjRange.endPoint.x, range.ptObjRange.endPoint.y);
	}

	protected void setLineObjectInfo(EV.EDITOR_OBJECT_POINTARRAY range) {
		setObjectRect(range);
	}

	protected void setInfraPenObjectInfo(EV.EDITOR_OBJECT_POINTARRAY range) {
		setObjectRect(range);
	}

	protected void setMultiInfraPenInfo(EV.EDITOR_OBJECT_POINTARRAY range) {
		setObjectRect(range);
	}

	/** The selected objects' types, as the engine lists them. */
	protected void setMultiBaseObjectInfo(EV.EDITOR_OBJECT_POINTARRAY range) {
		setObjectRect(range);
		int[] types = CoCoreFunctionInterface.getInstance().getSelectedObjectTypes();
		mMultiInfo = new OBJECT_MULTI_INFO();
		mMultiInfo.nObjectCount = types.length;
		mMultiInfo.mMultiItems = new OBJECT_MULTIITEM_INFO[Math.max(1, types.length)];
		mMultiInfo.mMultiItems[0] = new OBJECT_MULTIITEM_INFO();
		for (int i = 0; i < types.length; i++) {
			mMultiInfo.mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
			mMultiInfo.mMultiItems[i].mObjectType = types[i];
		}
		mMultiInfo.mGroupEnable = range.ptObjRange.bGroupEnabled;
	}

	private void setObjectRect(EV.EDITOR_OBJECT_POINTARRAY range) {
		mObjectRect.set(range.ptObjRange.startPoint.x, range.ptObjRange.startPoint.y,
				range.ptObjRange.endPoint.x, range.ptObjRange.endPoint.y);
		mObjectRect.sort();
		mTouchPosition.set(range.ptObjRange.startPoint.x, range.ptObjRange.startPoint.y);
	}

	/** Puts the handles on the object the editor now tracks and tells the observers about it. */
	protected void updateIndicator(EV.EDITOR_OBJECT_POINTARRAY range) {
		mObjectType = mObjectInfo.mObjectType;
		mMultiObjCount = range.nMultiObj;
		if (m_oIndicator != null)
			m_oView.invalidate();
		setChanged();
		notifyObservers();
	}

	/** A viewer draws no video player over the object. */
	public void drawVideoPlayer(Canvas canvas, Resources res) {
	}

	public void initialize() {
		unsetObjetInfo();
	}

	/** Multi-selection: a touched object joins the selected ones, or leaves them. */
	public void setMultiSelectionMode(boolean on) {
		m_bMultiSelectionMode = on;
		CoCoreFunctionInterface.getInstance().setMultiSelectMode(on);
	}
}
