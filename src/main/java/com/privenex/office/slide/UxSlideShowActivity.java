/*
 * Runs a full-screen slide show, either over a presentation the shared engine already holds or,
 * when the "key_pps" extra is set, over a file it opens itself through initializePPS. Slides are
 * drawn on one of two stacked surfaces: the GL view (mSlideGLImage) plays transition effects, and
 * the paint board (mPaintBoard) shows the settled slide and takes pointer and pen ink. Engine
 * callbacks arrive through the EvListener methods and are routed to mSlideShowHandler on the main
 * looper, which swaps the two views, shows the end screen or closes. Every setMode call mirrors
 * the pen mode, color and size into the engine. Closing runs onBackPressed, then an optional save
 * prompt, then slideShowFinish, releaseSlideGL on the GL thread, a SLIDESHOW_FINISH message,
 * closeDocument and finish.
 */
package com.privenex.office.slide;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.com.infraware.office.link.appcompat.AppCompatProgressDialog;
import com.privenex.common.TargetScreenDpi;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmStorageType;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.permission.PermissionHelper;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.unit.CommonControl;
import com.privenex.office.uxcontrol.accessory.AccessoryActivity;
import com.privenex.office.uxcontrol.customwidget.PaintBoardView;
import com.privenex.office.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.office.uxcontrol.uicontrol.UiPasswordProtectedDialog;
import com.privenex.office.uxcontrol.uicontrol.UiReadOnlyRecommendDialog;
import com.privenex.office.uxcontrol.uicontrol.UiWritePasswordProtectedDialog;
import com.privenex.office.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowGLRenderer;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowGLSurfaceView;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowSurfaceView;
import com.privenex.office.uxcontrol.uicontrol.slide.UiSlideShowModeConfigDialogFragment;
import com.privenex.office.uxcontrol.uicontrol.slide.UiSlideShowPopupMenuWindow;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.util.EditorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the engine's editor, PPT editor, video and viewer listener interfaces. Only the load,
 * page-move, save, slide-show effect, drawing and video callbacks do any work; the other editing
 * callbacks are empty or return null or 0.
 */
