package com.privenex.office.common;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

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
		mObjectRect.set(objectRange.ptObjRange.startPoint.x, objectRange.ptObjRange.startPoint.y,
				objectRange.ptObjRange.endPoint.x, objectRange.ptObjRange.endPoint.y);
		mObjectRect.sort();
		mTouchPosition.set(objectRange.ptObjRange.startPoint.x, objectRange.ptObjRange.startPoint.y);
		setChanged();
		notifyObservers();
	}

	public void unsetObjetInfo() {
		mObjectType = 0;
		mMultiObjCount = 0;
		mObjectRect.setEmpty();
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
}
