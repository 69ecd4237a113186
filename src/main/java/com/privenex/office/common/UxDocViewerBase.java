package com.privenex.office.common;

import com.privenex.office.uxcontrol.uicontrol.common.UiWikiDictionary;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.service.PoDocErrorReportDialog;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.banner.BannerManager;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.gesture.UxGestureDetector;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.fragment.UiPremiumFrameLayout;
import com.privenex.office.uxcontrol.uicontrol.UiDocFindCallback;
import com.privenex.office.uxcontrol.uicontrol.UiFindCallback;

import java.io.File;

/**
 * Shows a document through the document engine: opens the launch intent's file once the engine is
 * initialised, keeps the page indicator and zoom rate from the engine's messages, turns pages and
 * zooms on gestures and keys, and closes the engine on back.
 */
public class UxDocViewerBase extends UxOfficeBaseActivity {

	public enum GestureStatus {
		Viewer, Editor, FreeDraw
	}

	/** Shows the page indicator while scrolling, and hides it a moment after. */
	public class PageInfo {
		private final Runnable mHide = () -> mPageIndicator.setVisibility(View.INVISIBLE);

		public void setScrollBarInfoTimer(int seconds) {
			mPageIndicator.setVisibility(View.VISIBLE);
			m_oHandler.removeCallbacks(mHide);
			m_oHandler.postDelayed(mHide, seconds * 1000L);
		}
	}

	public Handler m_oHandler;
	public boolean m_bLoadComplete;
	public boolean m_bReplaceAll;
	public String m_strSavePath;
	public UxSurfaceView m_oSurfaceView;

	protected CoCoreFunctionInterface m_oCoreInterface;
	protected ICoDocViewerCB m_oViewerCB;
	protected EvObjectProc m_oObjectHandler;
	protected UxGestureDetector m_oGestureDetector;
	protected GestureStatus m_eGestureStatus = GestureStatus.Viewer;
	protected boolean m_bClosing;
	private boolean m_bRedrawOnResume;

