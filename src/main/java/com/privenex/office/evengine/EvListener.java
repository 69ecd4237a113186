/*
 * Callback interfaces with no bodies and no default methods: whoever implements one must supply
 * every method. PdfViewerListener extends ViewerListener, while EditorListener, PptEditorListener
 * and VideoListener stand alone, so a receiver can implement several side by side. Methods
 * returning Bitmap ask the receiver for a bitmap of the given width, height and, where it is
 * passed, Bitmap.Config. The few that return a String, int or int[] likewise hand a value back.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

/**
 * The document engine's callbacks.
 */
public class EvListener {

	public interface ViewerListener {
		/**
		 * errorCode is a bare int; E.EV_ERROR_CODE declares no named values for it.
		 */
		void OnInitComplete(int errorCode);
		void OnOpenComplete();
		void OnLoadComplete(boolean success);
		void OnLoadFail(int errorCode);
		void OnCloseDoc();
		void OnPageMove(int currentPage, int totalPage, int errorCode);
		void OnSheetGoToCell(int result);
		void OnProgress(int type, int total);
		void OnProgressStart(int type);
		void OnTerminate();
		void OnSearchMode(int searchType, int currentPage, int totalPage, int replaceAllCount);
		Bitmap GetThumbnailBitmap(int pageNum, int width, int height, Bitmap.Config config);
		void OnDrawThumbnailBitmap(int pageNum);
		Bitmap GetBitmap(int width, int height, Bitmap.Config config);
		Bitmap GetPageThumbnailBitmap(int pageNum, int width, int height);
		void OnDrawGetPageThumbnail(int pageNum);
		Bitmap GetChartThumbnailBitmap(int index, int width, int height, Bitmap.Config config);
		void OnDrawGetChartThumbnail(int index);
		void OnSaveDoc(int result);
		void OnPrintMode(String fileName);
		void OnPrintedCount(int count);
		void OnFlickingEnd();
		void OnSeekListResult(int count, int total, String jsonList, int currentItem, int containerType);
		void OnDrawBitmap(int callId, int showAutomap, int contentAction, int clipFlag, int[] clipRect);
		void OnTextToSpeachString(String word);
		void OnSpellCheck(String word, int startPos, int action, int languageIndex, int windowState, int previousLength, int previousPosition, int seriesState, int needDraw);
		void OnTotalLoadComplete();
		/**
		 * The structure's ptObjRange is made with it, so the nested range and its points are there
		 * to read unless replaced.
		 */
		void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoints);
		/**
		 * The only ViewerListener method returning a String; E.EV_RES_STRING_ID declares no ids
		 * for stringId.
		 */
		String OnGetResID(int stringId, int reserved);
	}

	/**
	 * As a subinterface, its implementer also owes every ViewerListener method. OnModifiedDoc has
	 * the same signature as in EditorListener, so a class implementing both writes it once for
	 * both. The two OnEditCopyCut methods differ in parameters (seven here, eight there) and
	 * remain separate overloads.
	 */
	public interface PdfViewerListener extends ViewerListener {
		void OnModifiedDoc();
		void OnSetCurrAnnot(int key, int type, int option, int style, float penSize, float x, float y, float width, String text, long pos, int numAnnot, float fontSpace, int numLine, float curFontSize, boolean penComplete);
		void OnPDFHyperLink(String link, int x, int y, int width, int height);
		void OnReceivePrevAnnot(int key, int style, int option, int color, String text, float x, float y, float width, float curFontSize, long pos, int numAnnot, int penComplete);
		void OnReceiveNextAnnot(int key, int style, int option, int color, String text, float x, float y, float width, float curFontSize, long pos, int numAnnot, int penComplete);
		void OnEditCopyCut(int areaIconStart, int areaIconOne, int areaIconEnd, String word, String paragraph, String all, int margin);
		void OnSingleTap(int x, int y);
		void printAnnot();
		void OnReceiveAnnot();
		void OnSelectAnnots(int x, int y, int buttonStyle, int scrollStart, int scrollEnd, float pinchStart, int pinchStyle, int pinchTime, int beyond, int startPage, int endPage, float scale);
		void OnCreateAnnot(long pos, int type, int option, int extra, int key, int buttonStyle, String text, String tempPath, String textProp, String pen, int style, int numAnnot, int numLine, int fontSpace, float curFontSize, int reserved1, int reserved2, float penSize, float x, float y, float width);
		void OnMoveAnnot(long pos, float penSize, float docWidth, float docHeight, float fontSpace);
		/**
		 * Among the methods this interface adds, the only one that returns a value.
		 */
		int OnPDFAnnotationCount(int count);
		void OnPDFPenComplete();
	}

	public interface EditorListener {
		void OnBookMarkEditorMode();
		void OnCoreNotify(int notifyType);
		void OnCoreNotify2(int type, int value);
		void OnEditCopyCut(int type, int objectType, int length, String text, String html, String path, int extra, String extraText);
		void OnEditOrViewMode(int mode, int extra);
		void OnGetThumbnailPreview();
		Bitmap OnGetThumbnailPreviewBitmap(int pageNum, int width, int height, int index, Bitmap.Config config, int extra);
		void OnIMEInsertMode();
		void OnInsertFreeformShapes();
		void OnInsertTableMode();
		void OnModifiedDoc();
		void OnNewDoc(int result);
		void OnUndoOrRedo(boolean undo, int action, int[] pages);
		void OnUndoRedoInfo(int action, int[] pages);
		/**
		 * GetPageListCount and GetPageList hand a count and an int array back; of the other
		 * EditorListener methods only OnGetThumbnailPreviewBitmap returns anything.
		 */
		int GetPageListCount();
		int[] GetPageList();
		void OnChangeScreenEnd();
		void OnDrawStart();
		void OnDrawStop();
		void OnHidAction(int keyCode);
	}

	/**
	 * Does not extend ViewerListener. Its bitmap requests order their arguments differently:
	 * Bitmap.Config comes before width and height in OnPptGetMasterLayoutBitmap but after them in
	 * OnPptGetSlidesBitmap and OnPptSlideShowGetBitmap, so calls must match by position.
	 */
	public interface PptEditorListener {
		void OnPptDrawMasterLayoutBitmap(int index, int extra);
		void OnPptDrawSlidesBitmap(int pageNum);
		Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int index, int extra, Bitmap.Config config, int width, int height, int layoutIndex, boolean isSelected, String name);
		Bitmap OnPptGetSlidenoteBitmap(int width, int height);
		Bitmap OnPptGetSlidesBitmap(int pageNum, int extra, int width, int height, Bitmap.Config config, boolean isHidden, String name);
		void OnPptOnDrawSlidenote(int pageNum);
		void OnPptSlideDelete(int[] pages);
		void OnPptSlideMoveNext();
		void OnPptSlideMovePrev();
		Bitmap OnPptSlideShowGetBitmap(int width, int height, Bitmap.Config config);
		void OnPptSlideexInsert(int[] pages);
		void OnPptSlideShowEffectEnd(int result);
		void OnPptSlideShowDrawBitmap();
		void OnPPTSlideHideCheck(boolean hidden);
	}

	public interface VideoListener {
		void OnPPTSlideVideoInfo(int left, int top, int right, int bottom, String path, int managerIndex);
		Bitmap OnPptSlideGetVideoThumbnailBitmap(int width, int height, Bitmap.Config config);
		void OnPptSlideVideoThumbnail(int videoId, int managerIndex);
	}
}
