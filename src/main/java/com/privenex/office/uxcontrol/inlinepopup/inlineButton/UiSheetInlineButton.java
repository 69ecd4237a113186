/*
 * Decides which inline popup functions are enabled in the spreadsheet editor. isEnableFunction
 * turns the index into a FunctionType and reads the state for that type from the sheet activity or
 * its status helper, leaving every other type to the parent class. It then overrides that answer
 * when the sheet is protected or holds a pivot table. Visibility is left to the parent.
 */
package com.privenex.office.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.sheet.UxSheetCoreStatusHelper;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiSheetInlineButton extends UiEditorInlineButton {

	public UiSheetInlineButton(UxSheetEditorActivity activity, View.OnClickListener listener) {
		super(activity, listener);
	}

	@Override
	protected boolean checkVisiable(int id) {
		return super.checkVisiable(id);
	}
	
	@Override
	protected boolean isEnableFunction(int index) {
		UxSheetCoreStatusHelper updater = (UxSheetCoreStatusHelper)((UxSheetEditorActivity)mActivity).getToolBarUpdater();
		UxSheetEditorActivity activity = ((UxSheetEditorActivity)mActivity);
		// When no toolbar updater is available, every function is reported enabled and no sheet
		// state is read; the index must be a valid FunctionType ordinal or values()[index] throws.
		if(updater == null)
			return true;
		
		boolean bEnable = false;
		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[index];
		switch (type) {
		case RUN_HYPERLINK:
			bEnable = activity.getbHyperLink();
			break;
        case EDIT_HYPERLINK:
            // Editing requires a hyperlink that is not automatic, not a bookmark link and not one
            // for which isHeyperLinkFunction is true.
            bEnable = activity.getbHyperLink() ? !activity.getbAutoHyperLink() && !activity.isBookmarkHyperLink() && !activity.isHeyperLinkFunction() : false; // sheet bookmark hyperlink
            break;
		case REMOVE_HYPERLINK:
            // Unlike editing, removal does not exclude bookmark links.
            bEnable = activity.getbHyperLink() ? !activity.getbAutoHyperLink() && !activity.isHeyperLinkFunction() : false; //sheet url type hyperlink
            break;
        case PASTE_VALUE:
        // Both paste variants share the helper's single canPasteCell check.
        case PASTE_FORMULA:
            bEnable = updater.canPasteCell();
            break;
        case FORMAT_PASTE:
            bEnable = activity.getbCanPasteFormatCell();
            break;
		default:
			bEnable = super.isEnableFunction(index);
			break;
		}

		// Protection and pivot state are read after the switch so that they override whatever it
		// chose, including the parent's answer for default types.
		boolean bSheetProtect = CoCoreFunctionInterface.getInstance().isCurrentSheetProtected();

		// support Pivot Table
		boolean bPivotTabl = activity.IsPivotTableInSheet();

		// a protected sheet or a pivot table leaves only the copy functions enabled,
		// running a hyperlink keeps its state
		if(bSheetProtect || bPivotTabl)
		{
			switch(type)
			{
			case RUN_HYPERLINK:
				break;
			case FORMAT_COPY:
			case COPY:
				bEnable = true;
				break;
			default:
				bEnable = false;
				break;
			}			
		}

		return bEnable;
	}

	/**
	 * Returns 2, while the word and viewer buttons return 1.
	 */
	@Override
    protected int convertDocType()
    {
	    return 2;
    }
	
}
