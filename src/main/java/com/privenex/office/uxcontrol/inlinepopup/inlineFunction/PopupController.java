/*
 * Carries out the inline popup function the user picked. excute records the command and the
 * selected InlineType ordinal, then sends them to the editor path or the viewer path, depending on
 * which activity the constructor stored. Most commands call the core interface, the activity or
 * its clipboard manager directly. After each editor command, notifyObservers is called. Observable
 * only delivers when setChanged was called first, and only SHOW_MORE and sheet-cell deletion do
 * that. Observers can then read the command back through getAction.
 */
package com.privenex.office.uxcontrol.inlinepopup.inlineFunction;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.privenex.googleservice.translation.GoogleTranslationHelper;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.uxcontrol.uicontrol.common.UiWikiDictionary;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Observable;

public class PopupController extends Observable {
	
	static final String BAIDU_SEARCH_QUERY = "http://baidu.mobi/s?vit=union&from=124l&word=";
	
	/**
	 * Last command passed to excute; observers read it through getAction.
	 */
	private UiInlineFunction.FunctionType m_nCurrentAction;
	/**
	 * InlineType ordinal of the current selection, read by delete and isHideKeepRatioControl.
	 */
	private int m_nSelectedType;
	private UxDocEditorBase mActivity;
	private UxPdfViewerActivity mViewerActivity;
	GoogleTranslationHelper mTranslationHelper;
	
	private final CoCoreFunctionInterface mCoreInterface;
	/**
	 * A PDF viewer goes to mViewerActivity and anything else is cast to UxDocEditorBase, so
	 * exactly one of the two fields is set; a viewer of another type throws ClassCastException
	 * here.
	 */
	public PopupController(UxDocViewerBase activity) {
		if (activity instanceof UxPdfViewerActivity)
		{
			mViewerActivity = (UxPdfViewerActivity)activity;
		}
		else
			mActivity = (UxDocEditorBase)activity;

		mCoreInterface = CoCoreFunctionInterface.getInstance();

		mTranslationHelper = new GoogleTranslationHelper(activity);
	}
	
	public UiInlineFunction.FunctionType getAction()
	{
		return m_nCurrentAction;
	}
	
	/**
	 * Both fields are stored before dispatch because the handlers read them rather than taking
	 * parameters.
	 */
	public void excute(UiInlineFunction.FunctionType command, int nSelect) {
		m_nCurrentAction = command;
		m_nSelectedType = nSelect;
		if(mActivity != null)
		{
			editorExcute();
		}
		else if(mViewerActivity != null)
		{
			viewerExcute();
		}
		
	}
	
	private void viewerExcute()
	{
		// The viewer handles only copy and the annotation types; any other command does nothing
		// here.
		switch ( m_nCurrentAction ) 
		{
		case COPY:
			mCoreInterface.copy();
			break;
		case ANNOTATION_ATTRIBUTES:
			showAnnotationAttributes();
			break;
		case ANNOTATION_DELETE:
			// Deletion is handed back to the viewer activity as the command's ordinal.
			mViewerActivity.onInlineMenuClick(m_nCurrentAction.ordinal());
			break;
		case ANNOTATION_NOTE:
			showAnnotationNote();
			break;
		case ANNOTATION_DRAWING_PROPERTY:
			showAnnotationAttributes();
			break;
		}
	}
	
