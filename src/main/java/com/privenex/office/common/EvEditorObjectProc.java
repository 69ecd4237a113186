/*
 * Turns each selection range reported by the native editing engine into cached object state, and
 * tells the rest of the editor what changed. setObjectInfo masks the engine type to its low 12
 * bits, maps it to a base category through GetObjectBaseType, and turns multi-selections into type
 * 113 with base 5 or 7. A "none" result takes a caret-only path and returns early. Otherwise the
 * range is copied into the inherited mObjectInfo, mGrapAttInfo and mMultiInfo, and a per-category
 * setter runs. Listeners, observers, the indicator and the ribbon are then notified.
 * mChangedObjectType and mIsChangedObjectType carry over between calls, so each call is compared
 * with the one before it.
 */
package com.privenex.office.common;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.privenex.common.CoLog;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;

import java.util.ArrayList;

public class EvEditorObjectProc extends EvObjectProc
{
	//Interface Objects
	private final UxDocEditorBase m_oEditor;
	/**
	 * Created in the constructor and iterated with for-each inside setObjectInfo, so a listener
	 * must not add or remove listeners from within its callback, or the ArrayList iterator throws
	 * ConcurrentModificationException.
	 */
	protected ArrayList<OnObjectChangedListener> m_oOnObjectChangedListenerList;

	//user selected 상태에서 사용자가 다른 object를 선택한 경우에 사용.
	private int mChangedObjectType;
	//Member
	private boolean mIsChangedObjectType;

	/**  Constructor */
	EvEditorObjectProc(final UxDocEditorBase editor, View view, int nType)
	{
		super(editor, view, nType);

		//Interface Objects Initialize
		m_oEditor = editor;
		m_oOnObjectChangedListenerList = new ArrayList<OnObjectChangedListener>();
		mIsChangedObjectType = false;

		setDocType( nType );
	}

	// Maps the engine object type to its base type (0: none)
	@Override
	protected int GetObjectBaseType(int nType)
	{
		// Only the low 12 bits count, so 0x1003 is treated as 3 and maps to base 3.
		nType &= 0x00000fff;

        switch (nType)
        {
			case 1:
			case 2:
			case 11:
			case 12:
			case 32:
			case 48:
			case 64:
			case 80:
				return 1;

			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 25:
			case 26:
			case 27:
			case 96:
			case 196:
			case 197:
			case 512:
				return 2;

			case 3:
				return 3;

			case 9:
				return 4;

			case 19:
				return 6;

			case 193:
			case 195:
				return 8;

			// Type 0 counts as a cell object (base 1) only when the editor's doc type is 2, so in
			// that document type setObjectInfo takes the full path instead of the caret path.
			case 0:
				if(m_oEditor.getDocType() == 2 )
				{
					return 1;
				}
				return 0;

			// Any unlisted code maps to 0, which sends setObjectInfo down the caret-only branch.
			default:
				return 0;
        }
    }

