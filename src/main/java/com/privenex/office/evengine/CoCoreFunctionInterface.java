package com.privenex.office.evengine;

import android.app.Activity;
import android.content.Context;

/**
 * The document engine's facade, made once at the program's start: every part calls the engine
 * through it.
 */
public class CoCoreFunctionInterface {
	private static CoCoreFunctionInterface sInstance;

	private final Context mContext;
	private final EvInterface mEv = EvInterface.getInterface();

	private CoCoreFunctionInterface(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized CoCoreFunctionInterface getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CoCoreFunctionInterface(context);
		}
		return sInstance;
	}

	public static CoCoreFunctionInterface getInstance() {
		return sInstance;
	}

	public void setListener(EvListener.ViewerListener listener) {
		mEv.ISetListener(listener);
	}

	public EvListener.ViewerListener getListener() {
		return mEv.IGetListener();
	}

	public void initializeEngine(int width, int height, String tempPath) {
		mEv.IInitialize(width, height, tempPath);
	}

	public void open(String path, int width, int height) {
		mEv.IOpen(path, width, height);
	}

	public void closeEngine() {
		mEv.IClose();
	}

	public void saveDocument(Activity activity, String path) {
		mEv.ISaveDocument(path);
	}

	public boolean isDocumentModified() {
		return mEv.IIsModified();
	}

	public int getDocumentExtType() {
		return mEv.IGetDocExtType();
	}

	public int getPageCount() {
		return mEv.IGetPageCount();
	}

	/** 1-based. */
	public int getCurrentPageNumber() {
		return mEv.IGetCurrentPage();
	}

	/** 0-based. */
	public int getCurrentSheetIndex() {
		return mEv.IGetCurrentPage() - 1;
	}

	/** 1-based; 0 while no document is open. */
	public int getCurrentPageIndexByCenter() {
		return mEv.IGetCurrentPage();
	}

	public boolean isBGLoadingEnd() {
		return mEv.IIsLoadingEnd();
	}

	/** 1 first, 2 previous, 3 next, 4 last, 6 the given page (1-based). */
	public void movePage(int type, int page) {
		mEv.IMovePage(type, page);
	}

	public void editPageRedrawBitmap() {
		mEv.IRedraw(2);
	}

	public void changeScreen(int type, int width, int height) {
		mEv.IChangeScreen(width, height);
	}

	public int getZoom() {
		return mEv.IGetZoom();
	}

	public void setZoom(int percent) {
		mEv.ISetZoom(percent);
	}

	public int getFitWidthZoom() {
		return mEv.IGetFitWidthZoom();
	}

	public void fitWidthMode() {
		mEv.ISetZoom(mEv.IGetFitWidthZoom());
	}

	public void fitPageMode() {
		mEv.ISetZoom(mEv.IGetFitPageZoom());
	}

	public EV.CARET_INFO getCaretInfo() {
		return mEv.IGetCaretInfo();
	}

	public void selectAll() {
		mEv.ISelectAll();
	}

	public String getSelectedString() {
		return mEv.IGetSelectedString();
	}

	public void copy() {
		mEv.ICopy();
	}

	public void cut() {
		mEv.ICut();
	}

	public boolean hasClipboardData() {
		return mEv.IGetClipboard() != null;
	}

	/** The document model holds plain text, so every paste mode pastes the clipboard's text. */
	public void paste(int mode) {
		mEv.IPaste();
	}

	public void setFormatCopy() {
		mEv.ISetFormatCopy();
	}

	public boolean canFormatPaste() {
		return mEv.ICanFormatPaste();
	}

	/** The engine lays out one slide at a time; slides never scroll continuously. */
	public boolean isContinuousMode() {
		return false;
	}

	private long mNativeHandle;
	private int mLocale;
	private boolean mViewerDrawingShow;
	private boolean mSlideGLSync;

	/** The viewer, editor and presentation callbacks; the others this engine never calls. */
	public void setListener(EvListener.ViewerListener viewer, EvListener.EditorListener editor, Object pdf,
							EvListener.PptEditorListener ppt, Object sheet, Object word) {
		mEv.ISetListeners(viewer, editor, ppt);
	}

	public void setVideoListener(EvListener.VideoListener listener) {
		mEv.ISetVideoListener(listener);
	}

	public long getNativeInterfaceHandle() {
		return mNativeHandle;
	}

	public void setNativeInterfaceHandle(long handle) {
		mNativeHandle = handle;
	}

	/** A handle for this process's engine; never 0. */
	public long initInterfaceHandleAddress() {
		return System.identityHashCode(mEv) | 1L;
	}

	public void setInterfaceHandleAddress(long handle, String reserved) {
		mNativeHandle = handle;
	}

	/** Clipboard and bookmark folders and the density mode are the native engine's; this one needs only the temp folder. */
	public void initializeEngine(int width, int height, String tempPath, String clipboardPath, String bookmarkPath, int dpiMode) {
		mEv.IInitialize(width, height, tempPath);
	}

	public void open(String path, int width, int height, int format, int locale, int passByDD, int reserved1, int reserved2) {
		mLocale = locale;
		mEv.IOpen(path, width, height);
	}

	/** mode 1 read password, 2 and 3 write password (3 read only), 4 and 5 read only or not. */
	public void openWithPassword(String path, String readPassword, String writePassword, int mode, int reserved) {
		mEv.IOpenWithPassword(path);
	}

	/** This engine keeps no list of opened files. */
	public void deleteOpenedFileList(String path) {
	}

	public void setLocale(int locale) {
		mLocale = locale;
	}

	/** True while a slide's transition runs. */
	public boolean isSlideShow() {
		return mEv.IIsSlideShowEffect();
	}

	public boolean isWaiting() {
		return mEv.IIsSlideShowEffect();
	}

	/** Whether the slide that mode (1 previous, 2 next, 3 first, 4 last, 5 page) reaches has no transition. */
	public boolean isNoneEffect(int mode, int page) {
		return mEv.IIsNoneEffect(mode, page);
	}

	public void slideShowStart(int width, int height, int page, int reserved1, int reserved2, int reserved3, boolean noneEffect, int reserved4, boolean reserved5) {
		mEv.ISlideShowStart(width, height, page);
	}

	public void slideShowPlay(int mode) {
		mEv.ISlideShowPlay(mode, 0);
	}

	public void slideShowPlay(int mode, int page, int reserved) {
		mEv.ISlideShowPlay(mode, page);
	}

	public void slideShowContinue() {
		mEv.ISlideShowContinue();
	}

	public void slideShowEnd(int width, int height, int page, int reserved1, int reserved2, int reserved3) {
		mEv.ISlideShowEnd();
	}

	/** -1 next, -2 previous, -3 stop: each ends the running transition. */
	public void stopSlideEffect(int type) {
		mEv.IStopSlideEffect();
	}

	public boolean IsLastSlideShow() {
		return mEv.IIsLastSlideShow();
	}

	public void setPPTSlideGLSync(boolean sync) {
		mSlideGLSync = sync;
	}

	public EV.SLIDE_TRANSITION_INFO getSlideShowEffect(int page) {
		return mEv.IGetSlideShowEffect(page);
	}

	public void changeScreenForSlideShow(int type, int width, int height) {
		mEv.IChangeScreenForSlideShow(width, height);
	}

	/** 0 none or pointer, 2 marker, 5 highlighter, 10 eraser. */
	public void setPenMode(int code, boolean redraw) {
		mEv.ISetPenMode(code);
	}

	private int mSlideShowPenColor = 0xFFFF0000;
	private int mSlideShowPenSize = 7;

	public void setSlideShowPenColor(int color) {
		mSlideShowPenColor = color;
		mEv.ISetSlideShowPen(mSlideShowPenColor, mSlideShowPenSize);
	}

	public void setSlideShowPenSize(int size) {
		mSlideShowPenSize = size;
		mEv.ISetSlideShowPen(mSlideShowPenColor, mSlideShowPenSize);
	}

	public void setViewerDrawingShow(boolean show) {
		mViewerDrawingShow = show;
	}

	/** A touch on the shown slide while a pen mode is on. */
	public void slideShowPenTouch(int action, float x, float y) {
		if (mViewerDrawingShow)
			mEv.ISlideShowPenTouch(action, x, y);
	}

	public void removeAllViewerDrawing() {
		mEv.IRemoveAllViewerDrawing();
	}

	public void removeSlideshowPen() {
		mEv.IRemoveSlideshowPen();
	}

	public boolean getSlideShowPagePenDataAvailable() {
		return mEv.IGetSlideShowPagePenDataAvailable();
	}

	/** Whether any slide of the show has ink. */
	public boolean getSlideShowPenDataAvailable() {
		return mEv.IGetSlideShowPenDataAvailable();
	}

	public EV.HYPER_LINK_EDITOR getHyperLinkInfo(int x, int y) {
		return mEv.IGetHyperLinkInfo(x, y);
	}

	public int isSlideVideo(int x, int y) {
		return mEv.IIsSlideVideo(x, y);
	}

	/** The answer comes through VideoListener.OnPPTSlideVideoInfo. */
	public void getSlideVideoInfo(int x, int y) {
		mEv.IGetSlideVideoInfo(x, y, mContext.getCacheDir());
	}

	public int getNumberOfVideosInCurrentPage() {
		return mEv.IGetNumberOfVideosInCurrentPage();
	}

	/** Calls back OnPptSlideGetVideoThumbnailBitmap and OnPptSlideVideoThumbnail before it returns. */
	public void getVideoThumbnailInCurrentPage(int index, int width, int height) {
		mEv.IGetVideoThumbnailInCurrentPage(index, width, height);
	}

	/** Draws the page's thumbnail; it arrives through GetThumbnailBitmap and OnDrawThumbnailBitmap. */
	public void getThumbNail(int page, int width, int height) {
		mEv.IGetThumbNail(page, width, height);
	}

	/** Shows the page at the 0-based index. */
	public void setDisplayPage(int index) {
		mEv.IMovePage(6, index + 1);
	}

	/** A new slide at the 0-based position with the given layout. */
	public void insertSlide(int position, int layout) {
		mEv.IInsertSlide(position, layout);
	}

	public void deleteSlide() {
		mEv.IDeleteSlide();
	}

	public void duplicateSlide() {
		mEv.IDuplicateSlide();
	}

	/** 0-based positions. */
	public void moveSlide(int from, int to) {
		mEv.IMoveSlide(from, to);
	}

	public int getLayoutSlide() {
		return mEv.IGetLayoutSlide();
	}

	public void changeSlideLayout(int master, int layout) {
		mEv.IChangeSlideLayout(master, layout);
	}

	public int getSlideLayoutCount(int master) {
		return mEv.IGetSlideLayoutCount();
	}

	public void getSlideMasterPageInfo(Activity activity, int master) {
		mEv.IGetMasterLayoutPicture(true, master, 0);
	}

	public void getSlideLayoutPageInfo(Activity activity, int master, int layout) {
		mEv.IGetMasterLayoutPicture(false, master, layout);
	}
}