	private void editorExcute()
	{
		switch ( m_nCurrentAction) {
		case SELECT_ALL:
			selectAll();
			break;
		case RUN_HYPERLINK:
			runHyperlink();
			break;		
		case EDIT_HYPERLINK:
			editHyperlink();
			break;		
		case REMOVE_HYPERLINK:
			removeHyperlink();
			break;
		case TRANSLATION:
			translate();
			break;
		case SHOW_MEMO:
			showMemo();
			break;
		case FORMAT_COPY:
			formatCopy();
			break;
		case FORMAT_PASTE:
			formatPaste();
			break;
		case COPY:
			copy();
			break;
		case CUT:
			cut();
			break;
		case PASTE:
			paste();
			break;
		case PASTE_VALUE:
			pasteValue();
			break;
		case PASTE_FORMULA:
			pasteFormula();
			break;
		case DELETE:
		case ANNOTATION_DELETE:
			delete();
			break;
		case SHOW_MORE:
			showMorePopup(true);
			break;
		case ANNOTATION_NOTE:
			// an editor's note is its memo
			showMemo();
			break;
		case CELL_HIDE:
			sheetCellVsiable(false);
			break;
		case CELL_UNHIDE:
			sheetCellVsiable(true);
			break;	
		}
		
		// Runs after every editor command, but observers are reached only when the command called
		// setChanged, that is SHOW_MORE or deleting a sheet cell.
		notifyObservers();
	}

	private void sheetCellVsiable(boolean bSwitch)
	{
		// When whole columns are selected the columns are toggled; for any other selection the
		// rows are.
		if (CoCoreFunctionInterface.getInstance().isWholeCols()) {
			CoCoreFunctionInterface.getInstance().setColumnVisiable(bSwitch, false);
			
			// showing columns again needs a recalculate to refresh the screen
			if(bSwitch) {
				CoCoreFunctionInterface.getInstance().recalculate();
			}
		}else
		{
			CoCoreFunctionInterface.getInstance().setRowVisiable(bSwitch, false);
		}	
	}
	
	private void showMorePopup(boolean bShow)
	{		
		// Only marks the controller changed, so the notifyObservers call in editorExcute reaches
		// observers, which see SHOW_MORE through getAction.
		setChanged();
	}
	
	private void delete()
	{
		// m_nSelectedType must be a valid InlineType ordinal or values() throws.
		UiInlineFunction.InlineType type = UiInlineFunction.InlineType.values()[m_nSelectedType];
		switch (type) {
		case TABLE_CELL:
			mCoreInterface.charInsert(2, 46, 1);
			break;
		case SHEET_CELL:
			// A sheet cell is not deleted here; the change mark lets observers handle it.
			setChanged();
			break;
		case VIDEO:
			// The video view is removed from the activity before the core deletes the object.
			mActivity.removeVideoView();
			mCoreInterface.setObjectDelete();
			break;
		default:
			mCoreInterface.setObjectDelete();
			// After deleting an object, the caret is refreshed only for doc type 1 when a caret
			// task exists.
			if (mActivity != null && mActivity.getDocType() == 1 && mActivity.getCaretTask() != null)
				mActivity.getCaretTask().updateCaret();
			break;
		}
	}
	
	private boolean isHideKeepRatioControl()
	{
		// Reports true for table and sheet cells and false for every other selection type.
		boolean bHide = false;
		UiInlineFunction.InlineType type = UiInlineFunction.InlineType.values()[m_nSelectedType];
		switch (type) {
		case TABLE_CELL:
		case SHEET_CELL:
			bHide = true;
			break;
		case VIDEO:
			break;
		}
		return bHide;
	}
	
	private void translate()
	{
		UxDocViewerBase pActivity = mActivity;
        if (pActivity == null) {
            pActivity = mViewerActivity;
        }
        
        String sel;
        // Sheets take the text from the formula bar, while other documents take the core's
        // selected string.
        if(pActivity.getDocType() == 2)
        {
             sel = ((UxSheetEditorActivity)pActivity).getFormulaEditText().getText().toString();
        }
        else
        {
            sel = mCoreInterface.getSelectedString();
        }
        
		// Starts the translation intent from the editor activity with request code 111, passing
		// whether it is in viewer mode.
		mActivity.startActivityForResult(mTranslationHelper.createProcessTextIntentForResolveInfo(sel, mActivity.isViewerMode()), 111);
		
	}