	/**
	 * A null range clears the object info and returns without notifying listeners or the ribbon.
	 */
	@Override
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY EditorObjectRange) 
	{		
		if (EditorObjectRange == null) 
		{
			unsetObjetInfo();
			return;
		}

		int nBaseType, nObjectType;

		nObjectType = EditorObjectRange.ptObjRange.nObjectType & 0x00000fff;
		nBaseType = GetObjectBaseType(nObjectType);
		mObjectInfo.mObjectEditInfo = EditorObjectRange.ptObjRange.nObjectEditInfo;
		// Cleared on every call so that only this call's comparisons, plus the multi-type logic
		// below, can raise the change flag.
		mIsChangedObjectType = false;

		m_nEditingMode = EditorObjectRange.ptObjRange.eEditing;

		// With more than one object selected, type 197 keeps its type but gets base 5. Shapes
		// (base 2) and lines (base 4) become type 113, base 5; for example, two lines (9 → base 4)
		// become 113/5. Base-1 cell selections are left unchanged.
		if (EditorObjectRange.nMultiObj > 1)
		{
			if (nObjectType == 197) {
				nBaseType = 5;
			}
			else if (nBaseType == 2 || nBaseType == 4) {
				nObjectType = 113;
				nBaseType = 5;
			}
			else if (nBaseType == 6) {
				// This uses getMultiInfo() before setMultiBaseObjectInfo runs further down in this
				// call. The result is base 7 only when every listed item is type 19; otherwise it
				// is 5.
				OBJECT_MULTI_INFO multi = getMultiInfo();
				OBJECT_MULTIITEM_INFO items[] = multi.mMultiItems;
				boolean isSameObject = true;
				for (int i=0; i<multi.nObjectCount; i++) {
					if (19 != items[i].mObjectType) {
						isSameObject = false;
						break;
					}
				}

				nBaseType = isSameObject ? 7 : 5;
				nObjectType = 113;
			}
		}

		if (mObjectInfo.mObjectType != nObjectType) {
			mIsChangedObjectType = true;
		}

		// These values are taken before mObjectInfo is overwritten, so the end of the method can
		// tell whether the frame id, object count or marking count changed and refresh the ribbon.
		int nFrameId = mObjectInfo.nFrameId;
		int objectCount = mMultiInfo.nObjectCount;
		int markingCount = mObjectInfo.nObjectMarkingCnt;
		
		if (nBaseType == 0)
		{
			if( m_oOnObjectChangedListenerList != null )
			{
				for ( final OnObjectChangedListener listener : m_oOnObjectChangedListenerList )
				{
					// eEV_OBJ_BASE_NONE 이 되기 전에 저장해 놓은 이전의 마지막 ObjectType  값과을 사용한다.
					if (mObjectInfo.mObjectType != nObjectType) {
						listener.onObjectTypeChanged(nObjectType);
					} else {
						listener.onObjectChangedToSameType();
					}
				}
			}
			
			// 0: None 일 경우, mObjectType은 object type 이 NONE으로 변경되기 전에 저장해 놓은 이전의 마지막 ObjectType 값과 동일하다.
			int previousObjType = mObjectInfo.mObjectType;

			// The caret from the engine is kept only if a caret exists and an inline popup, the
			// left-top indicator or the memo is showing. Otherwise the caret info is cleared.
			EV.CARET_INFO info = CoCoreFunctionInterface.getInstance().getCaretInfo();
			if(info.bCaret == 1 && 
					(m_oEditor.isInlinePopupShowing() ||
					(mObjectInfo.mSelectedImage.isEqual(IndicatorType.leftTop)) ||
					m_oEditor.isMemoShowing())) {
				setCaretInfo(info);
			}
			else {
				setCaretInfo(null);
			}

			mObjectInfo.mObjectEditInfo = EditorObjectRange.ptObjRange.nObjectEditInfo;
			// If the caret is still shown and the left-top indicator is selected, the caret info
			// is applied again. In every other case the object info is cleared.
			if(mIsCaretDisplay && mObjectInfo.mSelectedImage.isEqual(IndicatorType.leftTop)) {
				setCaretInfo(info);			
			} else {
				unsetObjetInfo();

				// When leaving a type-3 text mark for another type, showCursor is posted to the
				// editor handler, so it runs after this call returns.
				if (previousObjType == 3)
				{
					if (nObjectType != previousObjType) {
						m_oEditor.m_oHandler.post(new Runnable()	{
							@Override
							public void run() {
								m_oEditor.showCursor();
							}
						});
					}
				}
			}

			if (m_oIndicator != null) {
				m_oIndicator.alwaysShow(false);
			}

			if(!(m_oEditor.getDocType() == 2 && nObjectType == 0 ) && previousObjType != nObjectType)
			{
				m_oEditor.getRibbonProvider().updateContextualRibbon();
			}

			// new Handler() binds to the calling thread's Looper, so this path must run on a
			// thread that has one. The unit-state refresh is triggered by a caret-only move, a
			// nonzero previous frame id, or a type change.
			if(info.bOnlyCaretMove == 1 || nFrameId != 0 || mIsChangedObjectType) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						m_oEditor.getRibbonProvider().updateRibbonUnitState();
					}
				});
			}

			// Returning here skips the range copy below, so the stored points stay as the clearing
			// calls above left them.
			return;
		}
		
		mIsCaretDisplay = false;
		
		// A change of base category clears the old info before the new values are copied.
		if (mObjectInfo.mBaseType != nBaseType)
		{
			// When a multi-selection shrinks to fewer than two objects, the editor is told the new
			// count. Any exception is printed and the update continues.
			if (m_bMultiSelectionMode && mMultiInfo.nObjectCount > 1 && EditorObjectRange.nMultiObj < 2)
			{
				try {
					m_oEditor.onMultiSelectionChanged(EditorObjectRange.nMultiObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// More than 20 objects triggers the over-selection callback, but processing continues.
			if (EditorObjectRange.nMultiObj > 20)
			{
				m_oEditor.onOverMultiSelected();
			}
			unsetObjetInfo();
		}

		if ( m_bMultiSelectionMode && mMultiInfo.nObjectCount == 0 )
		{
			try {
				m_oEditor.onMultiSelectRelease();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (nBaseType != 0) {
	
			// Observers fire only when the start, end or edit-start point differs from the stored
			// one, so this check must come before the copy below.
			if (!mObjectInfo.startRangePoint.equals( EditorObjectRange.ptObjRange.startPoint ) ||
				!mObjectInfo.endRangePoint.equals( EditorObjectRange.ptObjRange.endPoint ) ||
				!mObjectInfo.editStartPoint.equals( EditorObjectRange.ptObjRange.ptEditingStart ) ) {
				setChanged();
				notifyObservers();
			}
		}
		
		mObjectInfo.mObjectType 			= nObjectType;
		mObjectInfo.mBaseType 			    = nBaseType;
		mObjectInfo.mObjPointCnt 			= EditorObjectRange.nObjPointCnt;		
		mObjectInfo.startRangePoint.set(EditorObjectRange.ptObjRange.startPoint.x, EditorObjectRange.ptObjRange.startPoint.y);
		mObjectInfo.endRangePoint.set(EditorObjectRange.ptObjRange.endPoint.x, EditorObjectRange.ptObjRange.endPoint.y);
		mObjectInfo.sObjectSize.set(EditorObjectRange.ptObjRange.sObjectSize.x, EditorObjectRange.ptObjRange.sObjectSize.y);		
		mObjectInfo.eEditing 				= EditorObjectRange.ptObjRange.eEditing;
		mObjectInfo.editStartPoint.set(EditorObjectRange.ptObjRange.ptEditingStart.x, EditorObjectRange.ptObjRange.ptEditingStart.y);
		mObjectInfo.editEndPoint.set(EditorObjectRange.ptObjRange.ptEditingEnd.x, EditorObjectRange.ptObjRange.ptEditingEnd.y);
		mObjectInfo.clipStartPoint.set(EditorObjectRange.ptObjRange.ptClipStart.x, EditorObjectRange.ptObjRange.ptClipStart.y);
		mObjectInfo.clipEndPoint.set(EditorObjectRange.ptObjRange.ptClipEnd.x, EditorObjectRange.ptObjRange.ptClipEnd.y);
		// Any nonzero value means clipping is enabled.
		mObjectInfo.bClipEnable = EditorObjectRange.ptObjRange.bClipEnabled == 0 ? false : true;
		mObjectInfo.bGroupEnabled = EditorObjectRange.ptObjRange.bGroupEnabled;
		mObjectInfo.nFrameId = EditorObjectRange.ptObjRange.nFrameID;
		mObjectInfo.nObjectMarkingCnt = EditorObjectRange.ptObjRange.nMarkingRectCount;
		mObjectInfo.nObjectMarkingRectCnt = EditorObjectRange.ptObjRange.nObjectMarkingRectCount;
		mObjectInfo.eController = EditorObjectRange.ptObjRange.eController;
		
		mGrapAttInfo.setDML(EditorObjectRange.ptObjRange.GrapAtt.isDML);
		mGrapAttInfo.setSupport3D(EditorObjectRange.ptObjRange.GrapAtt.isSupport3D);
		mGrapAttInfo.set2007DocxVML(EditorObjectRange.ptObjRange.GrapAtt.is2007DocxVML);
		mGrapAttInfo.setSupport3DBevel(EditorObjectRange.ptObjRange.GrapAtt.isSupport3DBevel);
		mGrapAttInfo.set3D(EditorObjectRange.ptObjRange.GrapAtt.is3D);
		mGrapAttInfo.set3DBevel(EditorObjectRange.ptObjRange.GrapAtt.is3DBevel);
		
		switch (mObjectInfo.mBaseType)
		{
			case 0:
				if(m_oEditor.getDocType() == 2)
					setCellObjectInfo(EditorObjectRange);
				break;

			case 1:
				setCellObjectInfo(EditorObjectRange);
				break;

			case 2:
			case 8:
				setRectangleObjectInfo(EditorObjectRange);
				break;

			case 3:
				setTextMarkInfo(EditorObjectRange);
				break;

			case 4:
				setLineObjectInfo(EditorObjectRange);
				break;

			// Base 7 records the infra-pen data and then continues into the base-5 multi handling.
			case 7:
				setMultiInfraPenInfo(EditorObjectRange);
				// falls through to the multi object handling
			case 5:
				setMultiBaseObjectInfo(EditorObjectRange);
				// The count taken before setMultiBaseObjectInfo is compared with the refreshed
				// count, so the editor hears only about real count changes.
				if (objectCount != mMultiInfo.nObjectCount) {
					try {
						m_oEditor.onMultiSelectionChanged(mMultiInfo.nObjectCount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 6:
				setInfraPenObjectInfo(EditorObjectRange);
				break;

			default:
				break;
		}

		// tmp is the first item's type. isSameObject stays true only if every item in nObjectCount
		// matches it.
		if (nObjectType == 113) 
		{
			OBJECT_MULTI_INFO multi	= getMultiInfo();
			OBJECT_MULTIITEM_INFO items[] = multi.mMultiItems;
			int tmp = items[0].mObjectType;
			boolean isSameObject = true;
			
			for (int i = 0; i < multi.nObjectCount; i++) 
			{	
				if (tmp != items[i].mObjectType) 
				{
					isSameObject = false;
					break;
				}
			}				
			
			//object changed
			if ( isSameObject == true ) 
			{					
				//사용자가 한 개의 타입의 오브젝트를 다시 원래의 타입으로 멀티 선택 한 경우.
				//상단의 상태가 개별 선택의 상태와 다를 수 있기에 업데이트
				if (tmp == 9 && mChangedObjectType != 115) {
					mIsChangedObjectType = true;
					mChangedObjectType = 115;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_LINE" );
				} 
				else if (tmp == 6  && mChangedObjectType != 114) {
					mIsChangedObjectType = true;
					mChangedObjectType = 114;
					CoLog.d( "MULTI", "eEV_OBJECT_RECTANGLE" );
				} 
				else if (tmp == 5  && mChangedObjectType != 120) {
					mIsChangedObjectType = true;
					mChangedObjectType = 120;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_IMAGE" );
				} 
				else if (tmp == 7 && mChangedObjectType != 116) {
					mIsChangedObjectType = true;
					mChangedObjectType = 116;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_TEXTFRAME" );
				}
				else if (tmp == 8 && mChangedObjectType != 117) {
					mIsChangedObjectType = true;
					mChangedObjectType = 117;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_CHART" );
				}
				else if (tmp == 4 && mChangedObjectType != 119) {
					mIsChangedObjectType = true;
					mChangedObjectType = 119;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_TABLE" );
				}
				else if (tmp == 10 && mChangedObjectType != 118) {
					mIsChangedObjectType = true;
					mChangedObjectType = 118;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_GROUP" );
				}
				else if (tmp == 19 && mChangedObjectType != 121) {
					mIsChangedObjectType = true;
					mChangedObjectType = 121;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_INFRA_PEN" );
				}
				else if (tmp == 16 && mChangedObjectType != 129) {
					mIsChangedObjectType = true;
					mChangedObjectType = 129;
					CoLog.d( "MULTI", "eEV_OBJECT_MULTI_VIDEO" );
				}
			} 
			else 
			{
				//멀티 타입으로 변경되었으면 변경되었다는 것을 체크
				if( mChangedObjectType == 115 ||
					mChangedObjectType == 114 ||
					mChangedObjectType == 116 ||
					mChangedObjectType == 119 ||
					mChangedObjectType == 120 ||
					mChangedObjectType == 117)
				{
					mIsChangedObjectType = true;
				}

				//멀티가 해제 되었으면 마지막에 해제된 타입의 값을 담아둔다.
				mChangedObjectType = nObjectType;
				
				if ( tmp == 6 || tmp == 512 ) 
				{
					if ( mIsChangedObjectType )
					{
						boolean isSameObject_inner = true;
						for (int i = 0; i < multi.nObjectCount; i++)
						{
							if ( 6 != items[i].mObjectType
								&& 512 != items[i].mObjectType) {
								isSameObject_inner = false;
								break;
							}
						}
						if ( isSameObject_inner == true ) 
						{
							mChangedObjectType = 114;
						}
					}
				}
			}
		} 
		else 
		{
			//멀티가 해제 되었으면 마지막에 해제된 타입의 값을 담아둔다.
			mChangedObjectType = nObjectType;
		}
		
		// Listeners receive mChangedObjectType rather than the raw engine type, so a
		// multi-selection is reported as 113 or its uniform code.
		if ( m_oOnObjectChangedListenerList != null )
		{
			for ( final OnObjectChangedListener listener : m_oOnObjectChangedListenerList )
			{
				if ( mIsChangedObjectType == true )
				{
					listener.onObjectTypeChanged( mChangedObjectType );
				}
				else
				{
					//동일 Object_Type 에서 속성이 변경되었을 때,
					listener.onObjectChangedToSameType();
				}
			}		
		}
		
		updateIndicator(EditorObjectRange);

		// The contextual ribbon is rebuilt only on a type change, and never for type 0 in doc type
		// 2.
		if(!(m_oEditor.getDocType() == 2 && nObjectType == 0 ) && mIsChangedObjectType )
		{
			m_oEditor.getRibbonProvider().updateContextualRibbon();
		}

		// On a type change while the memo is open, the memo is hidden and the ribbon refreshed
		// after a 300 ms delay. Otherwise the ribbon is refreshed right away when the frame id,
		// object count or marking count differs from the snapshot.
		if( mIsChangedObjectType && m_oEditor.isMemoShowing() )
		{
			m_oEditor.m_oHandler.postDelayed(new Runnable()	{
				@Override
				public void run() {
					m_oEditor.hideMemo();
					m_oEditor.getRibbonProvider().updateRibbonUnitState();
				}
			}, 300);
		} else if( nFrameId != mObjectInfo.nFrameId ||
				objectCount != mMultiInfo.nObjectCount ||
				markingCount != mObjectInfo.nObjectMarkingCnt )
		{
			m_oEditor.getRibbonProvider().updateRibbonUnitState();
		}
	}
	
	/**
	 * Draws nothing for this editor.
	 */
	@Override
	public void drawVideoPlayer(Canvas canvas, Resources res)
	{
	}
	
	/**
	 * The count is read when the posted runnable runs, not when it is posted. The instanceof test
	 * is also false when m_oEditor is null.
	 */
	private void notifyMultiSelectionChange()
	{
		if ( m_oEditor instanceof UxDocEditorBase )
		{
			m_oEditor.m_oHandler.post(new Runnable()	{
				@Override
				public void run() {
					
					try {
						m_oEditor.onMultiSelectionChanged(mMultiInfo.nObjectCount);
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
			});
		}
	}

	@Override
	public void initialize()
	{
		unsetObjetInfo();
	}
	
	public boolean isGroupEnable()
	{
		return mMultiInfo.isGroupEnable();
	}

	/**
	 * A multi-selection is stored as 113, so this returns false even if every selected item is a
	 * group.
	 */
	public boolean isGrouped()
	{
		return mObjectInfo.mObjectType == 10;
	}

	public boolean isMultiRotatable()
	{
		return mMultiInfo.isMultiRotatable();
	}

	/**
	 * The same listener added twice is notified twice, and each remove call takes away only the
	 * first occurrence.
	 */
	public void addOnObjectChangedListener( final OnObjectChangedListener listener )
	{
		if( m_oOnObjectChangedListenerList != null )
		{
			m_oOnObjectChangedListenerList.add( listener );
		}
	}

	public void removeOnObjectChangedListener( final OnObjectChangedListener listener )
	{
		if( m_oOnObjectChangedListenerList != null )
		{
			m_oOnObjectChangedListenerList.remove( listener );
		}
	}
}
