package com.privenex.office.evengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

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
		mEv.IOpen(path, null, width, height);
	}

	/** A new, empty document; extension without its dot. */
	public void newDocument(String extension, int width, int height) {
		mEv.IOpen(null, extension, width, height);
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

	/** Selects the line, or in a sheet the cell, at a point of the screen. */
	public void selectAt(int x, int y) {
		mEv.ISelectAt(x, y);
	}

	public boolean canCut() {
		return mEv.ICanCut();
	}

	public EV.HYPER_LINK_EDITOR getHyperLinkInfo() {
		return mEv.IGetHyperLink(-1, -1);
	}

	public void removeHyperlink(EV.HYPER_LINK_EDITOR hyperlink) {
		mEv.IRemoveHyperlink();
	}

	public EV.HYPER_LINK_EDITOR getSheetHyperLinkInfo() {
		return mEv.IGetHyperLink(-1, -1);
	}

	public EV.HYPER_LINK_EDITOR getSheetHyperLinkInfoAtPos(int x, int y) {
		return mEv.IGetHyperLink(x, y);
	}

	public void sheetRemoveHyperlink() {
		mEv.IRemoveHyperlink();
	}

	public String getCommentText() {
		return mEv.IGetCommentText(-1, -1);
	}

	public String getCommentTextAtPos(int x, int y) {
		return mEv.IGetCommentText(x, y);
	}

	public EV.SHEET_CELL_INFO getSheetCellInfo() {
		EV.SHEET_CELL_INFO info = new EV.SHEET_CELL_INFO();
		int[] cell = mEv.IGetSelectedCell();
		info.tSelectedRange.nRow1 = info.tSelectedRange.nRow2 = cell == null ? -1 : cell[0];
		info.tSelectedRange.nCol1 = info.tSelectedRange.nCol2 = cell == null ? -1 : cell[1];
		return info;
	}

	/** The document model keeps no cell formats. */
	public EV.SHEET_FORMAT_INFO getSheetFormatInfo() {
		return new EV.SHEET_FORMAT_INFO();
	}

	public EV.SHEET_INFO getSheetDetailInfo() {
		EV.SHEET_INFO info = new EV.SHEET_INFO();
		info.bProtectSheet = mEv.IIsSheetProtected() ? 1 : 0;
		return info;
	}

	/** 0x1 the sheet is protected, 0x2 a cell is selected. */
	public long getSheetEditStauts() {
		return (mEv.IIsSheetProtected() ? 0x1 : 0) | (mEv.IGetSelectedCell() != null ? 0x2 : 0);
	}

	/** The document model has no text boxes. */
	public boolean isSheetTextBox() {
		return false;
	}

	public boolean isCurrentSheetProtected() {
		return mEv.IIsSheetProtected();
	}

	public boolean isPivotTableInSheet() {
		return mEv.IHasPivotTable();
	}

	/** Writes the selected cell; false when the sheet or the format refuses it. */
	public boolean setCellText(String text) {
		return mEv.ISetCellText(text);
	}

	/** Whether pages scroll as one continuous strip (a PDF's straight view); off by default. */
	public boolean isContinuousMode() {
		return mEv.IIsContinuousMode();
	}

	public EV.PROPERTIES getProperties() {
		return mEv.IGetProperties();
	}

	/** Gives the page, edge and background their colours again: {page, edge, background}. */
	public void filterModeOff(int[] colors) {
		mEv.ISetColors(colors[0], colors[1], colors[2], Color.BLACK);
	}

	public void setBeigeColorFilter() {
		mEv.ISetColors(0xFFF4ECD8, Color.GRAY, Color.LTGRAY, Color.BLACK);
	}

	public void setGrayColorFilter() {
		mEv.ISetColors(0xFFD6D6D6, Color.GRAY, Color.LTGRAY, Color.BLACK);
	}

	public void setDarkGrayColorFilter() {
		mEv.ISetColors(0xFF3C3C3C, Color.BLACK, 0xFF1E1E1E, 0xFFE6E6E6);
	}

	/** 1 word processor, 2 sheet, 3 slides, 5 PDF. */
	public int getCurrentDocType() {
		return mEv.IGetDocType();
	}

	public int getCurrentObjectType() {
		return mEv.IGetSelectedObjectType();
	}

	public String getPdfTitle() {
		return mEv.IGetPdfInfo(true);
	}

	public String getPdfAuthor() {
		return mEv.IGetPdfInfo(false);
	}

	/** The document model holds no pictures, so nothing is ever being cropped. */
	public boolean getIsCropMode() {
		return false;
	}

	/** Nothing is cropped in a model without pictures, so there is nothing to cancel. */
	public void cancelApplyCrop() {
	}

	/** 0 none, 1 ink, 2 pencil, 5 highlighter, 8 line, 9 lasso, 10 eraser. */
	public void setPenMode(int mode, boolean redraw) {
		mEv.ISetPenMode(mode);
	}

	public int getPenMode() {
		return mEv.IGetPenMode();
	}

	/** 1: touches draw with the pen; 0: they move the page. */
	public void setPenDrawViewMode(int mode) {
		mEv.ISetPenDrawView(mode == 1);
	}

	public boolean isViewerDrawingShow() {
		return mEv.IIsPenLayerShown();
	}

	public void setViewerDrawingShow(boolean show) {
		mViewerDrawingShow = show;
		mEv.ISetPenLayerShown(show);
	}

	public void setInfraPenShow(int show, int reserved) {
		mEv.ISetPenLayerShown(show == 1);
	}

	/** A touch on the page while a pen is chosen: the engine draws it as ink, or erases with it. */
	public void penTouch(int action, float x, float y) {
		mEv.IPenTouch(action, x, y);
	}

	public void removeAllViewerDrawing() {
		mEv.IClearPenStrokes();
		mEv.IRemoveAllViewerDrawing();
	}

	public void setPenSize(int size) {
		int[] style = mEv.IGetPenStyle();
		mEv.ISetPenStyle(size, style[1], style[2]);
	}

	public void setSlideShowPenColor(int color) {
		int[] style = mEv.IGetPenStyle();
		mEv.ISetPenStyle(style[0], color, style[2]);
		mSlideShowPenColor = color;
		mEv.ISetSlideShowPen(mSlideShowPenColor, mSlideShowPenSize);
	}

	public void setSlideShowOpacity(int opacity) {
		int[] style = mEv.IGetPenStyle();
		mEv.ISetPenStyle(style[0], style[1], opacity);
	}

	public void releaseAllSelectedObject() {
		mEv.IReleaseSelection();
	}

	/** The notes of a slide, 1-based. */
	public String getSlideNote(int page) {
		return mEv.IGetSlideNote(page);
	}

	public boolean isSingleSlideMode() {
		return mEv.IIsSingleSlideMode();
	}

	public void setSingleSlideMode(boolean single) {
		mEv.ISetSingleSlideMode(single);
	}

	/** Shows a page, 0-based. */
	public void setDisplayPage(int index) {
		mEv.IMovePage(6, index + 1);
	}

	/** Asks for a page's thumbnail, 1-based; it arrives through GetThumbnailBitmap and OnDrawThumbnailBitmap. */
	public void getThumbNail(int page, int width, int height) {
		mEv.IGetThumbnail(page, width, height);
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
		initializeEngine(width, height, tempPath);
	}

	public void open(String path, int width, int height, int format, int locale, int passByDD, int reserved1, int reserved2) {
		mLocale = locale;
		open(path, width, height);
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
		return isSlideShow();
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

	private int mSlideShowPenColor = 0xFFFF0000;
	private int mSlideShowPenSize = 7;

	public void setSlideShowPenSize(int size) {
		mSlideShowPenSize = size;
		mEv.ISetSlideShowPen(mSlideShowPenColor, mSlideShowPenSize);
	}

	/** A touch on the shown slide while a pen mode is on. */
	public void slideShowPenTouch(int action, float x, float y) {
		if (mViewerDrawingShow)
			mEv.ISlideShowPenTouch(action, x, y);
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

	public void searchText(String text, boolean matchCase, boolean wholeWord, boolean forward) {
		mEv.ISearch(text, matchCase, wholeWord, forward);
	}

	public void replaceText(String text, String replacement, boolean matchCase, boolean wholeWord, boolean all) {
		mEv.IReplace(text, replacement, matchCase, wholeWord, all);
	}

	/** Only the delete key (type 2, code 46) is known: it clears the selection. */
	public void charInsert(int type, int code, int count) {
		if (type == 2 && code == 46)
			mEv.IDeleteSelection();
	}

	public void setObjectDelete() {
		mEv.IDeleteSelection();
	}

	/** The selection's words, one space between each. */
	public String getSelectedSeparateString() {
		String selected = mEv.IGetSelectedString();
		return selected == null ? null : selected.trim().replaceAll("\\s+", " ");
	}

	/** A cell selects one column, never a whole one. */
	public boolean isWholeCols() {
		return false;
	}

	public void setColumnVisiable(boolean show, boolean all) {
		mEv.ISetHidden(false, show);
	}

	public void setRowVisiable(boolean show, boolean all) {
		mEv.ISetHidden(true, show);
	}

	public void recalculate() {
		mEv.IRedraw(0);
	}

	public void setFormatPaste() {
		mEv.ISetFormatPaste();
	}

	public void setMemoActivated(int memoId) {
		mEv.ISetMemoActivated(memoId);
	}

	/** The selection's comment: its line (1-based) when it has one, else 0. */
	public int getMemoId() {
		return mEv.IGetMemoId();
	}

	/** Writes into the selected cell the function 0 SUM, 1 MAX, 2 MIN, 3 AVERAGE or 4 COUNT of the cells above it. */
	public void setAutoFormula(int function) {
		mEv.ISetAutoFormula(function);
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

	/** Replaces the notes of a slide, 1-based. */
	public void setSlideNote(int page, String note) {
		mEv.ISetSlideNote(page, note);
	}

	public boolean addBookmark(String name) {
		return mEv.IAddBookmark(name);
	}

	public String[] getBookmarkList() {
		return mEv.IGetBookmarkList();
	}

	public void goBookmark(String name) {
		mEv.IGoBookmark(name);
	}

	public boolean isTrackMode() {
		return mEv.IIsTrackMode();
	}

	/** viewMode: 0 simple markup, 1 no markup, 2 all markup, 3 the original. */
	public void setTrackChangesMode(boolean track, int viewMode) {
		mEv.ISetTrackChanges(track, viewMode);
	}

	public int getTrackViewMode() {
		return mEv.IGetTrackViewMode();
	}

	/** kind 0 comments, 1 insertions and deletions. */
	public boolean getTrackMarkupShowState(int kind) {
		return mEv.IIsMarkupShown(kind);
	}

	public void setTrackMarkupShowState(boolean shown, int kind) {
		mEv.ISetMarkupShown(kind, shown);
	}

	/** 1 apply the current change, 2 all; 4 reject the current one, 5 all. */
	public void setWordTrackApplyChange(int action) {
		mEv.ISetTrackApplyChange(action);
	}

	/** Font size, in points, of the selected text. */
	public void setFontSize(int size) {
		mEv.ISetFontSize(size);
	}

	public int getFontSize() {
		return mEv.IGetFontSize();
	}

	/** Paragraph style, by name, of the selected paragraphs. */
	public void setParagraphStyle(String style) {
		mEv.ISetParagraphStyle(style);
	}

	public String getParagraphStyle() {
		return mEv.IGetParagraphStyle();
	}

	public void setContinuousMode(boolean continuous) {
		mEv.ISetContinuousMode(continuous);
	}

	/** Freezes the sheet's rows and columns above and left of the selected cell, or thaws them. */
	public void setFreezePanes(boolean freeze) {
		mEv.ISetFreezePanes(freeze);
	}

	public boolean isFreezePanes() {
		return mEv.IIsFreezePanes();
	}

	/** Hides a slide, 1-based, from the slide show, or shows it again. */
	public void setSlideHidden(int page, boolean hidden) {
		mEv.ISetSlideHidden(page, hidden);
	}

	public boolean isSlideHidden(int page) {
		return mEv.IIsSlideHidden(page);
	}

	/** The engine's document kind of an extension type: 1 word, 2 sheet, 3 slide, 0 other. */
	public int convetToEvDocType(int docExtType) {
		switch (docExtType) {
			case E.EV_DOCEXTENSION_TYPE.DOCTYPE_DOC: case E.EV_DOCEXTENSION_TYPE.DOCTYPE_DOCX: case E.EV_DOCEXTENSION_TYPE.DOCTYPE_ODT:
				return 1;
			case E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLS: case E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLSX: case E.EV_DOCEXTENSION_TYPE.DOCTYPE_CSV:
				return 2;
			case E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPT: case E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPTX:
			case E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPS: case E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPSX:
				return 3;
			default:
				return 0;
		}
	}

	public boolean isDocType2003() {
		int type = getDocumentExtType();
		return type == E.EV_DOCEXTENSION_TYPE.DOCTYPE_DOC || type == E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLS || type == E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPT;
	}

	/** Whether the next save keeps the pen strokes (the stand-in engine keeps none). */
	public boolean mPenSave;

	public void setPenSave(boolean save) {
		mPenSave = save;
	}

	/** The selected video as a playable file; null when no video is selected. */
	public String getVideoPath() {
		return mEv.IGetVideoPath();
	}

	/** Writes the selected video's rect on the screen into rect. */
	public void getVideoRect(android.graphics.Rect rect) {
		mEv.IGetVideoRect(rect);
	}

	/** In multi-selection a touched object joins the selected ones, or leaves them. */
	public void setMultiSelectMode(boolean on) {
		mEv.ISetMultiSelect(on);
	}

	/** The engine object types of the selected objects. */
	public int[] getSelectedObjectTypes() {
		return mEv.IGetSelectedObjectTypes();
	}

	/** The pen's opacity in percent. */
	public int getPenOpacity() {
		return mEv.IGetPenStyle()[2];
	}
}
