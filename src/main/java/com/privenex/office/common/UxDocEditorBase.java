package com.privenex.office.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.helpers.IClipboardHelper;
import com.privenex.office.banner.BannerManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.gesture.UxFreeDrawGestureDetector;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.inlinepopup.UiBaseInlinePopup;
import com.privenex.office.uxcontrol.inlinepopup.UiDocInlinePopup;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.util.PreferencesUtil;

import java.io.File;

/**
 * A document that can be edited: read or edit mode, the clipboard, the command state, and a save
 * question when a changed document is closed.
 */
public class UxDocEditorBase extends UxDocViewerBase {

	protected UxCoreStatusHelper m_oStatusHelper;
	private int m_nViewMode;
	private boolean m_bCanPasteCell;
	private boolean m_bCanPasteFormatCell;
	private TextView mMemoView;

	private final IClipboardHelper mClipboardHelper = new IClipboardHelper() {
		@Override
		public boolean hasClipboardData() {
			return m_oCoreInterface.hasClipboardData();
		}

		@Override
		/** The engine pastes what its clipboard holds, its text, into the document. */
		public boolean supportObjectPaste() {
			return true;
		}

		@Override
		public void doPaste(int mode) {
			m_oCoreInterface.paste(mode);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_oStatusHelper = createStatusHelper();
		if (isReadOnly())
			changeEditViewMode(1);
	}

	protected UxCoreStatusHelper createStatusHelper() {
		return new UxEditorCoreStatusHelper(this, mClipboardHelper, m_oObjectHandler);
	}

	/** A file that can't be written opens in read mode. */
	public boolean isReadOnly() {
		return m_strFilePath != null && !new File(m_strFilePath).canWrite();
	}

	/** 0 edit mode, 1 read mode. */
	public void changeEditViewMode(int mode) {
		// The editor banner hides in edit mode and returns in read mode.
		if (m_bLoadComplete && mode != m_nViewMode) {
			if (mode == 0)
				BannerManager.getInstance().onEditMode();
			else
				BannerManager.getInstance().onViewMode();
		}
		m_nViewMode = mode;
		setGestureDetector(mode == 1 ? GestureStatus.Viewer : GestureStatus.Editor);
		invalidateOptionsMenu();
	}

	public int getViewMode() {
		return m_nViewMode;
	}

	public boolean isViewerMode() {
		return m_nViewMode == 1;
	}

	public void setGestureDetector(GestureStatus status) {
		m_eGestureStatus = status;
		m_oGestureDetector = status == GestureStatus.FreeDraw ? new UxFreeDrawGestureDetector(this) : new UxGestureDetector(this);
		m_oSurfaceView.setGestureDetector(m_oGestureDetector);
	}

	public UxCoreStatusHelper getToolBarUpdater() {
		return m_oStatusHelper;
	}

	public IClipboardHelper getClipboardManager() {
		return mClipboardHelper;
	}

	public int getToolbarHeight() {
		View toolbar = findViewById(R.id.toolbar);
		return toolbar.getVisibility() == View.VISIBLE ? toolbar.getHeight() : 0;
	}

	/** Whether copied cells can be pasted (set when cells are copied). */
	public void setbCanPasteCell(boolean canPaste) {
		m_bCanPasteCell = canPaste;
	}

	public boolean getbCanPasteCell() {
		return m_bCanPasteCell;
	}

	/** Whether a copied cell format can be pasted. */
	public void setbCanPasteFormatCell(boolean canPaste) {
		m_bCanPasteFormatCell = canPaste;
	}

	public boolean getbCanPasteFormatCell() {
		return m_bCanPasteFormatCell;
	}

	/** Shows the selected cell's comment over the document. */
	public void showMemo() {
		String memo = m_oCoreInterface.getCommentText();
		if (memo == null || memo.isEmpty())
			return;
		if (mMemoView == null) {
			mMemoView = new TextView(this);
			mMemoView.setBackgroundColor(0xFFFFF8C4);
			mMemoView.setPadding(16, 16, 16, 16);
			((ViewGroup) findViewById(R.id.holder_layout_word_document_view)).addView(mMemoView);
		}
		mMemoView.setText(memo);
		mMemoView.setVisibility(View.VISIBLE);
	}

	public void hideMemo() {
		if (mMemoView != null)
			mMemoView.setVisibility(View.GONE);
	}

	public boolean isMemoShowing() {
		return mMemoView != null && mMemoView.getVisibility() == View.VISIBLE;
	}

	/** The caret of the document: shown while the engine reports one. */
	public class CaretTask {
		public boolean isCaretEnable() {
			return m_oCoreInterface.getCaretInfo().bCaret == 1;
		}

		public void updateCaret() {
			m_oSurfaceView.updateCaretPos();
		}
	}

	private final CaretTask mCaretTask = new CaretTask();
	private UiBaseInlinePopup mInlinePopup;

	public CaretTask getCaretTask() {
		return mCaretTask;
	}

	/** The selection's comment: its id in the engine, 0 for none. */
	public int getHasMemoId() {
		return m_oCoreInterface.getMemoId();
	}

	/** The inline menu follows the selected object: shown on a selection, hidden without one. */
	@Override
	protected EvObjectProc createObjectHandler() {
		EvObjectProc handler = new EvEditorObjectProc(this, m_oSurfaceView, getDocType());
		handler.addObserver((observable, data) -> {
			if (handler.getObjectType() != 0)
				showInlinePopup();
			else if (mInlinePopup != null)
				mInlinePopup.hide();
		});
		m_oSurfaceView.setOnLongClickListener(view -> {
			showInlinePopup();
			return true;
		});
		return handler;
	}

	protected UiBaseInlinePopup createInlinePopup() {
		return new UiDocInlinePopup(this);
	}

	public void showInlinePopup() {
		if (isViewerMode())
			return;
		if (mInlinePopup == null)
			mInlinePopup = createInlinePopup();
		int type = m_oObjectHandler.getObjectType() == 0 ? UiInlineFunction.InlineType.CARET.ordinal() : getInlineType();
		if (mInlinePopup.create(type))
			mInlinePopup.show(false);
	}

	/** The inline menu's kind for the selected object: text (base types 1 and 3), a video (16), else an object. */
	protected int getInlineType() {
		int type = m_oObjectHandler.getObjectType();
		int base = m_oObjectHandler.GetObjectBaseType(type);
		if (type == 16)
			return UiInlineFunction.InlineType.VIDEO.ordinal();
		return (base == 1 || base == 3 ? UiInlineFunction.InlineType.TEXT : UiInlineFunction.InlineType.OBJECT).ordinal();
	}

	public UiBaseInlinePopup getInlinePopup() {
		return mInlinePopup;
	}

	public boolean isInlinePopupShowing() {
		return mInlinePopup != null && mInlinePopup.isShow();
	}

	/** Called as the inline menu hides; the menu keeps no object state of its own. */
	public void clearObjectInlinePopupInfo() {
	}


	/** Premium features (some pens) need a premium purchase; nothing here sells one. */
	public boolean isPremiumUserOrLGplan() {
		return PreferencesUtil.getAppPreferencesBool(this, "PURCHASE_PREF", "IS_PURCHASE_PREMIUM");
	}

	/** The engine's object points go to the editor's own object handler. */
	@Override
	protected ICoDocViewerCB createViewerCallback() {
		return new ICoDocViewerCB(m_oSurfaceView, null, this) {
			@Override
			public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY editorObject) {
				getObjectHandler().setObjectInfo(editorObject);
			}
		};
	}

	/** Shows the caret again once a text selection is gone. */
	public void showCursor() {
		if (mCaretTask.isCaretEnable())
			mCaretTask.updateCaret();
	}

	/** The number of selected objects shows under the title while more than one is selected. */
	public void onMultiSelectionChanged(int count) {
		getSupportActionBar().setSubtitle(count > 1 ? getString(R.string.objects_selected, count) : null);
	}

	public void onMultiSelectRelease() {
		onMultiSelectionChanged(0);
	}

	public void onOverMultiSelected() {
		Toast.makeText(this, R.string.objects_too_many, Toast.LENGTH_SHORT).show();
	}
}