public class UxSlideShowActivity extends AccessoryActivity
								implements View.OnClickListener,
				 								View.OnFocusChangeListener,
				 								View.OnLongClickListener,
				 								com.privenex.office.evengine.E.EV_SLIDESHOW_ANIMATION_TYPE,
				 								com.privenex.office.evengine.E.EV_SLIDESHOW_PLAY_TYPE,
				 								EvListener.EditorListener,
												EvListener.PptEditorListener,
				 								EvListener.VideoListener,
				 								EvListener.ViewerListener,
				 								PaintBoardView.OnPaintBoardDrawListener,
				 								PaintBoardView.OnPaintBoardSurfaceViewChangedListener
{
	/**
	 * Actions watched by mBroadcastReceiver. Losing either external display leads to
	 * onBackPressed, the same path as the close button.
	 */
	public final static String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
	public final static String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";
	private String fileName;
	/**
	 * Set by the gesture listener's onScroll outside VIEW mode and cleared by
	 * mPaintBoardTouchListener on ACTION_UP or ACTION_CANCEL, which then refreshes the erase
	 * buttons so ink drawn in that stroke can enable them.
	 */
	protected boolean mScrolling;

	/**
	 * Tool modes of the show. SHOW_END_MODE is only recorded by setMode and sends nothing to the
	 * engine; any other mode passed to setMode needs an entry in MODE_UI_TO_CORE_MAP, because the
	 * looked-up Integer is unboxed there.
	 */
	public enum PenMode {
		NONE,
		VIEW,
		POINTER,
		POINTER_OPTION,
		MARKER,
		MARKER_OPTION,
		ERASER,
		SELECT_MODE,
		SHOW_END_MODE
	};


	/**
	 * UI mode to engine pen mode for setPenMode. VIEW, POINTER and NONE all map to 0. The MARKER
	 * entry is rewritten to 2 or 5 by the settings dialog's onChangedMode, and since the map is
	 * static that change outlasts this activity instance.
	 */
	public static final Map<UxSlideShowActivity.PenMode, Integer> MODE_UI_TO_CORE_MAP = new HashMap<UxSlideShowActivity.PenMode, Integer>();
	/**
	 * Drawable for the VIEW, POINTER and MARKER buttons; the other modes have no entry.
	 */
	public static final Map<UxSlideShowActivity.PenMode, Integer> MODE_ICON_MAP = new HashMap<UxSlideShowActivity.PenMode, Integer>();
	/**
	 * Keyed by a packed int color and giving the pointer button selector drawable for it; a color
	 * not listed has no entry.
	 */
	public static final Map<Integer, Integer> MODE_POINT_COLOR_MAP = new HashMap<Integer, Integer>();

	static {
		MODE_ICON_MAP.put(PenMode.VIEW, R.drawable.slide_btn_slide);
		MODE_ICON_MAP.put(PenMode.POINTER, R.drawable.slide_btn_pointer);
		MODE_ICON_MAP.put(PenMode.MARKER, R.drawable.slide_btn_pen);

		MODE_UI_TO_CORE_MAP.put(PenMode.VIEW, 0);
		MODE_UI_TO_CORE_MAP.put(PenMode.POINTER, 0);
		MODE_UI_TO_CORE_MAP.put(PenMode.MARKER, 2);
		MODE_UI_TO_CORE_MAP.put(PenMode.ERASER, 10);
		MODE_UI_TO_CORE_MAP.put(PenMode.NONE, 0);

		MODE_POINT_COLOR_MAP.put(-1700081, R.drawable.slide_btn_pointer_red_selector);
		MODE_POINT_COLOR_MAP.put(-13312, R.drawable.slide_btn_pointer_yellow_selector);
		MODE_POINT_COLOR_MAP.put(-12279808, R.drawable.slide_btn_pointer_green_selector);
		MODE_POINT_COLOR_MAP.put(-16753199, R.drawable.slide_btn_pointer_blue_selector);
		MODE_POINT_COLOR_MAP.put(-5963557, R.drawable.slide_btn_pointer_violet_selector);
	}



	/**
	 * Progress of the GL surface against configuration changes: CREATED on GL surface creation,
	 * CHANGE_CALLED at the start of onConfigurationChanged, CHANGED after a resize has reached the
	 * engine. The GL onSurfaceChanged compares ordinals, so the declaration order matters.
	 */
	private enum Screen {
		NOT_CREATED,
		CREATED,
		CHANGE_CALLED,
		CHANGED
	};

	/**
	 * The msg.what codes mSlideShowHandler switches on; a code with no case in that switch is
	 * dropped.
	 */
	public interface SlideShowMsg
	{
		final int SHOW_NORMAL_VIEW = 1;
		final int SHOW_GL_VIEW = 2;
		final int NORMAL_VIEW_MODE = 3;
		final int GL_VIEW_MODE = 4;
		final int UPDATE_SEEKBAR_POS = 5;
		final int PLAY_TARGET_PAGE = 6;
		final int SLIDESHOW_END = 7;
		final int SLIDESHOW_VIEMODE_CHANGE = 8;
		final int SLIDESHOW_EFFECT_END = 16;
		final int SLIDESHOW_FINISH = 17;
	}

	public interface SlideShowType {
		int NONE = -1;

		int PRIMARY_DISPLAY = 0;
		int CONTROLLER_AND_NOTE = 2;

		int MAX = 3;

		int DUAL_MONITOR = 1;
	}

	/**
	 * Its PowerPointPresentation ordinal is the default for the "SLIDESHOW_DOCTYPE" extra read in
	 * initializeEngine.
	 */
	public enum SlideShowDocType
	{
		PowerPointPresentation,
		PowerPointShow
	}

	/**
	 * Values of mStatus for the video overlay. A tap on a slide video moves NONE to START (play
	 * button shown), START to PLAYING, PLAYING to PAUSE and PAUSE back to PLAYING; hiding the
	 * overlay returns it to NONE.
	 */
	public static final int VIDEO_NONE = 0;
	public static final int VIDEO_START = 1;
	public static final int VIDEO_PLAYING = 2;
	public static final int VIDEO_PAUSE = 3;
    protected int m_nExternalViewWidth;
    protected int m_nExternalViewHeight;

	/**
	 * Horizontal pixels a swipe must cover. In onFling a travel of 150 px is ignored and one of
	 * -250 px goes to the next slide; the end screen uses the same threshold.
	 */
	private final int FLING_DISTANCE_THRESHOLD = 200;
	/**
	 * Fallback directory for the engine's temp and bookmark paths when the private folders cannot
	 * be created in initializePPS.
	 */
	private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH + "/";

	/**
	 * Shared engine singleton. finish() sets it to null, and onDestroy also does so for PPS and
	 * PPSX documents, which is why the close path and several callbacks test for null first.
	 */
	protected CoCoreFunctionInterface mCoreInterface = CoCoreFunctionInterface.getInstance();

	protected SlideShowGLSurfaceView mSlideGLImage = null;

	private int mSlideShowDocType = 0;

	private Locale m_oLocaleType = null;
	protected int	m_nDocExtensionType;
	Toast m_oToast = null;
	protected boolean m_bExternalDisplayConnected = false;

	/**
	 * True while the GL view is the active renderer. It starts true, so the first
	 * setViewMode(false) does the switch to the paint board, and OnDrawBitmap uses it to pick
	 * which view to redraw.
	 */
	private boolean m_bIsUseGLES = true;

	protected GestureDetector m_oGestureDetector;

    protected LinearLayout m_oSlideMenuPanel;
    protected LinearLayout m_oSlideSubMenuPanel;

    private AlertDialog m_oAlertDialog = null;



	protected boolean mIsSlideShow = false;
	protected String mFilePath = null;
	protected int mSlideActionBarHeight;
	protected UiSlideShowPopupMenuWindow mPopup = null;
	protected boolean mbPPSFile = false;
	/**
	 * Page handed to slideShowStart and slideShowEnd. It starts from the "start_page" extra,
	 * default 0, and is updated by OnPageMove; the end-screen touch handler treats -1 as a special
	 * case.
	 */
	private int mCurrentPage = 1;
	protected int mTotalPage;
	private int mCurrentPageIndex = 0;
	/**
	 * Videos the engine has reported on the current page, each with its engine index, path and
	 * rectangle. It is cleared on each page move and set to null in slideShowFinish, so readers
	 * check for null.
	 */
	private ArrayList<VideoList> mVideoList;
	private RelativeLayout m_VideoFrame = null;
	private ImageView mVideobtn = null;
	private VideoView mVideo = null;
	private String mCurrentVideoPath;
	/**
	 * Overlay state from the VIDEO_ constants; VideoList has its own private field of the same
	 * name.
	 */
	public int mStatus = VIDEO_NONE;

	/**
	 * These six hold the current page's transition settings as copied by getSlideTransitionInfo.
	 */
	private int mEffectType = 0;
	private int mOptionType = 0;
	private int mDuration = 0;
	private int mAdvClick = 0;
	private int mbAdvTime = 0;
	private int mAdvTime = 0;

	private final int isback = 0;
	private int m_nOrientation = 0;

	/**
	 * Raised when a surface size or the orientation changes and cleared by
	 * changeScreenForSlideShow once the engine and pen state have been resynced.
	 */
	private boolean m_bChangeScreenForSlideShow = false;
	/**
	 * Starts NOT_CREATED; see Screen for the transitions.
	 */
	private Screen mScreenChanged = Screen.NOT_CREATED;

	protected  ProgressDialog m_oProgressDialog = null;
	protected String m_szSavePath = null;
	protected boolean m_bSaveAfterClose = false;

	/**
	 * Digits typed on a keyboard; Enter parses them as a page number for targetPlayPage.
	 */
	private String m_szNumberBuf ="";

	/**
	 * Focus target that takes keyboard focus after digit entry or Escape, so that no toolbar
	 * button keeps it.
	 */
	protected FrameLayout m_oDummyFocus = null;

	/**
	 * True in normal mode, where prev and next are hidden and the mode is VIEW; a touch-down or
	 * fling sets it false through setModeChange(false), showing prev and next again.
	 */
	protected boolean misNomalMode = true;

	private boolean m_bAllSlideHide = false;

	protected boolean m_bSlideMenuPriview = true;

	/**
	 * Lets setMode enable engine viewer drawing once, on its first call that gets past the
	 * same-mode and SHOW_END_MODE checks.
	 */
	private boolean mFirstCallPenMode = false;
	
	/**
	 * Gate for touch input and the back key. A non-PPS show sets it in onCreate; a PPS show sets
	 * it in OnTotalLoadComplete and clears it again in OnLoadFail.
	 */
	protected boolean mTotalLoadCompleted = false;
	/**
	 * Makes releaseSlideGL call slideShowEnd at most once even if it is queued more than once; the
	 * finish message is still sent each time.
	 */
	protected boolean mReleaseSlideGL = false;
	/**
	 * slideShowFinish does nothing until the first effect end has been reported.
	 * mCallSlideShowFinish records an earlier request so OnPptSlideShowEffectEnd can run it then,
	 * and OnLoadFail sets this flag so a failed open can still finish.
	 */
	boolean mFirstSlideShowEffretEnd = false;
	private boolean mCallSlideShowFinish = false;

	private boolean mIsPoFormat = false;
	
	private int mLastAccessIndex = -1;
	
	/**
	 * Page from saved state, -1 when none. It is returned to the caller after a storage grant and,
	 * for PPS files, restored with movePage once loading completes.
	 */
	private int mSavedCurrentPage = -1;
	/**
	 * Last code from OnLoadFail, read by askDocumentPassword. The initial 1 matches none of its
	 * cases.
	 */
	private int mOpenErrorCode = 1;
	
	/**
	 * Loading spinner shown while the engine looks up a tapped video. handleOnPPTVideoInfo
	 * dismisses and nulls it, so the next showLoadingProgress builds a new one.
	 */
	private AppCompatProgressDialog mProgressDialog = null;
	
	private String mFileId;
	/**
	 * Bitmap the engine draws a video thumbnail into. It is recycled and replaced on every
	 * OnPptSlideGetVideoThumbnailBitmap call, so callers copy it before the next request.
	 */
	private Bitmap mVideoThumbnail;
	private FmStorageType mOpenStorageType;
	private boolean mIsExcuteByOtherApp;	
	private boolean mWillLaunchChromeCast;

	/**
	 * Runs on the main looper, so views are changed on the UI thread whatever thread posts the
	 * message; releaseSlideGL, for one, sends SLIDESHOW_FINISH from the GL thread.
	 */
	protected Handler mSlideShowHandler = new Handler( Looper.getMainLooper() ) {
		@Override
		public void handleMessage(Message msg)
		{
			// Messages that arrive after finish() has started are dropped.
			if(isFinishing())
				return;
			switch(msg.what)
			{
			case SlideShowMsg.SHOW_NORMAL_VIEW:
				mPaintBoard.setVisibility(View.VISIBLE);
				break;
			case SlideShowMsg.SHOW_GL_VIEW:
				mSlideGLImage.setVisibility(View.VISIBLE);
				break;
			case SlideShowMsg.NORMAL_VIEW_MODE:
				setViewMode(false);
				refreshEraseButtonState();
				break;
			case SlideShowMsg.GL_VIEW_MODE:
				setViewMode(true);
				break;
			case SlideShowMsg.PLAY_TARGET_PAGE:
				targetPlayPage(msg.arg1);
				break;
			case SlideShowMsg.SLIDESHOW_END:
				showEndSlide(true);
				break;
			case SlideShowMsg.SLIDESHOW_VIEMODE_CHANGE:
				// setModeChange(true) hides prev and next, so the switch is skipped while keyboard
				// focus sits on prev, next or close.
				if (!mIbPrePage.hasFocus() && !mIbNextPage.hasFocus() && !mIvClose.hasFocus()) {
					setModeChange(true);
					hideSettingDialogFragment();
				}
				break;
			// Sent by OnCoreNotify for notify type 16; it tears down a video overlay still on
			// screen.
			case SlideShowMsg.SLIDESHOW_EFFECT_END:
				if (mVideo != null) {
					removeVideoView();
				}
				break;
			case SlideShowMsg.SLIDESHOW_FINISH:
				closeDocument();
				break;
			}
		}
	};

	protected void checkBroadcastClientCount() {
	}

	private final SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {

		// First GL surface: marks CREATED, gives the engine the size, starts the renderer's show
		// (which calls back onStart below) and requests a frame.
		@Override
		public void onSurfaceCreated(int width, int height) {
			if (mCoreInterface == null)
				return;

			mScreenChanged = Screen.CREATED;
			mCoreInterface.changeScreen(1, width, height);
			mSlideGLImage.myRenderer.onStartSlideShow(width, height);
			mSlideGLImage.requestRender();
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
			if (mCoreInterface == null)
				return;

            CMLog.e("devtag","[NPC-8894] UxSlideShowActivity - SlideShowGLSurfaceViewListener - onSurfaceChanged() - mScreenChanged : ["+mScreenChanged+"]");

			// A resize that arrives before the state reaches CHANGED first stops the running
			// effect with -3, the same stop code used by onBackPressed, setMode and
			// onChangeScreen.
			if (mScreenChanged.ordinal() < Screen.CHANGED.ordinal())
				mCoreInterface.stopSlideEffect(-3);

			// Raised so that the next changeScreenForSlideShow resends pen state after this
			// resize.
			m_bChangeScreenForSlideShow = true;
			mCoreInterface.changeScreen(1, width, height);
			mScreenChanged = Screen.CHANGED;
		}

		@Override
		public void onSurfaceDestroyed() {
		}
	};

	/**
	 * Listener for the paint board surface. Its creation marks the show as running and posts
	 * NORMAL_VIEW_MODE, which makes the paint board the active view.
	 */
	private final SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {
		@Override
		public void onSurfaceCreated(int width, int height) {
			mIsSlideShow = true;
			mSlideShowHandler.sendEmptyMessage(SlideShowMsg.NORMAL_VIEW_MODE);
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
			if(isFinishing())
				return;
			// The flag is raised even when the resize is not forwarded, so a later
			// changeScreenForSlideShow still resyncs.
			m_bChangeScreenForSlideShow = true;

			// While the GL view is visible and an effect is playing, the resize is not sent to the
			// engine.
			if(mSlideGLImage.getVisibility()==View.VISIBLE && mCoreInterface.isSlideShow())
				return;

			mCoreInterface.changeScreenForSlideShow(1, width, height);
		}

		@Override
		public void onSurfaceDestroy() {
			// When the paint board surface goes away, the GL renderer is put into sync mode.
			mSlideGLImage.myRenderer.setbGLSync(true);
		}
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy. An HDMI intent without the "state"
	 * extra reads as false and ends the show, while a Wi-Fi display intent without it reads -1 and
	 * is ignored.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_HDMI_PLUGGED.equals(action)) {
				if (!intent.getBooleanExtra("state", false))
					onBackPressed();
			} else if (ACTION_WIFI_DISPLAY.equals(action) && intent.getIntExtra("state", -1) == 0) {
				onBackPressed();
			}
		}
	};

	/**
	 * Window flags and the navigation bar are set before super.onCreate and setContentView,
	 * because Android requires requestWindowFeature before content is added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		hideNavagtionbar();
		super.onCreate(savedInstanceState);

		if (mIsPhone)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		Intent intent = getIntent();
		mFilePath = intent.getStringExtra("key_filename");
		mSlideActionBarHeight = intent.getIntExtra("actionbar_height", 0);
		mbPPSFile = intent.getBooleanExtra("key_pps", false);
		m_nDocExtensionType = intent.getIntExtra("file_type", 0);
		mCurrentPage = intent.getIntExtra("start_page", 0);
		mIsPoFormat = intent.getBooleanExtra("isPoFormatFile", false);
		mFileId = intent.getStringExtra("file_id");
		fileName = intent.getStringExtra("file_name");
		int openCategoryType = intent.getIntExtra("openCategoryType", 0);
		// The extra indexes FmStorageType.values() directly, so a value outside that array throws
		// here.
		mOpenStorageType = FmStorageType.values()[openCategoryType];
		mIsExcuteByOtherApp = intent.getBooleanExtra("by_other_app", false);

		setContentView(R.layout.slide_show);
		setTitle(getString(R.string.string_slide_subtoolbar_slideshow_title));

		mVideoList = new ArrayList<VideoList>();

		// Restored state overrides the intent's PPS flag and supplies the page to go back to.
		if (savedInstanceState != null) {
			mSavedCurrentPage = savedInstanceState.getInt("slide_show_current_page");
			mbPPSFile = savedInstanceState.getBoolean("is_pps_type");
		}

		CMLog.i("LC", "UxSlideShowActivity - onCreate() - mbPPSFile : [" + mbPPSFile + "]");

		// A non-PPS show counts as loaded at once and gets its gesture detector now; a PPS show
		// waits for OnLoadComplete and OnTotalLoadComplete.
		if (!mbPPSFile)
			mTotalLoadCompleted = true;

		if (mTotalLoadCompleted)
			initializeGestureDetector();

		// Surfaces come first: initializeUi builds the popup around mPaintBoard, and initializePPS
		// hides mSlideGLImage.
		initializeSurfaceView();
		initializeEngine();
		initializeUi();

		if (mbPPSFile) {
			initializePPS();
		} else {
			mPaintBoard.initMarkerSetting();
			mPaintBoard.setExtentionDoctype(m_nDocExtensionType);
		}

		// mMode is still null here, so this call passes setMode's same-mode check and pushes VIEW,
		// color and size to the engine.
		setMode(PenMode.VIEW);
		m_nOrientation = getResources().getConfiguration().orientation;
		m_oDummyFocus = (FrameLayout) findViewById(R.id.focus_dummy);
		setCtrlTabGroups(new int[]{R.id.slide_menu_panel});
		mIsClicking = false;
		getSlideTransitionInfo();
		mCoreInterface.setVideoListener(this);
		// The display receiver is registered last and matched by unregisterReceiver in onDestroy.
		PermissionHelper.checkPermission(this);
		IntentFilter displayFilter = new IntentFilter(ACTION_HDMI_PLUGGED);
		displayFilter.addAction(ACTION_WIFI_DISPLAY);
		registerReceiver(mBroadcastReceiver, displayFilter);
	}

	/**
	 * Saves the engine's current page under the key onCreate reads into mSavedCurrentPage.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		CMLog.i("PERMISSION", "UxSlideShowrActivity - onSaveInstanceState() - mCoreInterface.getCurrentPageNumber() : [" + mCoreInterface.getCurrentPageNumber() + "]");
		outState.putInt("slide_show_current_page", mCoreInterface.getCurrentPageNumber());
		outState.putBoolean("is_pps_type", mbPPSFile);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Four outcomes for a storage request: denied on a normal show opens the permission dialog;
	 * denied on a PPS show finishes; granted on a normal show returns result 10482 with the saved
	 * page and finishes; granted on a PPS show only logs and stays open.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty grantResults array, as for an interrupted request, is ignored.
		if (requestCode == PermissionHelper.REQUEST_STORAGE && grantResults.length > 0) {
			CMLog.d("PERMISSION", "UxSlideShowActivity - onRequestPermissionsResult() - grantResults[0] : [" + grantResults[0] + "]");

			if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				if (!mbPPSFile)
					PermissionHelper.showPermissionDialog(this);
				else
					finish();
			} else if (!mbPPSFile) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("slide_show_current_page", mSavedCurrentPage);
				setResult(10482, resultIntent);
				CMLog.w("PERMISSION", "UxSlideShowrActivity - onRequestPermissionsResult() - mSavedCurrentPage : [" + mSavedCurrentPage + "]");
				finish();
			} else {
				CMLog.w("PERMISSION", "UxSlideShowrActivity - onRequestPermissionsResult() - mbPPSFile!!!!!!!");
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
			return;

		if (m_bSlideMenuPriview) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	/**
	 * Keyboard control. For example, typing 1 and 2 then Enter plays page 12. Any key other than a
	 * digit or Enter clears the buffer before the switch runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if( keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 )
		{
			// The digit is the key code's distance from KEYCODE_0, so KEYCODE_7 appends "7".
			m_szNumberBuf += Integer.toString( keyCode - KeyEvent.KEYCODE_0 );
			m_oDummyFocus.requestFocus();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_ENTER )
		{
			int nPageNum;
			try {
				// An empty buffer, or digits beyond int range such as "99999999999", throw here;
				// the key is consumed and the buffer is left as it was.
				nPageNum = Integer.parseInt( m_szNumberBuf );
			} catch (NumberFormatException e) {
				return true;
			}
			targetPlayPage( nPageNum );
			m_szNumberBuf = "";
			return true;
		} else {
			m_szNumberBuf = "";
		}
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MOVE_HOME:
			firstSlide();
			return true;
		case KeyEvent.KEYCODE_MOVE_END:
			lastSlide();
			return true;
		case KeyEvent.KEYCODE_PAGE_UP:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Only unmodified keys navigate; with Shift or another meta key pressed the event goes
			// on to super.onKeyDown.
			if (event.getMetaState() == 0) {
				previousSlide();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_PAGE_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (event.getMetaState() == 0) {
				nextSlide();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_ESCAPE:
			// Escape returns to VIEW mode only when one of the tool buttons holds focus; otherwise
			// it falls through to super.
			if (mIbSettingMode.hasFocus() || mIbErase.hasFocus() || mIbEraseAll.hasFocus()) {
				setMode(PenMode.VIEW);
				refreshModeButtonState(false);
				m_oDummyFocus.requestFocus();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the view's content description as a tooltip; returning false when there is none leaves
	 * the long press to default handling.
	 */
	@Override
	public boolean onLongClick(View v) {
		CharSequence description = v.getContentDescription();
		String szTip = description == null ? null : description.toString();
		if (szTip != null && szTip.length() > 0) {
			EditorUtil.showToolTip(this, v, szTip);
			return true;
		}
		return false;
	}

	/**
	 * Because this activity handles configuration changes itself, a rotation or locale change
	 * arrives here instead of recreating it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // Set before super so that a GL onSurfaceChanged arriving during the change stops the
        // running effect first.
        mScreenChanged = Screen.CHANGE_CALLED;
		super.onConfigurationChanged(newConfig);

		// Any playing video is stopped, since its overlay was placed in the old layout's
		// coordinates.
		videoStop();

		if(m_nOrientation != newConfig.orientation) {
			m_nOrientation = newConfig.orientation;

			onChangeScreen(m_nOrientation);
		}


		// m_oLocaleType starts null, so the first configuration change always pushes the locale to
		// the engine; later ones push it only when the locale differs.
		if( m_oLocaleType == null || !m_oLocaleType.equals(newConfig.locale) ) {
			m_oLocaleType = newConfig.locale;
			mCoreInterface.setLocale( EditorUtil.getLocaleType( m_oLocaleType ) );

			if( m_oAlertDialog != null )
				m_oAlertDialog.dismiss();
		}
	}


	/**
	 * Pointer and pen toggle between their own mode and VIEW and swap their icons; erase toggles
	 * between ERASER and MARKER by its selected state.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.pointer_btn) {
			if (mMode != PenMode.POINTER) {
				setMode(PenMode.POINTER);

				mIbPointer.setBackgroundDrawable(getResources().getDrawable(R.drawable.vi_ico_show_laser_s));
				mIbPen.setBackgroundDrawable(getResources().getDrawable(R.drawable.vi_ico_show_pen_n));
				refreshModeButtonState(false);
			}
			else {
    			setMode(PenMode.VIEW);
    			mIbPointer.setBackgroundDrawable(getResources().getDrawable(R.drawable.vi_ico_show_laser_n));
    			refreshModeButtonState(false);
			}
		}
		else if (view.getId() == R.id.pen_btn) {
			if (mMode != PenMode.MARKER) {
				setMode(PenMode.MARKER);
				mIbPen.setBackgroundDrawable(getResources().getDrawable(R.drawable.vi_ico_show_pen_s));

                mIbPointer.setBackgroundDrawable(getResources().getDrawable(R.drawable.vi_ico_show_laser_n));
				refreshModeButtonState(false);
			} else {
    			setMode(PenMode.VIEW);
				mIbPen.setBackgroundDrawable(getResources().getDrawable(R.drawable.vi_ico_show_pen_n));
				refreshModeButtonState(false);
			}
		} else if(view.getId() == R.id.erase_button) {
			// The erase button's selected state is the only record of whether ERASER was chosen
			// from here.
			if(!mIbErase.isSelected()) {
				mIbErase.setSelected(true);
				setMode(PenMode.ERASER);
			} else {
				mIbErase.setSelected(false);
				setMode(PenMode.MARKER);
			}
		} else if (view.getId() == R.id.previous_slide_button) {
			previousSlide();
		} else if (view.getId() == R.id.next_slide_button) {
			nextSlide();
		} else if(view.getId() == R.id.erase_all_button) {
			Eraseall();
		} else if (view.getId() == R.id.slide_show_close) {
			onClickClose(view);
		} else if (view.getId() == R.id.setting_button) {
			// showSettingDialogFragment returns early in ERASER mode, so the mode drops back to
			// MARKER before the dialog opens.
			if(mMode == PenMode.ERASER) {
				mIbErase.setSelected(false);
				setMode(PenMode.MARKER);
			}
			view.setSelected(true);
			showSettingDialogFragment();
		}
	}

	/**
	 * The storage case mirrors the granted path of onRequestPermissionsResult and returns the same
	 * 10482 result with the saved page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
			case PermissionHelper.REQUEST_STORAGE:
				
				CMLog.e("PERMISSION", "UxSlideShowActivity - onActivityResult()");
				
				int permissionCheck = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
				
				CMLog.i("PERMISSION", "UxSlideShowActivity - onActivityResult() - permissionCheck : ["+permissionCheck+"]");
				
				if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
					
					
					Intent resultIntent = new Intent();
					resultIntent.putExtra("slide_show_current_page", mSavedCurrentPage);
					setResult(10482, resultIntent);

                    CMLog.w("PERMISSION", "UxSlideShowrActivity - onActivityResult() - mSavedCurrentPage : ["+mSavedCurrentPage+"]");

					finish();
				} else {
					PermissionHelper.showPermissionDialog(this);
				}
			break;
			// Passes a "color" extra to the settings dialog if it is showing; a result without
			// that extra gives color 0.
			case 60:
				Fragment fragment = getFragmentManager().findFragmentByTag("SlideShowModeConfig");
				if (fragment != null && fragment.isVisible() && data != null) {
					final UiSlideShowModeConfigDialogFragment configFragment = (UiSlideShowModeConfigDialogFragment) fragment;
					configFragment.setColor(data.getIntExtra("color", 0));
				}
				break;
				}
	}

	/**
	 * Static, so the re-entry guard of nextSlide and previousSlide is shared by every instance in
	 * the process; onCreate and slideShowFinish reset it.
	 */
	static protected Object mClickingSync = new Object();
	static protected boolean mIsClicking = false;

	/**
	 * Ignored until loading has completed and once finishing has begun. A playing GL effect is
	 * stopped first; then ink either raises the save prompt or, if there is none, is erased and
	 * the show ends.
	 */
	@Override
	public void onBackPressed() {

		if (!mTotalLoadCompleted) {
			return;
		}

		if(isFinishing())
			return;

	    if(mCoreInterface != null && mSlideGLImage.getVisibility()==View.VISIBLE && mCoreInterface.isSlideShow())
			mCoreInterface.stopSlideEffect(-3);
		// Ink drawn in the show is offered for saving before it is erased.
		if (mCoreInterface.getSlideShowPenDataAvailable()) {
			if (m_oSaveConfirmDialog == null || !m_oSaveConfirmDialog.isVisiable())
				showSaveConfirmPopup();
			return;
		}
		EraseallSlide();		
		slideShowFinish();
	}

	/**
	 * Closes the show once the first effect end has been reported. An earlier call only records
	 * the request, and OnPptSlideShowEffectEnd calls this again. Touch listeners are detached,
	 * video is stopped and the GL release is queued.
	 */
	public void slideShowFinish() {

        CMLog.i("LC", "UxSlideShowActivity - slideShowFinish()");

        mCallSlideShowFinish = true;
		// mCallSlideShowFinish is already set, so the deferred call can be replayed.
		if(!mFirstSlideShowEffretEnd)
			return;
		if(isFinishing())
			return;

		setMode(PenMode.VIEW);
		if(m_oGestureDetector != null){
			m_oGestureDetector.setOnDoubleTapListener(null);
			m_oGestureDetector = null;
		}
		if(mPaintBoard != null)
			mPaintBoard.setOnTouchListener(null);
		if(mSlideGLImage != null)
			mSlideGLImage.setOnTouchListener(null);
		if(mEndSlideLayout != null)
			mEndSlideLayout.setOnTouchListener(null);
		stopPlaybackIfAvailable();
		mVideo = null;
		mIsClicking = false;
		if( mVideoList != null)
		{
			mVideoList.clear();
			mVideoList = null;	
		}
		// The paint board enters its end mode before GL teardown begins.
		mPaintBoard.EnableEndMode();
		if(mSlideShowHandler == null)
			finish();
		else
		{
			releaseSlideGL();
		}
	}

	/**
	 * Runs on the SLIDESHOW_FINISH message. A PPS show closes the engine and finishes later
	 * through OnCloseDoc; any other show finishes at once without closing the engine.
	 */
	public void closeDocument() {

        CMLog.i("LC", "UxSlideShowActivity - closeDocument()");

        if(mbPPSFile && mCoreInterface != null){
			mCoreInterface.deleteOpenedFileList(mFilePath);
			mCoreInterface.closeEngine();
        }
		else
			finish();
	}

	/**
	 * Drops the engine reference before the framework finish, so code that runs later sees null.
	 */
	@Override
	public void finish() {

		CMLog.i("LC", "UxSlideShowActivity - finish()");
		
		if( mCoreInterface != null )
			mCoreInterface = null;
		
		super.finish();
	}

	/**
	 * Queued onto the GL thread so slideShowEnd runs with the renderer, and the handler message
	 * then brings the close back onto the main thread.
	 */
	public void releaseSlideGL() {

		if(mSlideGLImage == null)
			return;
		
		// mReleaseSlideGL guards slideShowEnd, so a second queued run only resends
		// SLIDESHOW_FINISH.
		mSlideGLImage.queueEvent(new Runnable() {
			@Override
			public void run() {
				if(!mReleaseSlideGL) {
					mReleaseSlideGL = true;
	    			mCoreInterface.slideShowEnd(mSlideGLImage.getWidth(), mSlideGLImage.getHeight(), mCurrentPage, 0, 0, 0);
				}
				if(mSlideShowHandler!=null)
				{
					mSlideShowHandler.sendEmptyMessage(SlideShowMsg.SLIDESHOW_FINISH);
				}
			}
		});
	}

	/**
	 * No-op when the requested renderer is already active. Switching to the paint board shows it,
	 * resyncs the screen, draws it, and only then hides the GL view, so one of them is always
	 * visible.
	 */
	protected void setViewMode(boolean useGLES) {
		if (m_bIsUseGLES == useGLES)
			return;

		m_bIsUseGLES = useGLES;
		if (m_bIsUseGLES) {
			mSlideGLImage.setVisibility(View.VISIBLE);
		} else {
			mPaintBoard.setVisibility(View.VISIBLE);
			changeScreenForSlideShow(false);
			mPaintBoard.drawAllContents();
			mSlideGLImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Null until the first setMode call in onCreate.
	 */
	protected PenMode mMode;


	protected ToggleButton 	mIbPointer;
	protected ToggleButton 	mIbPen;
	protected ImageButton 	mIbErase;
	protected ImageButton 	mIbEraseAll;
	protected ImageButton 	mIbSettingMode;
	protected ImageButton 	mIbPrePage;
	protected ImageButton 	mIbNextPage;

	protected RelativeLayout m_oSeekbarLayoutHolder;

	/**
	 * Built on first use and reused; showSaveConfirmPopup checks its visibility so it is not shown
	 * twice.
	 */
	protected UiMessageDialog m_oSaveConfirmDialog =null;

	protected FrameLayout mEndSlideLayout;
	protected TextView mEndSlideText;
	protected ImageView mIvClose;
	protected RelativeLayout mDuringSlideLayout;


	/**
	 * The editor and viewer callbacks from here down to OnPptSlideexInsert have no part in the
	 * show: each does nothing or returns null or 0.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int pageNum, int width, int height, Bitmap.Config pixelBitType) {
		return null;
	}
	
	@Override
	public int GetPageListCount() {
		return 0;
	}

	@Override
	public int[] GetPageList() {
		return null;
	}

	@Override
	public Bitmap GetChartThumbnailBitmap(int objectIndex, int width, int height, Bitmap.Config bitmapConfig) {
		return null;
	}

	@Override
	public Bitmap GetPageThumbnailBitmap(int pageNum, int width, int height) {
		return null;
	}

	@Override
	public void OnBookMarkEditorMode() {

	}

	@Override
	public void OnCoreNotify2(int type, int value) {

	}

	@Override
	public void OnDrawGetChartThumbnail(int objectIndex) {

	}

	@Override
	public void OnDrawGetPageThumbnail(int pageNum) {

	}

	@Override
	public void OnDrawThumbnailBitmap(int pageNum) {

	}

	@Override
	public void OnEditCopyCut(int type, int objectType, int length, String text, String html, String path, int extra, String extraText) {

	}

	@Override
	public void OnEditOrViewMode(int mode, int extra) {

	}

	@Override
	public void OnGetThumbnailPreview() {

	}

	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int pageNum, int width, int height, int index, Bitmap.Config bitmapConfig, int extra) {
		return null;
	}

	@Override
	public void OnIMEInsertMode() {

	}

	@Override
	public void OnInsertFreeformShapes() {

	}

	@Override
	public void OnInsertTableMode() {

	}

	@Override
	public void OnModifiedDoc() {

	}

	@Override
	public void OnNewDoc(int result) {

	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {

	}

	@Override
	public void OnPrintMode(String path) {

	}

	@Override
	public void OnPrintedCount(int count) {

	}

	@Override
	public void OnProgress(int total, int currnet) {

	}

	@Override
	public void OnProgressStart(int total) {

	}

	@Override
	public void OnSearchMode(int count, int SearchCount, int FirstPageIndex, int LastPageIndex) {

	}

	@Override
	public void OnSeekListResult(int count, int itemIndex, String title,
								 int pageIndex, int totalPageCount) {

	}

	@Override
	public void OnSpellCheck(String oldWord, int paraCount, int wordCount,
							 int startPos, int endPos, int checkType, int errorCount, int errorID,
							 int selectWordCount) {

	}

	@Override
	public void OnTextToSpeachString(String pszBook) {

	}

	@Override
	public void OnUndoOrRedo(boolean bUndo, int nAction, int[] pages) {
		
	}

	@Override
	public void OnUndoRedoInfo(int nAction, int[] pages) {

	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int index, int extra) {

	}

	@Override
	public void OnPptDrawSlidesBitmap(int pageNum) {

	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int index, int extra, Bitmap.Config bitmapConfig, int width, int height, int layoutIndex,
			boolean isSelected, String name) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int width, int height) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int pageNum, int extra, int width, int height, Bitmap.Config bitmapConfig, boolean isHidden, String name) {
		if (width != 0 && height != 0)
			return null;
		return null;
	}

	@Override
	public void OnPptOnDrawSlidenote(int pageNum) {

	}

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
	public void OnPptSlideexInsert(int[] pages) {

	}
	
	/**
	 * Creates and shows a non-cancelable spinner only when none exists; a second call while one is
	 * held does nothing.
	 */
	private void showLoadingProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new AppCompatProgressDialog(this, DlgFactory.getDefaultAlertDialogStyle(this));
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(getString(R.string.string_progress_loading));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			}
		}
	
	/**
	 * Built either in onCreate (normal show) or in OnLoadComplete (PPS), and set as its own
	 * double-tap listener.
	 */
	private void initializeGestureDetector() {



		GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {


			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);

			}

			// Outside VIEW mode a drag is claimed as a scroll, so mScrolling is set until the
			// touch listener sees the finger lift.
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mMode == PenMode.VIEW)
					return false;
				if (!mScrolling) {
					mScrolling = true;
				}
				return true;
			}

			// Any touch-down outside normal mode calls setModeChange(false) again; returning true
			// lets the detector go on to taps and flings.
			public boolean onDown(MotionEvent e) {
				if(misNomalMode == false) {
					setModeChange(false);
				}
				return true;
			}

			// In VIEW mode a tap opens the hyperlink popup, starts or toggles a slide video, or
			// else toggles the toolbar; in other modes it only toggles the toolbar.
			public boolean onSingleTapUp(MotionEvent e) {
				if (mMode == PenMode.VIEW) {
					EV.HYPER_LINK_EDITOR hyperLink = mCoreInterface.getHyperLinkInfo((int)e.getX(), (int)e.getY());
					// links of type 14 do not open the hyperlink popup
					if (hyperLink == null || !hyperLink.bUse || hyperLink.nLinkType == 14) {
						int x = (int) e.getX();
						int y = (int) e.getY();
						// The spinner appears only when the tapped point lies outside every known
						// video rectangle, that is for a video the engine has not reported yet;
						// its details come back through OnPPTSlideVideoInfo.
						if (mCoreInterface.isSlideVideo(x, y) > 0 && mVideoList != null) {
							if (!mVideoList.isEmpty()) {
								boolean isListed = false;
								for (int i = 0, count = mVideoList.size(); i < count; i++) {
									if (mVideoList.get(i).getVideoRect().contains(x, y)) {
										isListed = true;
										break;
									}
								}
								if (!isListed)
									showLoadingProgress();
							} else {
								showLoadingProgress();
							}
							mCoreInterface.getSlideVideoInfo(x, y);
							return true;
						}
						// A tap away from any video stops and hides the overlay before toggling
						// the tools.
						stopPlaybackIfAvailable();
						if (mVideo != null && mVideo.getVisibility() == View.VISIBLE) {
							setVisibleAllVideoResources(View.INVISIBLE);
						}
						// Passing the current visibility inverts it: visible tools are hidden and
						// hidden ones shown.
						refreshModeButtonState(isShowingUITool());
						return true;
					} else {


						mPopup.setPosition((int) e.getX(), (int) e.getY());
						mPopup.setHyperlink(hyperLink);
						mPopup.show();
					}

					return true;
				}
				// Returning false in pen modes leaves the tap to the paint board, which already
				// got the event.
				refreshModeButtonState(isShowingUITool());
				return false;
			}   

			// Only in VIEW mode does a long enough horizontal fling change slides. For example, a
			// fling from x=600 to x=300 gives diff -300 and goes to the next slide, while +150 is
			// ignored.
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (misNomalMode == false) {
					setModeChange(false);
				}
					if(mMode != PenMode.VIEW) {
					return true;
				}
				float diff = e2.getX() - e1.getX();
				// The threshold is checked on the absolute distance, so short flings in either
				// direction are consumed without moving.
				if(Math.abs(diff) < FLING_DISTANCE_THRESHOLD) {
					return true;
				}

				
				if(diff < 0) {
					nextSlide();
				} else {
					previousSlide();
				}
				return true;

			}

			// Double taps are consumed so they do not reach other handlers.
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {

				return true;
			}
		};
		
		m_oGestureDetector = new GestureDetector(this, onGestureListener);
		m_oGestureDetector.setOnDoubleTapListener(onGestureListener);
	}

	protected PaintBoardView mPaintBoard;
	private int mPointColor;

	/**
	 * Both surfaces share mPaintBoardTouchListener; the GL view gets the effect listeners and the
	 * paint board the normal-view ones.
	 */
	protected void initializeSurfaceView() {


		ViewStub stub = (ViewStub)findViewById(R.id.stub_paint_board);
		if( stub != null ) {
			stub.inflate();
		}

		mPaintBoard = (PaintBoardView) findViewById(R.id.paintboard);
		mPaintBoard.setOnTouchListener(mPaintBoardTouchListener);
		mPaintBoard.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
		mPaintBoard.setOnPaintBoardDrawListener(this);

		mSlideGLImage = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
		// The GL view is placed in the media-overlay layer above the paint board.
		mSlideGLImage.setZOrderMediaOverlay(true);
		mSlideGLImage.setOnTouchListener(mPaintBoardTouchListener);
		mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
		mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);

		// The paint board starts hidden; SHOW_NORMAL_VIEW or setViewMode(false) reveal it later.
		mPaintBoard.setVisibility(View.INVISIBLE);
	}

	/**
	 * Registers this activity for the engine's editor, PPT and viewer callbacks and reads the page
	 * count.
	 */
	private void initializeEngine() {


		mCoreInterface.setListener(this, this, null, this, null, null);

		int nLayoutWidth = getWindowManager().getDefaultDisplay().getWidth();
		int nLayoutHeight = getWindowManager().getDefaultDisplay().getHeight();
		Intent i = getIntent();


		// Falls back to PowerPointPresentation when the caller sends no doc type.
		mSlideShowDocType = getIntent().getIntExtra("SLIDESHOW_DOCTYPE", SlideShowDocType.PowerPointPresentation.ordinal());

		mTotalPage = mCoreInterface.getPageCount();

	}


	/**
	 * Enables or disables the toolbar together.
	 */
	protected void setButtonEnable(boolean enable)
	{
		mIbSettingMode.setEnabled(enable);
		mIbPrePage.setEnabled(enable);
		mIbNextPage.setEnabled(enable);
		mIvClose.setEnabled(enable);

		// For a PPS file both erase buttons stay disabled whatever the argument.
		if(mbPPSFile == false) {
			mIbErase.setEnabled(enable);
			mIbEraseAll.setEnabled(enable);
		} else {
			mIbErase.setEnabled(false);
			mIbEraseAll.setEnabled(false);
		}
	}

	/**
	 * Shared by both surfaces. The paint board gets every event first for ink; then a finished
	 * scroll refreshes the erase buttons, and the gesture detector sees the event last.
	 */
	private final View.OnTouchListener mPaintBoardTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Before loading completes, touches are not consumed and go to the views below.
			if (!mTotalLoadCompleted)
				return false;

			// Returning true below keeps the whole gesture coming to this listener.
			mPaintBoard.onTouchEvent(event);
			if(mScrolling && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
				mScrolling = false;
				refreshEraseButtonState();
			}
			m_oGestureDetector.onTouchEvent(event);
			return true;
		}
	};

	/**
	 * Filled by makeVideoThumbListAndSend with thumbnail copies and matching engine video ids, in
	 * the same order.
	 */
	ArrayList<Bitmap> videoThumbnailList = new ArrayList<Bitmap>();
	ArrayList<Integer> videoIDList = new ArrayList<Integer>();

	protected void initializeUi() {

		m_oSlideMenuPanel = (LinearLayout)findViewById(R.id.slide_menu_panel);
		m_oSlideSubMenuPanel = (LinearLayout)findViewById(R.id.slide_submenu_panel);
		mIbPointer = (ToggleButton)findViewById(R.id.pointer_btn);
		mIbPointer.setOnClickListener(this);
		mIbPointer.setOnLongClickListener(this);

		mIbPen = (ToggleButton)findViewById(R.id.pen_btn);
		mIbPen.setOnClickListener(this);
		mIbPen.setOnLongClickListener(this);


		mIbErase = (ImageButton)findViewById(R.id.erase_button);
		mIbErase.setOnClickListener(this);
		mIbErase.setOnLongClickListener(this);

		mIbEraseAll = (ImageButton)findViewById(R.id.erase_all_button);
		mIbEraseAll.setOnClickListener(this);
		mIbEraseAll.setOnLongClickListener(this);
		// Touching erase-all while the eraser is selected reverts to MARKER before the click;
		// returning false lets the click go on to Eraseall.
		mIbEraseAll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mIbErase.isSelected() && v.getId() == R.id.erase_all_button) {
					mIbErase.setSelected(false);
					setMode(PenMode.MARKER);
				}
				return false;
			}
		});

		mIbSettingMode = (ImageButton)findViewById(R.id.setting_button);
		mIbSettingMode.setOnClickListener(this);
		mIbSettingMode.setOnLongClickListener(this);


		mIbPrePage = (ImageButton)findViewById(R.id.previous_slide_button);
		mIbPrePage.setImageDrawable(CommonControl.getEnableStateDrawable(this, R.drawable.vi_ico_show_prev));
		mIbPrePage.setOnClickListener(this);
		mIbPrePage.setOnLongClickListener(this);
		mIbPrePage.setOnFocusChangeListener(this);

		mIbNextPage = (ImageButton)findViewById(R.id.next_slide_button);
		mIbNextPage.setImageDrawable(CommonControl.getEnableStateDrawable(this, R.drawable.vi_ico_show_next));
        mIbNextPage.setOnClickListener(this);
        mIbNextPage.setOnLongClickListener(this);
        mIbNextPage.setOnFocusChangeListener(this);


		m_oSeekbarLayoutHolder = (RelativeLayout) findViewById(R.id.slide_show_page_move_layout);
		mPopup = new UiSlideShowPopupMenuWindow(this, mPaintBoard);

		mIvClose = (ImageView)findViewById(R.id.slide_show_close);
		mIvClose.setImageDrawable(CommonControl.getEnableStateDrawable(this, R.drawable.vi_ico_show_close));
		mIvClose.setOnClickListener(this);
		mIvClose.setOnLongClickListener(this);
		mIvClose.setOnFocusChangeListener(this);


		ViewStub videoStub = (ViewStub)findViewById(R.id.stub_video_frame);
		if( videoStub != null ) {
			videoStub.inflate();
		}

		m_VideoFrame = (RelativeLayout)findViewById(R.id.videoframelayout);
		mVideobtn = (ImageView)findViewById(R.id.slide_video_btn);
		mVideo = (VideoView)findViewById(R.id.videoview);
		mVideo.setZOrderMediaOverlay(true);
		// Returning true handles the error here, so VideoView shows no dialog of its own, only
		// this toast.
		mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showToast(R.string.string_slide_media_player_error, Toast.LENGTH_SHORT);
				return true;
			}
		});

		mDuringSlideLayout = (RelativeLayout)findViewById(R.id.during_slideshow);
		mEndSlideLayout = (FrameLayout)findViewById(R.id.end_slideshow);
		mEndSlideText = (TextView)findViewById(R.id.end_slideshow_text);
		mEndSlideLayout.setClickable(true);
		// The end screen takes its own swipes: a right swipe past the threshold returns to the
		// slides, a short tap on the left half does the same, and a left swipe or a tap on the
		// right half closes through onBackPressed.
		mEndSlideLayout.setOnTouchListener(new View.OnTouchListener() {
			private float x;
			private float direction;			
			public boolean onTouch(View v, MotionEvent e) {
				if(mCoreInterface == null)
					return false;
				switch(e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = e.getX();
					break;
					
				case MotionEvent.ACTION_UP:
					direction = e.getX() - x;
					// For example, down at x=100 and up at x=400 gives direction 300, a right
					// swipe; a direction of exactly 200 matches neither branch and does nothing.
					if(direction > FLING_DISTANCE_THRESHOLD){
						if(m_bAllSlideHide == false){
							if(!mCoreInterface.isWaiting() || !m_bIsUseGLES)
								showEndSlide(false);
							m_bAllSlideHide = false;
						}
					} else if(direction < FLING_DISTANCE_THRESHOLD){
						// With a layout 1000 px wide, a 10 px tap at x=300 returns to the slides,
						// and a tap at x=700 closes when the engine is not waiting, the page is
						// -1, or GL is not in use.
						if(Math.abs(direction) < FLING_DISTANCE_THRESHOLD && (mEndSlideLayout.getWidth()/2) > e.getX())
							showEndSlide(false);
						else if(!mCoreInterface.isWaiting() || mCurrentPage == -1 || !m_bIsUseGLES)
							onBackPressed();
					}
					break;
				}
				return false;
			}
		});

		// The show opens in normal mode, with buttons enabled only once loading is complete.
		setModeChange(true);
		setButtonEnable(mTotalLoadCompleted);
	}


    /**
     * Normal mode forces VIEW, hides the tools and hides prev and next; leaving it only shows prev
     * and next, without changing the mode.
     */
    public void setModeChange(boolean isNormalMode) {
		if(isNormalMode) {
			misNomalMode = true;
			setMode(PenMode.VIEW);
			refreshModeButtonState(true);
			mIbPrePage.setVisibility(View.GONE);
			mIbNextPage.setVisibility(View.GONE);
		} else {
		    misNomalMode = false;
		    mIbPrePage.setVisibility(View.VISIBLE);
		    mIbNextPage.setVisibility(View.VISIBLE);
        }
	}

	protected void initializePPS() {

		// A native handle is created only when the engine has none yet.
		if( mCoreInterface.getNativeInterfaceHandle() == 0 ) {
			mCoreInterface.setNativeInterfaceHandle(mCoreInterface.initInterfaceHandleAddress());
			mCoreInterface.setInterfaceHandleAddress(mCoreInterface.getNativeInterfaceHandle(), "");
		}

		

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Resources res = getResources();
		mSlideGLImage.setVisibility(View.GONE);

		int local = EditorUtil.getCurrentLocaleType( res );
		String strTempPath = getFilesDir() + "/.polaris_temp/";
		String strClipboardPath = getFilesDir() + "/.clipboard_temp/";
		String strBookMarkPath = getFilesDir()+"/bookmark/";
		// Temp and bookmark folders fall back to DEFAULT_PATH if they cannot be created; the
		// clipboard path is passed on as it is.
		if( !makeDirectory(strTempPath) ) {
			strTempPath = DEFAULT_PATH;
		}
		if( !makeDirectory(strBookMarkPath) ){
			strBookMarkPath = DEFAULT_PATH;
		}

		// MDPI screens get 200, XHDPI screens get 400 and every other density gets 0.
		int nDpiMode = 0;
		if(TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.MDPI) {
			nDpiMode = 200;
		} else if(TargetScreenDpi.getDensityDpi() == TargetScreenDpi.DPI_MODE.XHDPI) {
			nDpiMode = 400;
		}

		mCoreInterface.initializeEngine( display.getWidth(), display.getHeight(), strTempPath, strClipboardPath, strBookMarkPath, nDpiMode);

		// The open call only starts loading; the outcome comes back through OnLoadComplete,
		// OnTotalLoadComplete or OnLoadFail.
		int passByDD = 1;
		mCoreInterface.open(mFilePath, display.getWidth(), display.getHeight(), 32, local, passByDD, 0, 0);


	}
	
    /**
     * The single place where the tool mode reaches the engine. Returning early for a repeated mode
     * means changeScreenForSlideShow must set mMode to NONE to force a resend.
     */
    protected void setMode(PenMode mode) {
		if (mode == mMode)
			return;
        
        mMode = mode;

		// SHOW_END_MODE is stored but sends nothing to the engine or the paint board.
		if (mode == PenMode.SHOW_END_MODE)
			return;
        if(mSlideGLImage.getVisibility()==View.VISIBLE && mCoreInterface.isSlideShow())
			mCoreInterface.stopSlideEffect(-3);
		// The first real mode change switches on engine viewer drawing.
		if(mFirstCallPenMode == false)
		{
			mFirstCallPenMode = true;						
			mCoreInterface.setViewerDrawingShow(true);
		}
        // The paint board gets its mode before its pen color and width are read and passed on.
        mCoreInterface.setPenMode(MODE_UI_TO_CORE_MAP.get(mode), true);       
        
        mPaintBoard.setMode(mode);
        mCoreInterface.setSlideShowPenColor(mPaintBoard.getPenColor());
        mCoreInterface.setSlideShowPenSize(mPaintBoard.getPenWidth());
        
	}

	/**
	 * Dismisses the settings dialog if it is visible and pops the back stack.
	 */
	protected void hideSettingDialogFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragmentSettingDialog = fragmentManager.findFragmentByTag("SlideShowModeConfig");

		if (fragmentSettingDialog != null && fragmentSettingDialog.isVisible()) {
			final UiSlideShowModeConfigDialogFragment configFragment = (UiSlideShowModeConfigDialogFragment) fragmentSettingDialog;
			configFragment.dismiss();
			// Popping the back stack clears the fragment transaction along with the dismissed
			// dialog.
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Opens the pen or pointer settings dialog unless it is already showing or ERASER is active.
	 * The width scale is 7: a pen width of 21 appears as 3 and a chosen 4 sets 28, while integer
	 * division shows a width of 20 as 2.
	 */
	protected void showSettingDialogFragment() {
		FragmentManager fragmentManager = getFragmentManager();

		Fragment fragmentSettingDialog = fragmentManager.findFragmentByTag("SlideShowModeConfig");
		if (fragmentSettingDialog != null && fragmentSettingDialog.isVisible())
			return;

		if (mMode == PenMode.ERASER)
			return;

		// mIbSettingMode's id is passed to the fragment.
		final UiSlideShowModeConfigDialogFragment fragment = UiSlideShowModeConfigDialogFragment.newInstance(mMode, mIbSettingMode.getId(), mPaintBoard.getPenColor(), mPaintBoard.getPenWidth() / 7);
		fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				hideNavagtionbar();

				mIbSettingMode.setSelected(false);
			}
		});
		fragment.setOnConfigurationChangeListener(new UiFreeDrawingConfigFragment.OnConfigurationChangeListener() {

			@Override
			public void onWidthChanged(int width) {
				mPaintBoard.setPenWidth(width * 7);
			}

			@Override
			public void onColorChanged(int color) {
				// A color picked in POINTER mode is also kept in mPointColor.
				if( mPaintBoard.getMode() == PenMode.POINTER) {
					mPointColor = color;
				}

				mPaintBoard.setPenColor(color);
			}

			@Override
			public void onChangedMode(int mode) {
				// Only marker variants 2 and 5 are accepted; they replace the engine value MARKER
				// maps to, and the dialog is given the current pen width.
				if( mode == 2 || mode == 5) {
					MODE_UI_TO_CORE_MAP.put(PenMode.MARKER, mode);
					fragment.setPenSize(mPaintBoard.getPenWidth());
				}
			}

		});

		fragment.show(getFragmentManager(), "SlideShowModeConfig");
	}

	/**
	 * Advances one step under the shared click guard. If a GL effect is playing, the press only
	 * stops it with -1. A slide with no effect plays directly on the paint board; otherwise the
	 * renderer plays it, which leads to onPlay with code 2.
	 */
	protected void nextSlide(){
		synchronized (mClickingSync) {
			if (mIsClicking)
				return;
			
			mIsClicking = true;		
			videoStop();
			// The guard is released on this early return too, so a later press is not locked out.
			if(mSlideGLImage.getVisibility()==View.VISIBLE && mCoreInterface.isSlideShow()) {
				mCoreInterface.stopSlideEffect(-1);
				mIsClicking = false;
				return;
			}
			// Code 2 is used for forward steps throughout, both here and in the renderer's onPlay.
			if(mCoreInterface.isNoneEffect(2, 0)){
				changeScreenForSlideShow(false);
				mCoreInterface.slideShowPlay(2);
			} else {
				mSlideGLImage.myRenderer.onPlaySlideShow(2, 0);
				setViewMode(true);
				mSlideGLImage.requestRender();
			}
			mIsClicking = false;		
			refreshEraseButtonState();
		}
	}
	
	/**
	 * Same steps as nextSlide with code 1 and stop code -2.
	 */
	protected void previousSlide() {
		synchronized (mClickingSync) {
			if (mIsClicking)
				return;

			// On page 1, or when the engine reports 0, the press is ignored before the guard is
			// taken.
			if(mCoreInterface.getCurrentPageNumber() < 2)
				return;
			
			mIsClicking = true;
			videoStop();
			if(mSlideGLImage.getVisibility()==View.VISIBLE && mCoreInterface.isSlideShow()) {
				mCoreInterface.stopSlideEffect(-2);
				mIsClicking = false;
				return;
			}
			if(mCoreInterface.isNoneEffect(1, 0)) {
				changeScreenForSlideShow(false);
				mCoreInterface.slideShowPlay(1);
			} else {
				mSlideGLImage.myRenderer.onPlaySlideShow(1, 0);
				setViewMode(true);
				mSlideGLImage.requestRender();
			}
			mIsClicking = false;
			refreshEraseButtonState();
		}
	}
	
	/**
	 * Plays a given page with code 5, from the keypad or the PLAY_TARGET_PAGE message, after
	 * stopping video and cancelling a stroke in progress.
	 */
	protected void targetPlayPage(int nTargetPageNo) {
		videoStop();
		if(mPaintBoard != null) mPaintBoard.cancelDrawing();
		// A jump made from the end screen first returns to the slide view.
		if (isEndSlide())
			showEndSlide(false);
		
		if(mCoreInterface.isNoneEffect(5, 0)) {
			changeScreenForSlideShow(false);
			mCoreInterface.slideShowPlay(5, nTargetPageNo, -1);
		} else {
			mSlideGLImage.myRenderer.onPlaySlideShow(5, nTargetPageNo);
			setViewMode(true);
			mSlideGLImage.requestRender();
		}
	}
	
	/**
	 * Home on the first page acts like back; otherwise it plays code 3 on the paint board.
	 */
	protected void firstSlide() {
		int pagenum = mCoreInterface.getCurrentPageNumber();
		if (pagenum == 1) {
			onBackPressed();
			return;
		}
		changeScreenForSlideShow(false);
		mCoreInterface.slideShowPlay(3);
	}
	
	/**
	 * End on the last slide acts like back; otherwise it plays code 4. The screen resync runs in
	 * both cases.
	 */
	protected void lastSlide() {
		changeScreenForSlideShow(false);
		if (mCoreInterface.IsLastSlideShow()) {
			onBackPressed();
			return;
		}
		mCoreInterface.slideShowPlay(4);
	}
	
	/**
	 * Erase-all button: removes the viewer drawing and updates the erase buttons.
	 */
	protected void Eraseall() {
		mCoreInterface.removeAllViewerDrawing();
		refreshEraseButtonState();
	}
	
	/**
	 * Used on exit after the save prompt was skipped or declined; removes the show's pen data.
	 */
	protected void EraseallSlide() {
		mCoreInterface.removeSlideshowPen();

		refreshEraseButtonState();
	}
    
    /**
     * The erase buttons show only in MARKER and ERASER modes and are enabled only when the current
     * page has pen data.
     */
    protected void refreshEraseButtonState(){
		if (mMode == PenMode.MARKER || mMode == PenMode.ERASER) {
			mIbErase.setVisibility(View.VISIBLE);
			mIbEraseAll.setVisibility(View.VISIBLE);

			if (mCoreInterface.getSlideShowPagePenDataAvailable()) {
				mIbErase.setEnabled(true);
				mIbErase.setFocusable(true);
				mIbEraseAll.setEnabled(true);
				mIbEraseAll.setFocusable(true);
			} else {
				mIbErase.setEnabled(false);
				mIbErase.setFocusable(false);
				mIbEraseAll.setEnabled(false);
				mIbEraseAll.setFocusable(false);
				// With nothing left to erase, ERASER drops back to MARKER.
				if(mMode == PenMode.ERASER)
					setMode(PenMode.MARKER);
			}

			if(mMode == PenMode.MARKER)
				mIbErase.setSelected(false);
		} else {
			mIbErase.setVisibility(View.GONE);
			mIbEraseAll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Consumes the resize flag: it tells the engine whether GL sync applies, then replays the
	 * current mode so pen mode, color and size reach the engine again.
	 */
	protected void changeScreenForSlideShow(boolean changeMode) {
		if(isFinishing())
			return;

		if(m_bChangeScreenForSlideShow) {			
			mCoreInterface.setPPTSlideGLSync(changeMode);		
			// Setting NONE first gets past setMode's same-mode check.
			PenMode tempMode = mMode;
			mMode = PenMode.NONE;
			setMode(tempMode);
			m_bChangeScreenForSlideShow = false;
	    }
	}

	/**
	 * Called on an orientation change with the new orientation: it raises the resync flag, stops
	 * any effect with -3 and marks the screen CHANGED.
	 */
	public void onChangeScreen(int nWidth) {
		m_bChangeScreenForSlideShow = true;
		mCoreInterface.stopSlideEffect(-3);		
	    mScreenChanged = Screen.CHANGED;
	}
	
	private void startPlaybackIfAvailable() {
		if (mVideo == null )
			return;
		mStatus = VIDEO_PLAYING;
		mVideo.start();
	}
	
	private void stopPlaybackIfAvailable() {
		if(mVideo == null)
			return;
		if (mVideo.isPlaying())
			mVideo.stopPlayback();
	}
	
	private void initPlayback() {
	}

	/**
	 * Hiding the overlay returns mStatus to NONE, so the next tap on a video starts again from the
	 * play button.
	 */
	private void setVisibleAllVideoResources(int visible) {
		if(visible == View.INVISIBLE || visible == View.GONE) {
			mStatus = VIDEO_NONE;

		}
		m_VideoFrame.setVisibility(visible);
		mVideobtn.setVisibility(visible);
		mVideo.setVisibility(visible);
	}

	/**
	 * Stops playback and hides the button and overlay; used before each slide change and on
	 * configuration changes.
	 */
	public void videoStop() {
		if (mVideo == null) return;
		stopPlaybackIfAvailable();

		if(mVideobtn.getVisibility() == View.VISIBLE)
			mVideobtn.setVisibility(View.GONE);
		if(mVideo.getVisibility() == View.VISIBLE)
			setVisibleAllVideoResources(View.GONE);
	}

	/**
	 * If the video can pause, the play button returns and the state becomes PAUSE. If it cannot
	 * pause or is not playing, the overlay is removed and the state is left at START, so the next
	 * tap plays it again.
	 */
	private void pauseVideoView() {
		if (mVideo == null) return;
		if (mVideo.isPlaying()) {
			if (mVideo.canPause()) {
				mVideo.pause();
				mVideobtn.setVisibility(View.VISIBLE);
				mStatus = VIDEO_PAUSE;
			} else {
				removeVideoView();
				mStatus = VIDEO_START;
			}
		} else {
			removeVideoView();
			mStatus = VIDEO_START;
		}

	}


	/**
	 * Hides the play button and restarts the paused VideoView.
	 */
	private void resumeVideo() {
		if (mVideo == null) return;
		mVideobtn.setVisibility(View.INVISIBLE);
		mVideo.start();
		mStatus = VIDEO_PLAYING;


	}

	/**
	 * Shows the toolbar for the current mode. VIEW shows the main panel and close, or nothing when
	 * hideTools is set. MARKER always shows prev and next, plus both panels and close unless
	 * hideTools is set. POINTER shows everything. ERASER, NONE and the rest keep their visibility,
	 * and only the erase buttons are refreshed.
	 */
	protected void refreshModeButtonState(boolean hideTools) {
		if (mMode == PenMode.VIEW) {
			if (hideTools) {
				m_oSlideMenuPanel.setVisibility(View.GONE);
				m_oSlideSubMenuPanel.setVisibility(View.GONE);
				mIvClose.setVisibility(View.GONE);
				mIbPrePage.setVisibility(View.GONE);
				mIbNextPage.setVisibility(View.GONE);
			} else {
				m_oSlideMenuPanel.setVisibility(View.VISIBLE);
				mIvClose.setVisibility(View.VISIBLE);
				m_oSlideSubMenuPanel.setVisibility(View.GONE);
				mIbPrePage.setVisibility(View.GONE);
				mIbNextPage.setVisibility(View.GONE);
			}
		} else if (mMode == PenMode.MARKER) {
			if (hideTools) {
				m_oSlideMenuPanel.setVisibility(View.GONE);
				m_oSlideSubMenuPanel.setVisibility(View.GONE);
				mIvClose.setVisibility(View.GONE);
				mIbPrePage.setVisibility(View.VISIBLE);
				mIbNextPage.setVisibility(View.VISIBLE);
			} else {
				m_oSlideMenuPanel.setVisibility(View.VISIBLE);
				m_oSlideSubMenuPanel.setVisibility(View.VISIBLE);
				mIvClose.setVisibility(View.VISIBLE);
				mIbPrePage.setVisibility(View.VISIBLE);
				mIbNextPage.setVisibility(View.VISIBLE);
			}
		} else if (mMode == PenMode.POINTER) {
			// POINTER ignores hideTools.
			m_oSlideMenuPanel.setVisibility(View.VISIBLE);
			m_oSlideSubMenuPanel.setVisibility(View.VISIBLE);
			mIvClose.setVisibility(View.VISIBLE);
			mIbPrePage.setVisibility(View.VISIBLE);
			mIbNextPage.setVisibility(View.VISIBLE);
		}
		// Erase buttons are refreshed last so their visibility follows the mode.
		refreshEraseButtonState();
	}

	/**
	 * Places the frame and play button over the engine's video rectangle. For example, rect
	 * (100,50,420,290) gives a 320x240 frame at x=100, y=50, and the state becomes START.
	 */
	private void setVideobtn(Rect vRect) {

		m_VideoFrame = (RelativeLayout) findViewById(R.id.videoframelayout);
		mVideobtn = (ImageView)findViewById(R.id.slide_video_btn);
		m_VideoFrame.setVisibility(View.VISIBLE);
		mVideobtn.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_VideoFrame.getLayoutParams();
		lp.width = vRect.width();
		lp.height = vRect.height();
		m_VideoFrame.setX(vRect.left);
		m_VideoFrame.setY(vRect.top);
		m_VideoFrame.requestLayout();

		mStatus = VIDEO_START;

	}

	/**
	 * Sizes the VideoView to the rectangle and loads the path on a black backdrop without starting
	 * it; callers follow with startPlaybackIfAvailable.
	 */
	private void prepareVideoResources(Rect vRect, String path) {
		mVideobtn.setVisibility(View.INVISIBLE);
		mVideo = (VideoView)findViewById(R.id.videoview);
		mVideo.setVisibility(View.VISIBLE);
		mVideo.setVideoPath(path);
		ViewGroup.LayoutParams lp = mVideo.getLayoutParams();
		lp.width = vRect.width();
		lp.height = vRect.height();
		m_VideoFrame.setBackgroundColor(0xFF000000);
		m_VideoFrame.requestLayout();

		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

			}
		});
		
		// When playback ends the overlay is removed, which also resets mStatus to NONE.
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				removeVideoView();
			}
		});

		return;
	}

	/**
	 * The overlay is reduced rather than detached: the view is shrunk to 1x1, the frame made
	 * transparent, everything hidden and the current path cleared, so it can be reused on the next
	 * tap.
	 */
	public void removeVideoView() {
		stopPlaybackIfAvailable();
		ViewGroup.LayoutParams lp = mVideo.getLayoutParams();
		// Only the layout parameters change here; the next layout pass applies them.
		lp.width = 1;
		lp.height = 1;
		m_VideoFrame.setBackgroundColor(0x00000000);
		mVideo.setOnCompletionListener(null);
		setVisibleAllVideoResources(View.INVISIBLE);
		mCurrentVideoPath = "";

	}

	/**
	 * One reported video: engine index, file path and screen rectangle. onSingleTapUp hit-tests
	 * the rectangles, and handleOnPPTVideoInfo uses the index to avoid duplicates.
	 */
	class VideoList {
		private int mVideoIndex;
		private String mVideoPath;
		private Rect mVideoRect;
		private int mStatus = 0;

		VideoList(int mIndex, String mPath, Rect mRect)
		{
			mVideoIndex = mIndex;
			mVideoPath = mPath;
			mVideoRect = mRect;
		}

		public void setIndex(int i)
		{
			mVideoIndex = i;
		}

		public void setPath(String p)
		{
			mVideoPath = p;
		}

		public void setRect(Rect r)
		{
			mVideoRect = r;
		}

		public void setStatus(int i){mStatus = i;}

		public int getIndex(){ return mVideoIndex; }
		public Rect getVideoRect() {return mVideoRect;}
		public int getStatus(){return mStatus;}
	}

	/**
	 * Reads the transition settings of the engine's current page into the m* fields.
	 */
	public void getSlideTransitionInfo() {
		int pgnum = mCoreInterface.getCurrentPageNumber();
		EV.SLIDE_TRANSITION_INFO info = mCoreInterface.getSlideShowEffect(pgnum);
		mEffectType = info.nEffectType;
		mOptionType = info.nOptionType;
		mAdvClick = info.bAdvClick;
		mDuration = info.nDuration;
		mbAdvTime = info.bAdvTime;
		mAdvTime = info.nAdvTime;
	}

	/**
	 * true shows the end screen and hides the slide controls; false brings the slides back,
	 * rebuilds the video thumbnails and restores prev and next only when both were hidden.
	 */
	protected void showEndSlide(boolean isEnd) {
		if(mDuringSlideLayout != null)
			mDuringSlideLayout.setVisibility(isEnd ? View.INVISIBLE : View.VISIBLE);
		if(mEndSlideLayout != null)
			mEndSlideLayout.setVisibility(isEnd ? View.VISIBLE : View.GONE);
		if(isEnd) {
			mIbPrePage.setVisibility(View.GONE);
			mIbNextPage.setVisibility(View.GONE);
			mEndSlideText.setVisibility(View.VISIBLE);
		}
		else {
			makeVideoThumbListAndSend();

			// If just one of prev or next is hidden, both are left as they are.
			if(mIbPrePage.getVisibility() == View.GONE && mIbNextPage.getVisibility() == View.GONE) {
				mIbPrePage.setVisibility(View.VISIBLE);
				mIbNextPage.setVisibility(View.VISIBLE);
			}
			mEndSlideText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The end screen counts as shown only while its layout is VISIBLE.
	 */
	protected boolean isEndSlide() {
		if(mEndSlideLayout != null)
			return mEndSlideLayout.getVisibility() == View.VISIBLE ? true : false;
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false && mIbPrePage.hasFocus() == false && mIbNextPage.hasFocus() == false
				&& mIvClose.hasFocus() == false) {
		}
	}

	public ImageButton getPrePageButton() {
		return mIbPrePage;
	}

	public ImageView getCloseButton() {
		return mIvClose;
	}

	
	/**
	 * Hides system bars with the flags each API level supports; all flags are combined with the
	 * current decor visibility and set once.
	 */
	private void hideNavagtionbar(){
		int options = getWindow().getDecorView().getSystemUiVisibility();
		// A missing platform resource gives id 0 and is read as false, so navigation is hidden
		// only where the platform reports a navigation bar.
		int navigationbarid = getResources().getIdentifier("config_showNavigationBar",  "bool", "android");
		boolean isxperia;
		if(navigationbarid > 0) isxperia = getResources().getBoolean(navigationbarid); 
		else isxperia = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(isxperia)
				options |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		
		// Fullscreen is added from JELLY_BEAN and immersive sticky from JELLY_BEAN_MR2, as the
		// checks below show.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			options |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				options |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
		getWindow().getDecorView().setSystemUiVisibility(options);
	}
	
	/**
	 * True when any of the main panel, sub panel or close button is visible; single taps use it to
	 * toggle the tools.
	 */
	private boolean isShowingUITool() {
		return m_oSlideMenuPanel.getVisibility() == View.VISIBLE || m_oSlideSubMenuPanel.getVisibility() == View.VISIBLE || mIvClose.getVisibility() == View.VISIBLE;
	}
	
	private boolean isShowModeButton(){
		return mIbErase.isShown() || mIbEraseAll.isShown() || mIbSettingMode.isShown(); 
	}
	
	/**
	 * Dismisses the alert dialog and pauses the GL view along with the activity.
	 */
	@Override
	protected void onPause() {

		if(m_oAlertDialog != null)
			m_oAlertDialog.dismiss();
		
		// A GLSurfaceView must be paused with its activity so its render thread stops.
		if (mSlideGLImage != null)
			mSlideGLImage.onPause();


		super.onPause();
	}


	/**
	 * Frees the popup and display receiver. A PPS or PPSX document that is destroyed without
	 * finishing also closes the engine here.
	 */
	@Override
	protected void onDestroy() {

        CMLog.i("LC", "UxSlideShowActivity - onDestroy()");

		if (mPopup != null) {
			mPopup.PopupMenuFinalize();
		}

		// When finishing, closeDocument has already dealt with the engine, so only the unfinished
		// case closes it here.
		if ( (m_nDocExtensionType == E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPS || m_nDocExtensionType == E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPSX) && !isFinishing()) {
			if (mCoreInterface != null) {
				mCoreInterface.closeEngine();
				mCoreInterface = null;
			}
		}
		// Matches the registerReceiver call at the end of onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Resumes the GL view before super, then makes this activity the engine's listener again on
	 * every resume.
	 */
	@Override
	protected void onResume() {
        CMLog.i("LC", "UxSlideShowActivity - onResume()");

		if(mSlideGLImage != null)
			mSlideGLImage.onResume();
		super.onResume();

		if( mCoreInterface == null ) return;
		
		// Same listener wiring as initializeEngine.
		mCoreInterface.setListener(this, this, null, this, null, null);
		
		// For a PPS file the existing native handle is bound again; a failure in that call is
		// swallowed.
		if( mbPPSFile ) {
			if(mCoreInterface.getNativeInterfaceHandle() != 0){
				try {
					mCoreInterface.setInterfaceHandleAddress(mCoreInterface.getNativeInterfaceHandle(), "");
				} catch(Exception e) {

				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
    /**
     * Reuses one Toast object: it is created on first use, and later calls cancel it if it is
     * showing, then swap the text and duration.
     */
    public void showToast(int msgID, int duration) {
            if (m_oToast == null) {
            	m_oToast = Toast.makeText(this, msgID, duration);
            } else {
        	   	// A toast with no view, or one currently shown, is cancelled before its text is
        	   	// replaced.
        	   	if (m_oToast.getView() == null || m_oToast.getView().isShown()) {
        	   		m_oToast.cancel();
        	    }
        	   	m_oToast.setText(msgID);
        	   	m_oToast.setDuration(duration);
            }
            m_oToast.show();
    }
	
	public void onClickClose(View v) {
		onBackPressed();
	}

	/**
	 * True when the path exists as a directory after mkdirs, including when it was already there.
	 */
	protected boolean makeDirectory(String strPath) {
		File fileTempDir = new File(strPath);
	    
	    fileTempDir.mkdirs();
	    if(!fileTempDir.exists() || !fileTempDir.isDirectory()){
	    	return false;
	    }
	    return true;
	}

	/**
	 * Saves the document back to its own path under a non-cancelable progress dialog; OnSaveDoc
	 * dismisses it and, after the save prompt, ends the show.
	 */
	public void doSave () {
		if (m_oProgressDialog == null) {
			CharSequence title = getText(R.string.string_progress_app_name_version);
			m_oProgressDialog = new ProgressDialog(this);
			m_oProgressDialog.setTitle(title);
			String save = getResources().getString(R.string.string_progress_saving);
			m_oProgressDialog.setMessage(save);
		}
		m_oProgressDialog.setCancelable(false);
		m_oProgressDialog.show();
		setSavePath(mFilePath);
		// m_szSavePath and mFilePath are equal here, so either could be passed.
		mCoreInterface.saveDocument(this, mFilePath);
	}

	public void setSavePath(String strFilePath) {
		m_szSavePath = strFilePath;
	}

	/**
	 * Three-button save prompt raised from onBackPressed when ink exists. Save goes to doSave and
	 * Save As to doSaveAs, both ending the show after OnSaveDoc; Cancel or dismissing the dialog
	 * ends the show without saving.
	 */
	protected void showSaveConfirmPopup() {
		if (m_oSaveConfirmDialog == null) {
			m_oSaveConfirmDialog = new UiMessageDialog(this, getResources().getString(R.string.string_filesave_save), getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save), UiEnum.EUnitStyle.eUS_Dialog3Button);
			m_oSaveConfirmDialog.createView();
		}
		else {
			// On reuse the dialog gets the close-confirm title instead of the one set at creation.
			m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
			m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_slide_subtoolbar_slideshow_content_save));
		}
		m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
		m_oSaveConfirmDialog.setNeutralText(R.string.string_common_button_cancel);
		m_oSaveConfirmDialog.setNegativeText(R.string.string_wordeditor_mainmenu_saveas);
		m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
		m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
		m_oSaveConfirmDialog.setNegativeDismissCommand(UiEnum.EUnitCommand.eUC_File_SaveAs, 0);
		m_oSaveConfirmDialog.setCancelDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
		// A command listener is registered on every call.
		m_oSaveConfirmDialog.registerCommandListener(new UiUnitView.OnCommandListener() {	
			@Override
			public void onCommand(UiUnitView unitView, UiEnum.EUnitCommand command, Object... params) {
				// Both save commands set m_bSaveAfterClose so OnSaveDoc will call slideShowFinish.
				switch (command) {
				case eUC_Doc_Close_Save_Confirm:
					m_bSaveAfterClose = true;
					doSave();
					break;					
				case eUC_File_SaveAs:
					m_bSaveAfterClose = true;
					doSaveAs();
					break;
				// The neutral button and cancel dismiss both end up here.
				case eUC_Doc_Close_Save_Cancel:
					slideShowFinish();
					break;
				default:
					break;
				}
			}
		});
		
		m_oSaveConfirmDialog.show(true);
	}
	
	/**
	 * Same flow as doSave but writing to the first free copy name beside the file.
	 */
	public void doSaveAs () {
		if (m_oProgressDialog == null) {
			CharSequence title = getText(R.string.string_progress_app_name_version);
			m_oProgressDialog = new ProgressDialog(this);
			m_oProgressDialog.setTitle(title);
			String save = getResources().getString(R.string.string_progress_saving);
			m_oProgressDialog.setMessage(save);
		}
		m_oProgressDialog.setCancelable(false);
		m_oProgressDialog.show();
		// The engine is given m_szSavePath, which setSavePath has just filled.
		setSavePath(getSaveAsPath());
		mCoreInterface.saveDocument(this, m_szSavePath);
	}

	/** The first free "name (n).ext" beside the shown file. */
	private String getSaveAsPath() {
		File file = new File(mFilePath);
		String name = file.getName();
		// With no dot the suffix goes at the end: "notes" becomes "notes (2)", "deck.pptx" becomes
		// "deck (2).pptx" and then "deck (3).pptx" if that exists; ".hidden" becomes "
		// (2).hidden".
		int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
		File copy;
		for (int n = 2; (copy = new File(file.getParentFile(), name.substring(0, dot) + " (" + n + ")" + name.substring(dot))).exists(); n++)
			;
		return copy.getAbsolutePath();
	}

	private String mReadModePassword;
	private UiPasswordProtectedDialog mPasswordDialog;
	private UiReadOnlyRecommendDialog mReadOnlyRecommendDialog;
	private UiWritePasswordProtectedDialog mWritePasswordDialog;

	/**
	 * Chooses a dialog from the code saved by OnLoadFail: -22 and -5 ask for the read password,
	 * -40 and -39 the write password, and -41 the read-only choice; any other code does nothing.
	 */
	private void askDocumentPassword(boolean retry) {
		if (isFinishing())
			return;

		switch (mOpenErrorCode) {
		case -22:
		case -5:
			onReadPasswordProcess(retry);
			break;
		case -40:
		case -39:
			onWritePasswordProcess(retry);
			break;
		case -41:
			onReadOnlyRecommendProcess();
			break;
		}
	}
	
	/**
	 * The dialog is created once; later calls re-show it with the retry flag unless it is already
	 * showing. Each answer reopens the file through the engine, and cancelling ends the show.
	 */
	private void onReadPasswordProcess(boolean retry)
	{

		if( mPasswordDialog == null )
		{
			mPasswordDialog = new UiPasswordProtectedDialog(this, retry);
			mPasswordDialog.setOnPasswordEnterListener(new UiPasswordProtectedDialog.OnPasswordAskedDialogListener(){
				@Override
				public void onPasswordEntered(String password) {
					CoCoreFunctionInterface.getInstance().openWithPassword(mFilePath, password, null, 1, 0);
					// The read password is kept, since the write-password and read-only reopen
					// calls pass it again.
					mReadModePassword = password;
				}

				@Override
				public void onCanceled() {
					slideShowFinish();
				}});
			mPasswordDialog.show();
}
		else if( !mPasswordDialog.isShowing() )
		{
			mPasswordDialog.reTry(retry);
			mPasswordDialog.show();
		}
	}
	
	/**
	 * Created once and re-shown when not showing; read-only and not-read-only reopen with modes 4
	 * and 5 using the saved read password.
	 */
	private void onReadOnlyRecommendProcess()
	{
		if( mReadOnlyRecommendDialog == null )
		{
			mReadOnlyRecommendDialog = new UiReadOnlyRecommendDialog(this);
			mReadOnlyRecommendDialog.setReadOnlyRecommendListener(new UiReadOnlyRecommendDialog.OnReadOnlyRecommendDialogListener(){

				@Override
				public void onReadOnly() {
					CoCoreFunctionInterface.getInstance().openWithPassword(mFilePath, mReadModePassword, null, 4, 0);
				}

				@Override
				public void onNotReadOnly() {
					CoCoreFunctionInterface.getInstance().openWithPassword(mFilePath, mReadModePassword, null, 5, 0);
				}

				@Override
				public void onCanceled() {
					slideShowFinish();
				}});
			mReadOnlyRecommendDialog.show();
}
		else if( !mReadOnlyRecommendDialog.isShowing() )
		{
			mReadOnlyRecommendDialog.show();
		}
	}

	/**
	 * Created once; modes 2 and 3 reopen with the saved read password plus the entered write
	 * password, and later calls re-show it with the new retry flag.
	 */
	private void onWritePasswordProcess(boolean retry)
	{
		if( mWritePasswordDialog == null )
		{
			mWritePasswordDialog = new UiWritePasswordProtectedDialog(this, retry);
			mWritePasswordDialog.setOnWritePasswordEnterListener(new UiWritePasswordProtectedDialog.OnWritePasswordAskedDialogListener(){
				@Override
				public void onPasswordEntered(String password) {
					CoCoreFunctionInterface.getInstance().openWithPassword(mFilePath, mReadModePassword, password, 2, 0);
				}

				@Override
				public void onPasswordEnteredReadOnly(String password) {
					CoCoreFunctionInterface.getInstance().openWithPassword(mFilePath, mReadModePassword, password, 3, 0);
				}

				@Override
				public void onCanceled() {
					slideShowFinish();
				}});
			mWritePasswordDialog.show();
}
		else if( !mWritePasswordDialog.isShowing() )
		{
			mWritePasswordDialog.reTry(retry);
			mWritePasswordDialog.show();
		}
	}

	/**
	 * Only codes -80 and -1 stop the show, with a toast showing the code; other values are only
	 * logged.
	 */
	@Override
	public void OnInitComplete(int error) {

		CMLog.e("devtag", "UxSlideShowActivity - onInitComplete() - EEV_ERROR_CODE : ["+error+"]");

		if (error == -80 || error == -1) {
			Toast.makeText(this, getString(R.string.string_errmsg_title_error) + "error code : [" +error+ "]", Toast.LENGTH_SHORT).show();
			finish();
        }
	}

	/**
	 * For a PPS show this is where marker setup and button enabling happen, instead of in
	 * onCreate; any show still lacking a gesture detector gets one here.
	 */
	@Override
	public void OnLoadComplete(boolean success) {

		if(mbPPSFile) {
			mPaintBoard.initMarkerSetting();
			mPaintBoard.setExtentionDoctype(m_nDocExtensionType);
			setButtonEnable(true);
		}

		if (m_oGestureDetector == null) {
			initializeGestureDetector();
		}
	}
	
	/**
	 * Loading is complete: touches and back become active, and a PPS show reveals its GL view.
	 */
	@Override
	public void OnTotalLoadComplete() {

		if(isFinishing())
			return;

		CMLog.e("PERMISSION", "UxSlideShowActivity - OnTotalLoadComplete() - mbPPSFile : ["+mbPPSFile+"]");

		if(mbPPSFile) {
			// The GL view appears 200 ms later through SHOW_GL_VIEW, and the page count is read
			// again now that the document is loaded.
			mSlideShowHandler.sendEmptyMessageDelayed(SlideShowMsg.SHOW_GL_VIEW, 200);
			mTotalPage = mCoreInterface.getPageCount();
		}
		mPaintBoard.initMarkerSetting();
		mTotalLoadCompleted = true;

		if(mbPPSFile) {
            // A page saved before recreation is restored with move type 6.
            if (mSavedCurrentPage != -1) {
                mCoreInterface.movePage(6 , mSavedCurrentPage);
            }
        }

	}

	/**
	 * Records the code and, for the password codes, opens the matching dialog: -22 and -40 come
	 * with retry=true, while -5, -39 and -41 come with retry=false; any other code ends the show.
	 */
	@Override
	public void OnLoadFail(int errorID) {
        CMLog.e("PERMISSION", "UxSlideShowActivity - OnLoadFail() - mbPPSFile : ["+mbPPSFile+"]");

		mOpenErrorCode = errorID;

		mTotalLoadCompleted = false;

		// Set so that slideShowFinish does not wait for an effect end that will not come.
		mFirstSlideShowEffretEnd = true;
		switch( errorID )
		{
		case -22:
		case -40:
			askDocumentPassword(true);
			break;
		case -5:
		case -39:
		case -41:
			askDocumentPassword(false);
			break;
		default:
			slideShowFinish();
			break;
		}
	}

	/**
	 * Follows closeEngine from closeDocument or onDestroy.
	 */
	@Override
	public void OnCloseDoc() {
		finish();
	}

	/**
	 * Adopts the engine's page numbers, forgets the previous page's videos and rebuilds the
	 * thumbnail lists.
	 */
	@Override
	public void OnPageMove(int nPageNum, int nTotalPage,int nType) {
		mTotalPage = nTotalPage;
		mCurrentPage = nPageNum;
		if(mVideoList != null)
				mVideoList.clear();
		makeVideoThumbListAndSend();
	}

	@Override
	public void OnTerminate() {
        Toast.makeText(this, R.string.string_errmsg_title_error, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Marks the first effect end and replays a deferred slideShowFinish if one was requested;
	 * otherwise a result of 0 brings the paint board forward.
	 */
	@Override
	public void OnPptSlideShowEffectEnd(int iret) {
		mFirstSlideShowEffretEnd = true;
		// A deferred finish takes priority over the view switch.
		if(mCallSlideShowFinish == true){
			slideShowFinish();
			return;
		}
		// If the paint board is already visible it becomes the active view now; otherwise it is
		// shown after 150 ms, and its surface creation posts NORMAL_VIEW_MODE.
		if(iret == 0)  {
			if(mPaintBoard.getVisibility() == View.VISIBLE)
				mSlideShowHandler.sendEmptyMessage(SlideShowMsg.NORMAL_VIEW_MODE);
			else
				mSlideShowHandler.sendEmptyMessageDelayed(SlideShowMsg.SHOW_NORMAL_VIEW, 150);
		}
	}

	/**
	 * Once the paint board surface exists, the engine draws into the bitmap it provides; before
	 * that it gets null.
	 */
	@Override
	public Bitmap GetBitmap(int iWidth, int iHeight, Bitmap.Config config) {
		if(mIsSlideShow) {
			return mPaintBoard.getBitmap(iWidth, iHeight, config);
		}
		else
			return null;
	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
	}

	@Override
	public void OnChangeScreenEnd() {
	}

	@Override
	public void OnOpenComplete() {

	}

	@Override
	public void OnDrawStart() {
	}

	@Override
	public void OnDrawStop() {
	}

	@Override
	public String OnGetResID(int type, int nResID) {
		return "";
	}

	/**
	 * The save result is not checked. The close is posted to the next loop turn so the progress
	 * dialog is dismissed first.
	 */
	@Override
	public void OnSaveDoc(int result) {
		if (m_oProgressDialog != null)
			m_oProgressDialog.dismiss();
		// Set only by the save prompt's save commands.
		if (m_bSaveAfterClose) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					slideShowFinish();
				}
			});
		}
	}

	/**
	 * Type 16 removes the video overlay; any other notification shows the end screen.
	 */
	@Override
	public void OnCoreNotify(final int nNotifyMsgType) {
		if(nNotifyMsgType == 16)
			mSlideShowHandler.sendEmptyMessage(SlideShowMsg.SLIDESHOW_EFFECT_END);
		else
			mSlideShowHandler.sendEmptyMessage(SlideShowMsg.SLIDESHOW_END);
	}
	
	/**
	 * The GL view is marked ready, and the redraw goes to whichever view setViewMode made active.
	 */
	@Override
	public void OnDrawBitmap(int left, int top, int right ,int bottom ,int[] pixels) {
		if( mIsSlideShow ) {
			mSlideGLImage.setSlideShowReadyFromEngine();
			if( m_bIsUseGLES ) {
				mSlideGLImage.drawAllContents();
			} else {
				mPaintBoard.drawAllContents();
			}
		}
	}

	@Override
	public void OnFlickingEnd() {

	}

	@Override
	public void OnPPTSlideHideCheck(boolean isHidden) {

	}
	

	@Override
	public void OnSheetGoToCell(int resourceID) {

	}
	
	@Override
	public void OnHidAction(final int nToKCode) {
	}
	
	/**
	 * Renderer callbacks; onStart and onPlay do nothing without storage permission.
	 */
	protected SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {
				
		// Starts the engine's show on mCurrentPage at the renderer's size, telling it whether that
		// page has no effect.
		@Override
		public void onStart(int width, int height) {

			if (ActivityCompat.checkSelfPermission(UxSlideShowActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				return;
			}
			
			mIsSlideShow = true;
			boolean isNoneEffect = mCoreInterface.isNoneEffect(5, mCurrentPage);
			mCoreInterface.slideShowStart(width, height, mCurrentPage, 0, 0, 0, isNoneEffect, 0, false);

		}

		// Runs the step the renderer was given by onPlaySlideShow, after a GL-synced screen
		// resync: 1 and 2 step back and forward, and 5 jumps to page go.
		@Override
		public void onPlay(int md, int go) {

			if (ActivityCompat.checkSelfPermission(UxSlideShowActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				return;
			}
			
			switch(md){
				case 1:
                        changeScreenForSlideShow(true);
						if(mCoreInterface!=null)
                            mCoreInterface.slideShowPlay(1);
					break;
				case 2:
                    changeScreenForSlideShow(true);
					if(mCoreInterface!=null)
                        mCoreInterface.slideShowPlay(2);
					break;
				case 5:
					// A jump to the page already shown is ignored.
					if(mCoreInterface.getCurrentPageNumber() == go) 
						return;
						changeScreenForSlideShow(true);	
						if(mCoreInterface!=null)
							mCoreInterface.slideShowPlay(5, go, -1);
					break;
			}			
		}
		
		// Lets the engine continue a show the renderer paused.
		@Override
		public void onContinue() {
			if(mCoreInterface!=null)
				mCoreInterface.slideShowContinue();			
		}

		@Override
		public void onUpdateSeekBar() {

		}

	};	

	@Override
	public void OnPaintBoardSurfaceViewChanged(int width, int height) {
	}

	/**
	 * Handles the engine's reply to a video tap: it closes the spinner, records the video, then
	 * moves the overlay state. For the same path START plays, PLAYING pauses and PAUSE resumes; a
	 * different path replaces the video and plays the new one.
	 */
	private void handleOnPPTVideoInfo(int nLeft, int nTop, int nRight, int nBottom, String szPath, int nMgrIdx)
	{
		if(mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

		Rect vRect = new Rect(nLeft, nTop,nRight, nBottom);

		// An empty path ends here after the spinner has been closed.
		if(szPath == null || szPath.isEmpty()) {
			return;
		}

		mLastAccessIndex = nMgrIdx;


		// A video index is added only once; the first entry in the list keeps its rectangle.
		if ( mVideoList != null)
			if(!mVideoList.isEmpty()){
				boolean isContain = false;
				for(int i = 0; i < mVideoList.size(); i++){
					if(mVideoList.get(i).getIndex() == nMgrIdx){
						isContain = true;
						break;
					}
				}
				if (!isContain) mVideoList.add(new VideoList(nMgrIdx, szPath, vRect));
			}
			else {
				mVideoList.add(new VideoList(nMgrIdx, szPath, vRect));
			}

		// From NONE the play button is placed and the state becomes START, so the check below goes
		// on to start playback in the same call.
		if(mStatus == VIDEO_NONE){
			setVideobtn(vRect);
			mCurrentVideoPath = szPath;
			mVideobtn.invalidate();
		}


		// Both START branches prepare and play; a different path first removes the old overlay and
		// places the button at the new rectangle.
		if(mStatus == VIDEO_START)	{
			if(mCurrentVideoPath.equals(szPath)) {
				prepareVideoResources(vRect, szPath);
				startPlaybackIfAvailable();
			} else {
				removeVideoView();
				setVideobtn(vRect);
				mCurrentVideoPath = szPath;
				prepareVideoResources(vRect, szPath);
				startPlaybackIfAvailable();
			}
		}else if(mStatus == VIDEO_PLAYING) {
			// A second tap on the playing video pauses it and brings its play button to the front.
			if (mCurrentVideoPath.equals(szPath)) {
				pauseVideoView();
				mVideobtn.bringToFront();
			} else {
				removeVideoView();
				setVideobtn(vRect);
				mCurrentVideoPath = szPath;
				prepareVideoResources(vRect, szPath);
				startPlaybackIfAvailable();
			}
		} else if(mStatus == VIDEO_PAUSE) {
			// A tap on the paused video resumes it; a different one replaces it.
			if (mCurrentVideoPath.equals(szPath))
				resumeVideo();
			else {
				removeVideoView();
				setVideobtn(vRect);
				mCurrentVideoPath = szPath;
				prepareVideoResources(vRect, szPath);
				startPlaybackIfAvailable();
			}
		} else {
			// With any other status the overlay is removed.
			if(mVideo != null)
				removeVideoView();
		}
	}


	/**
	 * Reports a tapped video; the handling is posted to the main-thread handler because it changes
	 * views.
	 */
	@Override
    public void OnPPTSlideVideoInfo(final int nLeft, final int nTop, final int nRight, final int nBottom, final String szPath, final int nMgrIdx) {

		CMLog.e("devtag", "OnPPTSlideVideoInfo() - filePath : [" + szPath + "], nLeft : [" + nLeft + "], nTop : [" + nTop + "], nRight : [" + nRight + "], nBottom : [" + nBottom + "], nMgrIdx : [" + nMgrIdx + "]");

		final UxSlideShowActivity activity = this;
		// The captured outer reference is used inside the anonymous Runnable.
		mSlideShowHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.handleOnPPTVideoInfo(nLeft, nTop, nRight, nBottom, szPath, nMgrIdx);
			}
		});

    }
    
    /**
     * Gives the engine a fresh bitmap to draw a thumbnail into, recycling the previous one first.
     */
    @Override
    public Bitmap OnPptSlideGetVideoThumbnailBitmap(int width, int height, Bitmap.Config config) {
		
		CMLog.e("devtag", "OnPptSlideGetVideoThumbnailBitmap() - width : ["+width+"], height : ["+height+"]");
    	
    	if (mVideoThumbnail != null && !mVideoThumbnail.isRecycled()) {
    		mVideoThumbnail.recycle();
    	}    	
    	mVideoThumbnail = null;
    	
    	// A zero or negative size, or running out of memory, returns null, which ends the
    	// thumbnail loop.
    	if (width > 0 && height > 0) {
	    	try {
	    		mVideoThumbnail = Bitmap.createBitmap(width, height, config);
	    	} catch(OutOfMemoryError error) {
	    		mVideoThumbnail = null;
	    	}
    	}
    	
    	return mVideoThumbnail;
    }
    
    private int videoID;
    
    /**
     * Stores the id of the video whose thumbnail was just drawn; makeVideoThumbListAndSend reads
     * it after each request.
     */
    @Override
    public void OnPptSlideVideoThumbnail(int nVideoID, int nMgrIdx) {
    	
    	CMLog.e("devtag", "OnPptSlideVideoThumbnail() - videoID : ["+nVideoID+"], nMgrIdx : ["+nMgrIdx+"]");

		videoID = nVideoID;

    }

    /**
     * Rebuilds the thumbnail and id lists for the current page, stopping at a page with no videos.
     */
    private void makeVideoThumbListAndSend() {
		int videoCount = CoCoreFunctionInterface.getInstance().getNumberOfVideosInCurrentPage();
        CMLog.d("devtag", "makeVideoThumbListAndSend() - videoCount : ["+videoCount + "]"
		+ "nCurrentPage:" + mCurrentPage
		+ " nTotalPage:" + mTotalPage);

        if(videoThumbnailList.size() > 0)
            videoThumbnailList.clear();

        if (videoIDList.size() > 0) {
        	videoIDList.clear();
		}

        int nCurrentPage = mCurrentPage;

            if (videoCount == 0)
                return;

            for (int i = 0; i < videoCount; i++) {
                // The loop reads mVideoThumbnail and videoID right after this request, so it
                // depends on the engine having filled them through the two callbacks above before
                // returning.
                CoCoreFunctionInterface.getInstance().getVideoThumbnailInCurrentPage(i, 100, 100);

                CMLog.d("devtag", "getVideoThumbnailInCurrentPage() -  [i] : "+i);
				// A missing or recycled bitmap ends the loop, leaving the lists with the videos
				// gathered so far.
				if(mVideoThumbnail == null || mVideoThumbnail.isRecycled()) {
					CMLog.d("devtag", "OnPptSlideGetVideoThumbnailBitmap may not be called or have some problems () -  [i] : "+i);
					break;
				}
                // The bitmap is copied because the next request recycles the shared one.
                videoThumbnailList.add(mVideoThumbnail.copy(mVideoThumbnail.getConfig(), true));
                videoIDList.add(videoID);
            }


    }


}