	private void showMemo()
	{
		if(mActivity != null )
		{
			if( mActivity.getDocType() != 2 )
			{
				// Sheets skip activating the memo id in the core; the activity shows the memo in
				// both cases, and the viewer path does nothing.
				mCoreInterface.setMemoActivated( mActivity.getHasMemoId() );
			}
			
			mActivity.showMemo();
		}
	
	}

	private void wikipedia(){
		UxDocViewerBase pActivity = mActivity;
		if (pActivity == null) {
			pActivity = mViewerActivity;
		}
		
		String sel;
		// a sheet uses the formula bar text
		if(pActivity.getDocType() == 2)
		{
			sel = ((UxSheetEditorActivity)pActivity).getFormulaEditText().getText().toString();
		}
		else
		{
			// The PDF viewer uses the plain selected string, while other non-sheet documents use
			// getSelectedSeparateString.
			if (pActivity instanceof UxPdfViewerActivity)
				sel = mCoreInterface.getSelectedString();
			else
				sel = mCoreInterface.getSelectedSeparateString();
		}

		UiWikiDictionary dic = pActivity.getWikiDictionary();
		// The dictionary opens below the touch point, for example a touch at y 200 places it at y
		// 263.
		int offset = 63;

		if (pActivity instanceof UxDocEditorBase)
		{
			UxDocEditorBase editor = (UxDocEditorBase)pActivity;

			dic.operateDictionary(sel, null, editor.getObjectHandler().getTouchPosition().x,
					editor.getObjectHandler().getTouchPosition().y + offset);
		}
		else if (pActivity instanceof UxPdfViewerActivity)
		{
			UxPdfViewerActivity viewer = (UxPdfViewerActivity)pActivity;

			dic.operateDictionary(sel, null, viewer.getPDFObjectProc().getTouchPosition().x,
					viewer.getPDFObjectProc().getTouchPosition().y + offset);
		}
		else
		{
			dic.operateDictionary(sel, null, pActivity.getObjectHandler().getTouchPosition().x,
					pActivity.getObjectHandler().getTouchPosition().y + offset);
		}
	}
	
	private void dictionary(){
		UxDocViewerBase pActivity = mActivity;
		if (pActivity == null) {
			pActivity = mViewerActivity;
		}
		
		// Annotation lists or bookmarks and memos are hidden before the text is read.
		if(pActivity.getDocType() == 5 && pActivity instanceof UxPdfViewerActivity)
		{		
			((UxPdfViewerActivity)pActivity).setAnnotationListVisible(false);
		}
		else if(pActivity.getDocType() == 1&& pActivity instanceof UxWordEditorActivity)
		{
			((UxWordEditorActivity)pActivity).showBookmark(false);
			((UxWordEditorActivity)pActivity).hideMemo();
		}		
		
		
		String str;
		if(pActivity.getDocType() == 2 && pActivity instanceof UxSheetEditorActivity)
		{
			str = ((UxSheetEditorActivity)pActivity).getFormulaEditText().getText().toString();
		}
		else
		{
			str = mCoreInterface.getSelectedString(); 
		}
	}
	
