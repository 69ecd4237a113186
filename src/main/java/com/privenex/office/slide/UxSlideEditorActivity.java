package com.privenex.office.slide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.slide.UiSlideNote;
import com.privenex.office.uxcontrol.uicontrol.slide.UiSlideThumbnailPanel;

/**
 * Opens and edits presentations (.ppt, .pptx); each slide is a page, listed in a thumbnail panel.
 */
public class UxSlideEditorActivity extends UxDocEditorBase {

	private static final int REQUEST_SLIDE_SHOW = 10481;
	private static final int RESULT_SLIDE_SHOW_PERMITTED = 10482;
	private static final String STATE_PANEL_SHOWN = "thumbnail_panel_shown";

	private UiSlideThumbnailPanel mThumbnailPanel;
	private boolean mThumbnailPanelShown = true;

	/** The engine's slide callbacks: an inserted slide reaches the panel as message -771. */
	private final EvListener.PptEditorListener mSlideCallback = new EvListener.PptEditorListener() {
		@Override
		public void OnPptSlideexInsert(int[] pages) {
			Message msg = Message.obtain();
			msg.what = -771;
			Bundle data = new Bundle();
			data.putInt("nIndex", pages[0]);
			msg.setData(data);
			mThumbnailPanel.sendMessage(msg);
		}

		@Override
		public void OnPptDrawMasterLayoutBitmap(int index, int extra) {
		}

		@Override
		public void OnPptDrawSlidesBitmap(int pageNum) {
		}

		@Override
		public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int index, int extra, Bitmap.Config config, int width, int height, int layoutIndex, boolean isSelected, String name) {
			return null;
		}

		@Override
		public Bitmap OnPptGetSlidenoteBitmap(int width, int height) {
			return null;
		}

		@Override
		public Bitmap OnPptGetSlidesBitmap(int pageNum, int extra, int width, int height, Bitmap.Config config, boolean isHidden, String name) {
			return null;
		}

		@Override
		public void OnPptOnDrawSlidenote(int pageNum) {
		}

		/** The panel removes the slide it deleted itself. */
		@Override
		public void OnPptSlideDelete(int[] pages) {
		}

		@Override
		public void OnPptSlideMoveNext() {
		}

		@Override
		public void OnPptSlideMovePrev() {
		}

		@Override
		public Bitmap OnPptSlideShowGetBitmap(int width, int height, Bitmap.Config config) {
			return null;
		}

		@Override
		public void OnPptSlideShowEffectEnd(int result) {
		}

		@Override
		public void OnPptSlideShowDrawBitmap() {
		}

		@Override
		public void OnPPTSlideHideCheck(boolean hidden) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.slide_thumbnail_panel, (ViewGroup) m_oSurfaceView.getParent(), true);
		// The slide is laid out beside the panel, not under it; with the panel gone it takes the width.
		((RelativeLayout.LayoutParams) m_oSurfaceView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.slide_thumbnail_holder);
		mThumbnailPanel = new UiSlideThumbnailPanel(this);
		mThumbnailPanel.createView();
		if (savedInstanceState != null)
			mThumbnailPanelShown = savedInstanceState.getBoolean(STATE_PANEL_SHOWN, true);
		mThumbnailPanel.showPanelOnlyNoThread(mThumbnailPanelShown);
		registerEngineCallbacks();

		// The note's stub goes under the page, in the activity's vertical root.
		View page = findViewById(R.id.holder_layout_word_document_view);
		ViewGroup root = (ViewGroup) page.getParent();
		ViewStub stub = new ViewStub(this, R.layout.slide_note_isolate);
		stub.setId(R.id.stub_slide_note_isolate_view);
		root.addView(stub, root.indexOfChild(page) + 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mSlideNote = new UiSlideNote(this, m_oCoreInterface);
		mSlideNote.setListener(new UiSlideNote.UiSlideNodeListener() {
			@Override
			public boolean OnProcessCommonShortcutKey(View v, int keyCode, int repeat, int action, boolean fromIme) {
				return false;
			}

			@Override
			public boolean getIsEditMode() {
				return !isViewerMode();
			}

			@Override
			public boolean getProtected() {
				return false;
			}

			@Override
			public void OnOpenSlideNote() {
			}

			@Override
			public void OnCloseSlideNote() {
			}
		});
		mSlideNote.createView();
	}

	private void registerEngineCallbacks() {
		m_oCoreInterface.setListener(m_oViewerCB, null, null, mSlideCallback, null, null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_PANEL_SHOWN, mThumbnailPanelShown);
	}

	@Override
	protected void onDestroy() {
		mThumbnailPanel.ThumbnailFinalize();
		super.onDestroy();
	}

	@Override
	public int getDocType() {
		return 3;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		if (msg.what == -271) {
			mThumbnailPanel.setThumbnailImage(msg.arg1 - 1, (Bitmap) msg.obj);
			mThumbnailPanel.updateThumbnailsNeeded();
			return;
		}
		super.onHandleMessage(msg);
	}

	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
		mThumbnailPanel.refreshAll();
	}

	/** The panel follows the engine's page and page count. */
	@Override
	public void OnPageMove(int errorCode) {
		super.OnPageMove(errorCode);
		Message msg = Message.obtain();
		msg.what = -280;
		mThumbnailPanel.sendMessage(msg);
		mThumbnailPanel.setCurrentIndex(m_oCoreInterface.getCurrentPageNumber() - 1, false);
	}

	@Override
	public void updatePanelShadowVisible() {
		mThumbnailPanel.getNativeView().setElevation(mThumbnailPanel.isVisible() ? getResources().getDisplayMetrics().density * 4 : 0);
	}

	/** Back to one slide at a time, after the slide notes were shown beside it. */
	public void setSingleSlideMode() {
		m_oCoreInterface.setSingleSlideMode(true);
	}

	/** Whether the thumbnail panel is open. */
	public boolean checkPanelShown() {
		return mThumbnailPanel.isVisible();
	}

	public void hideSlideThumbnailPanelNoThread() {
		mThumbnailPanel.showPanelOnlyNoThread(false);
	}

	public void setThumbnailPanelShowFalg(boolean shown) {
		mThumbnailPanelShown = shown;
	}

	/** Plays the open presentation full screen from the given slide (1-based), or from the first for 0. */
	public void playSlideShow(int page) {
		Intent intent = new Intent(this, UxSlideShowActivity.class);
		intent.putExtra("key_filename", m_strFilePath);
		intent.putExtra("file_type", getDocExtensionType());
		intent.putExtra("key_pps", false);
		intent.putExtra("start_page", page);
		startActivityForResult(intent, REQUEST_SLIDE_SHOW);
	}

	/**
	 * The show took the engine's callbacks: they come back here, on the slide the show ended on. A
	 * show that stopped for the storage permission starts again once it is granted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SLIDE_SHOW)
			return;
		registerEngineCallbacks();
		if (resultCode == RESULT_SLIDE_SHOW_PERMITTED) {
			playSlideShow(Math.max(0, data.getIntExtra("slide_show_current_page", 0)));
			return;
		}
		m_oCoreInterface.movePage(6, Math.max(1, m_oCoreInterface.getCurrentPageNumber()));
	}

	private UiSlideNote mSlideNote;

	/** Shows the current slide's note under the slide, or closes it; edited text goes back to the engine. */
	public void showSlideNote(boolean show) {
		if (show)
			mSlideNote.showSlideNote();
		else
			mSlideNote.closeSlideNote();
	}

	public boolean isSlideNoteShown() {
		return mSlideNote.isNoteVisible();
	}
}
