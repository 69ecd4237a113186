/*
 * Decides which inline popup functions are enabled in the word editor. The index is mapped to a
 * FunctionType. Hyperlink running, cut and format paste are answered from the activity or the core
 * interface, and every other type goes to the parent. Visibility is left entirely to the parent.
 */
package com.privenex.office.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.office.word.UxWordCoreStatusHelper;
import com.privenex.office.word.UxWordEditorActivity;

public class UiWordInlineButton extends UiEditorInlineButton {
    /**
     * Typed reference to the activity, so getbHyperLink needs no cast.
     */
    UxWordEditorActivity m_oWordActivity;
	public UiWordInlineButton(UxWordEditorActivity activity, View.OnClickListener listener) {
		super(activity, listener);	
		m_oWordActivity = activity;
	}

	@Override
	protected boolean checkVisiable(int id) {
		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[id];
		return super.checkVisiable(id);
	}
	
	@Override
	protected boolean isEnableFunction(int index) {
		UxWordCoreStatusHelper updater = (UxWordCoreStatusHelper)((UxWordEditorActivity)mActivity).getToolBarUpdater();
		// The updater is only used for this null check; when it is missing, every function is
		// reported enabled.
		if(updater == null)
			return true;

		boolean bEnable = true;
		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[index];

		switch (type) {
		case RUN_HYPERLINK:
            bEnable = m_oWordActivity.getbHyperLink();

            // object types 22 and 8 never run a hyperlink
            int nObjType = CoCoreFunctionInterface.getInstance().getCurrentObjectType();
            if (nObjType == 22 || nObjType == 8)
                bEnable = false;
            
			break;
		case CUT:
			// Cut and format paste come straight from the core interface, not from the updater.
			bEnable = CoCoreFunctionInterface.getInstance().canCut();
			break;
		case FORMAT_PASTE:
			bEnable = CoCoreFunctionInterface.getInstance().canFormatPaste();
			break;
		default:
			bEnable = super.isEnableFunction(index);
			break;
		}
		
		return bEnable;
	}

	/**
	 * Returns 1, the same value as the viewer button.
	 */
	@Override
    protected int convertDocType()
    {
	    return 1;
    }
}