	private TextView mPageIndicator;
	private TextView mZoomRate;
	private PageInfo mPageInfo;
	private int mPageCount;
	private int mCurrentPage = 1;
	private boolean mEngineInProgress;
	private boolean mViewMode;
	private final Runnable mHideZoomRate = () -> mZoomRate.setVisibility(View.GONE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_activity_doc_viewer);
		initToolbar();
		m_oHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onHandleMessage(msg);
			}
		};
		mPageIndicator = findViewById(R.id.page_indicator);
		mZoomRate = findViewById(R.id.zoom_rate);
		mPageInfo = new PageInfo();
		m_oSurfaceView = findViewById(R.id.UiCoreView);
		m_oGestureDetector = new UxGestureDetector(this);
		m_oSurfaceView.setGestureDetector(m_oGestureDetector);
		m_oObjectHandler = createObjectHandler();
		m_oViewerCB = createViewerCallback();

		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oCoreInterface.setListener(m_oViewerCB);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		m_oCoreInterface.initializeEngine(metrics.widthPixels, metrics.heightPixels,
				new File(getFilesDir(), ".polaris_temp").getAbsolutePath());
	}

	protected EvObjectProc createObjectHandler() {
		return new EvViewerObjectProc(this, m_oSurfaceView, getDocType());
	}

	protected ICoDocViewerCB createViewerCallback() {
		return new ICoDocViewerCB(m_oSurfaceView, (EvViewerObjectProc) m_oObjectHandler, this);
	}

	@Override
	protected void onDestroy() {
		m_oHandler.removeCallbacksAndMessages(null);
		// A document opened after this one owns the engine now; only our own is closed.
		if (m_oCoreInterface.getListener() == m_oViewerCB)
			m_oCoreInterface.closeEngine();
		super.onDestroy();
	}

	/** The engine's handler messages; subclasses add their own codes. */
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			case -261:
				mCurrentPage = msg.getData().getInt("nIndex") + 1;
				updatePageIndicator();
				break;
			case -286:
				mPageCount = msg.getData().getInt("nPageCount");
				updatePageIndicator();
				break;
			case -315:
				showZoomRate();
				break;
			case -259:
				Toast.makeText(this, msg.getData().getInt("ErrorStrId"), Toast.LENGTH_LONG).show();
				finish();
				break;
			case -269:
				onSaveResult(msg.arg1 == 0);
				break;
			default:
				onFindMessage(msg.what, msg.getData().getInt("Count"));
				break;
		}
	}

	private void updatePageIndicator() {
		mPageIndicator.setText(getString(R.string.doc_page_indicator, mCurrentPage, mPageCount));
	}

	public void onInitComplete(int errorCode) {
		if (errorCode != 0) {
			Toast.makeText(this, R.string.doc_error_engine_init, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		int width = m_oSurfaceView.getWidth() > 0 ? m_oSurfaceView.getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = m_oSurfaceView.getHeight() > 0 ? m_oSurfaceView.getHeight() : getResources().getDisplayMetrics().heightPixels;
		if (m_strFilePath == null)
			m_oCoreInterface.newDocument(getNewDocumentExtension(), width, height);
		else
			m_oCoreInterface.open(m_strFilePath, width, height);
	}

	public void onLoadComplete() {
		updatePageIndicator();
		getScreenManager().saveOriginalData();
	}

	public void onLoadFail(int errorCode) {
		PoDocErrorReportDialog dialog = new PoDocErrorReportDialog(this);
		dialog.createDialog(errorCode, false, null, m_strFilePath);
		dialog.setDialogListener((positive, negative, neutral, which) -> {
			if (positive) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, getString(R.string.open_doc_error_code, String.valueOf(errorCode))
						+ "\n" + new File(m_strFilePath).getName());
				startActivity(Intent.createChooser(send, getString(R.string.po_menu_title_send)));
			}
			finish();
		});
		dialog.show();
	}

	/** The menu's commands that need the whole document become available. */
	public void onTotalLoadComplete() {
		invalidateOptionsMenu();
	}

	public void onClosedDocument() {
		finish();
	}

	public void OnPageMove(int errorCode) {
		if (errorCode == 0)
			mPageInfo.setScrollBarInfoTimer(1);
	}

	public void notifyWillPageMove() {
		mZoomRate.setVisibility(View.GONE);
	}

	public void setEngineInProgress(boolean inProgress) {
		mEngineInProgress = inProgress;
	}

	/** The zoom rate is shown only once the document is loaded. */
	public boolean isNotShowZoomRate() {
		return !m_bLoadComplete;
	}

	/** Pen strokes are drawn by the engine itself; nothing more to do here. */
	public void onPenDraw() {
	}

	public void onUpdateBitMap() {
		updatePageIndicator();
	}

	/** Read-aloud text; this viewer does not read aloud. */
	public void OnTextToSpeachString(String text) {
	}

	/** Table-of-contents results; this viewer has no outline panel. */
	public void OnSeekListResult(int count, int total, String jsonList, int currentItem, int containerType) {
	}

	/** 1 word processor, 2 sheet, 3 slide, 5 PDF. */
	public int getDocType() {
		return 1;
	}

	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	public UxGestureDetector getGestureDetector() {
		return m_oGestureDetector;
	}

	public UxSurfaceView getSurfaceView() {
		return m_oSurfaceView;
	}

	public EvObjectProc getObjectHandler() {
		return m_oObjectHandler;
	}

	/** 0 saves in place. */
	public int getSaveMode() {
		return 0;
	}

	public String getSavePath() {
		return m_strSavePath;
	}

	public void movePageBy(int delta) {
		if (!m_bLoadComplete || mEngineInProgress)
			return;
		int page = Math.max(1, Math.min(m_oCoreInterface.getPageCount(), m_oCoreInterface.getCurrentPageNumber() + delta));
		if (page != m_oCoreInterface.getCurrentPageNumber())
			m_oCoreInterface.movePage(6, page);
	}

	public int getZoom() {
		return m_oCoreInterface.getZoom();
	}

	public void setZoom(int percent) {
		if (m_bLoadComplete)
			m_oCoreInterface.setZoom(percent);
	}

	/** Double tap: fit the page width, or twice that when it already fits. */
	public void toggleZoom() {
		if (!m_bLoadComplete)
			return;
		int fit = m_oCoreInterface.getFitWidthZoom();
		if (m_oCoreInterface.getZoom() == fit)
			m_oCoreInterface.setZoom(fit * 2);
		else
			m_oCoreInterface.fitWidthMode();
	}

	public void showZoomRate() {
		mZoomRate.setText(getString(R.string.doc_zoom_rate, m_oCoreInterface.getZoom()));
		mZoomRate.setVisibility(View.VISIBLE);
		m_oHandler.removeCallbacks(mHideZoomRate);
		m_oHandler.postDelayed(mHideZoomRate, 1000);
	}

	public void onSingleTap(int x, int y) {
		if (m_bLoadComplete)
			m_oCoreInterface.selectAt(x, y);
	}

	/** Whether the selection is on a hyperlink, of the document or a typed web address. */
	public boolean getbHyperLink() {
		return m_bLoadComplete && m_oCoreInterface.getHyperLinkInfo().bUse;
	}

	/** Whether the selection's link is a typed web address rather than a link of the document. */
	public boolean getbAutoHyperLink() {
		return m_bLoadComplete && m_oCoreInterface.getHyperLinkInfo().bAutoLink;
	}

	public boolean isBookmarkHyperLink() {
		return m_bLoadComplete && m_oCoreInterface.getHyperLinkInfo().nLinkType == 32;
	}

	/** Opens the selection's web link in a browser. */
	public void runHyperlink() {
		EV.HYPER_LINK_EDITOR link = m_oCoreInterface.getHyperLinkInfo();
		if (link.nLinkType != 1)
			return;
		openLink(link.szHyperLink.contains("://") ? link.szHyperLink : "http://" + link.szHyperLink);
	}

	/** Opens a web address in a browser; with no browser, the address shows in a toast. */
	protected void openLink(String address) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, address, Toast.LENGTH_SHORT).show();
		}
	}

	/** A progress sign in the toolbar while pages are prepared in the background. */
	public void showTitleProgress(boolean show) {
		findViewById(R.id.title_progress).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** The page is drawn again when the activity comes back to the front. */
	public void setPostResumeRedraw() {
		m_bRedrawOnResume = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_bRedrawOnResume && m_bLoadComplete) {
			m_bRedrawOnResume = false;
			m_oCoreInterface.editPageRedrawBitmap();
		}
	}

	/** Full-screen reading: the toolbar is hidden. */
	public boolean isViewMode() {
		return mViewMode;
	}

	public void setViewMode(boolean viewMode) {
		mViewMode = viewMode;
		findViewById(R.id.toolbar).setVisibility(viewMode ? View.GONE : View.VISIBLE);
		// The editor banner hides in full-screen reading.
		if (viewMode) {
			hideBanner();
			BannerManager.getInstance().onFullMode();
		} else {
			BannerManager.getInstance().onNormalMode(true);
			showBanner();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_PAGE_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				movePageBy(1);
				return true;
			case KeyEvent.KEYCODE_PAGE_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				movePageBy(-1);
				return true;
			case KeyEvent.KEYCODE_MOVE_HOME:
				movePageBy(-m_oCoreInterface.getPageCount());
				return true;
			case KeyEvent.KEYCODE_MOVE_END:
				movePageBy(m_oCoreInterface.getPageCount());
				return true;
			case KeyEvent.KEYCODE_ZOOM_IN:
				setZoom(getZoom() + 25);
				return true;
			case KeyEvent.KEYCODE_ZOOM_OUT:
				setZoom(getZoom() - 25);
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		if (mViewMode) {
			setViewMode(false);
			return;
		}
		if (!PoEditorAd.showADCloseDlg(this))
			closeDocument();
	}

	@Override
	public void closedAdDlg() {
		closeDocument();
	}

	/**
	 * A modified document asks first whether to save (a new one gets its file); then the engine
	 * closes, and the activity finishes when the engine reports the document closed.
	 */
	protected void closeDocument() {
		if (m_bLoadComplete && m_oCoreInterface.isDocumentModified()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.doc_close_save_title)
					.setMessage(R.string.doc_close_save_message)
					.setPositiveButton(R.string.doc_save, (dialog, which) -> {
						m_bClosing = true;
						if (m_strFilePath == null)
							assignNewDocumentPath();
						m_strSavePath = m_strFilePath;
						m_oCoreInterface.saveDocument(this, m_strSavePath);
					})
					.setNegativeButton(R.string.doc_dont_save, (dialog, which) -> closeWithoutSaving())
					.setNeutralButton(R.string.doc_cancel, null)
					.show();
			return;
		}
		closeWithoutSaving();
	}

	private void closeWithoutSaving() {
		m_bClosing = true;
		if (m_bLoadComplete)
			m_oCoreInterface.closeEngine();
		else
			finish();
	}

	/** The engine's save result (-269). */
	protected void onSaveResult(boolean success) {
		Toast.makeText(this, success ? R.string.doc_saved : R.string.doc_error_save, Toast.LENGTH_SHORT).show();
		if (success && m_bClosing)
			m_oCoreInterface.closeEngine();
		else
			m_bClosing = false;
	}

	protected UiFindCallback m_oFindCallback;

	/** The ribbon's find: the find bar in an action mode. */
	public void startFindMode() {
		if (!m_bLoadComplete || (m_oFindCallback != null && m_oFindCallback.isShow()))
			return;
		m_oFindCallback = new UiDocFindCallback(this);
		startActionMode(m_oFindCallback);
	}

	public UiFindCallback getFindCallback() {
		return m_oFindCallback;
	}

	/** The engine's find and replace results. */
	private void onFindMessage(int what, int count) {
		switch (what) {
			case -266:
				Toast.makeText(this, R.string.find_not_found, Toast.LENGTH_SHORT).show();
				break;
			case -264:
				Toast.makeText(this, R.string.find_not_possible, Toast.LENGTH_SHORT).show();
				break;
			case -265:
				Toast.makeText(this, R.string.find_wrapped, Toast.LENGTH_SHORT).show();
				break;
			case -260:
				Toast.makeText(this, getString(R.string.find_replaced_count, count), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	private UiWikiDictionary mWikiDictionary;

	public UiWikiDictionary getWikiDictionary() {
		if (mWikiDictionary == null)
			mWikiDictionary = new UiWikiDictionary(this);
		return mWikiDictionary;
	}

	/** Takes an inline video off the page. */
	public void removeVideoView() {
		View frame = findViewById(R.id.videoframelayout);
		if (frame != null)
			frame.setVisibility(View.GONE);
	}

	/** Viewers have no side panel; an editor with one shades the panel's edge while it is open. */
	public void updatePanelShadowVisible() {
	}


	/** Tells that a feature needs the premium purchase. */
	public void showPremiumDialog(UiPremiumFrameLayout.PremiumFrameLayoutMessageType type) {
		new android.app.AlertDialog.Builder(this).setMessage(type.getMessage(this)).setPositiveButton(android.R.string.ok, null).show();
	}
}