	private void google()
	{		
		UxDocViewerBase pActivity = mActivity;
		if (pActivity == null)
			pActivity = mViewerActivity;

		String sel;
		if(pActivity.getDocType() == 2)
		{
			sel = ((UxSheetEditorActivity)pActivity).getFormulaEditText().getText().toString();
		}
		else
		{
			sel = mCoreInterface.getSelectedString();
		}
		
		// An empty selection does nothing; otherwise a web search is started only if some app
		// resolves it, and a toast is shown if none does.
		if(sel.length() > 0) 
		{
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, sel);			
			
			// NEW_TASK is added to the web search intent before starting it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			PackageManager pm = pActivity.getPackageManager();
	        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        if (apps.size() > 0)
	        {
				pActivity.startActivity(intent);
	        }
	        else
	        {
	        	Toast.makeText(pActivity, R.string.po_msg_disable_app_message, Toast.LENGTH_SHORT).show();
	        }
		}
	}
	
	private void baidu() {

		String selection;
		String url = null;
		selection = mCoreInterface.getSelectedString();
		// A null or empty selection returns before any URL is built.
		if (null == selection || selection.length() < 1) return;

		url = BAIDU_SEARCH_QUERY + selection;
		if (!Charset.defaultCharset().displayName().equals("UTF-8")) {
			try {
				url = new String(url.getBytes(Charset.defaultCharset()), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				url = null;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		mActivity.startActivity(intent);
	}
	
	private void removeHyperlink(){
		// Sheets use the sheet-specific removal; other documents read the current link info and
		// pass it back to the core.
		if(mActivity.getDocType() == 2)
		{
			mCoreInterface.sheetRemoveHyperlink();
		}
		else
		{
			EV.HYPER_LINK_EDITOR linkInfo = mCoreInterface.getHyperLinkInfo();			
			mCoreInterface.removeHyperlink(linkInfo);
		}
	}
	
	private void editHyperlink(){
	}
	
	private void runHyperlink(){
		mActivity.runHyperlink();
	}
	
	private void formatPaste()
	{
		// Sheets paste formats through the clipboard manager with mode 4; other documents use the
		// core's format paste.
		if(mActivity.getDocType() == 2)
		{				
			mActivity.getClipboardManager().doPaste(4);
		}
		else
		{
			mCoreInterface.setFormatPaste();
		}
		
	}
	
	private void formatCopy()
	{
		if(mActivity.getDocType() == 2)
		{
			// On sheets format copy is a plain core copy plus the flag that UiSheetInlineButton
			// reads through getbCanPasteFormatCell to enable FORMAT_PASTE.
			mCoreInterface.copy();
			mActivity.setbCanPasteFormatCell(true);
		}
		else
		{
			mCoreInterface.setFormatCopy();	
		}		
	}
	
	private void paste()
	{
		mActivity.getClipboardManager().doPaste(2);
	}
	
	private void pasteFormula()
	{
		mActivity.getClipboardManager().doPaste(6);
	}
	
	private void pasteValue()
	{
		mActivity.getClipboardManager().doPaste(3);
	}
	
	private void cut()
	{
		mCoreInterface.cut();
		// The cell-paste flag becomes true only for object types 1, 12 and 11, and false for any
		// other.
		if( mActivity.getObjectHandler().getObjectType() == 1 || mActivity.getObjectHandler().getObjectType() == 12 ||
			mActivity.getObjectHandler().getObjectType() == 11 )
		{
			mActivity.setbCanPasteCell(true);
		}
		else
		{
			mActivity.setbCanPasteCell(false);
			
		}
		// Clearing the format flag after a cut or copy disables format paste on sheets until the
		// next format copy.
		mActivity.setbCanPasteFormatCell(false);
	}
	
	private void copy()
	{
		mCoreInterface.copy();
		
		if( mActivity.getObjectHandler().getObjectType() == 1 || mActivity.getObjectHandler().getObjectType() == 12 ||
			mActivity.getObjectHandler().getObjectType() == 11 )
		{
			mActivity.setbCanPasteCell(true);
		}
		else
		{
			mActivity.setbCanPasteCell(false);
		}		
		mActivity.setbCanPasteFormatCell(false);
		
	}
	
	private void selectAll()
	{
		// After selecting everything, the caret position is updated, and then a long click is
		// performed on the surface view.
		mCoreInterface.selectAll();
		mActivity.getSurfaceView().updateCaretPos();
		mActivity.getSurfaceView().performLongClick();
	}
		
	private void showAnnotationNote()
	{
		// Viewer only: shows the currently selected annotation, with false as the second argument.
		mViewerActivity.showAnnotation(mViewerActivity.getSelectedAnnotation(), false);
	}
	
	private void showAnnotationAttributes()
	{
		mViewerActivity.showAnnotationAttribues();
	}
	
	public void onConfigurationChanged() {
	}
	
}
