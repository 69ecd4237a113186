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
}
