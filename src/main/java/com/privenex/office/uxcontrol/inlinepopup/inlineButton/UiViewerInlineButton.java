/*
 * Decides enable state and visibility of inline popup functions for a viewer built on the hwp
 * editor activity. Each of checkEnable, checkVisiable and isEnableFunction maps the id to a
 * FunctionType ordinal, handles a few types through the toolbar status helper or the core
 * interface, and passes every other type to the parent. Format copy and format paste depend both
 * on the helper and on the core caret info's bCaret value.
 */
package com.privenex.office.uxcontrol.inlinepopup.inlineButton;

import android.view.View;

import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.hwp.UxHwpCoreStatusHelper;
import com.privenex.office.hwp.UxHwpEditorActivity;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiViewerInlineButton extends UiEditorInlineButton {

	/**
	 * Holds the concrete activity type so that hwp-specific calls need no cast; it is set right
	 * after the parent constructor returns.
	 */
	UxHwpEditorActivity mActivity;

	public UiViewerInlineButton(UxHwpEditorActivity activity , View.OnClickListener listener) {
		super( activity, listener);
		mActivity = activity;
	}

	@Override
	protected boolean checkEnable(int id) {

		UxCoreStatusHelper updater = mActivity.getToolBarUpdater();

		// Without an updater nothing is enabled here, whereas isEnableFunction answers true in the
		// same case.
		if (updater == null)
			return false;

		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[id];

		switch (type) {
		case COPY:
        case CUT:
            return updater.canCopyCut();
		case PASTE:
            return updater.canPaste();
		// Format copy needs bCaret equal to 1 and format paste needs it equal to 2, so for any one
		// caret state at most one of them can pass.
		case FORMAT_COPY:
		{
            EV.CARET_INFO info = CoCoreFunctionInterface.getInstance().getCaretInfo();
            boolean bTabl = info.bCaret == 1;
            return updater.canFormatCopy() && bTabl;
		}
		case FORMAT_PASTE:
		{
            EV.CARET_INFO info = CoCoreFunctionInterface.getInstance().getCaretInfo();
            boolean bTabl = info.bCaret == 2;
            return updater.canFormatPaste() && bTabl;
		}
		}

		return super.checkEnable(id);
	}

	@Override
	protected boolean checkVisiable(int id) {
		UxCoreStatusHelper updater = mActivity.getToolBarUpdater();

		if(updater == null)
			return false;

		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[id];

		switch (type) {

		case FORMAT_COPY:	
			{
				EV.CARET_INFO info = CoCoreFunctionInterface.getInstance().getCaretInfo();
				boolean bTabl = info.bCaret == 1;
				return updater.canFormatCopy() && bTabl;				
			}
		case FORMAT_PASTE:
			{
				EV.CARET_INFO info = CoCoreFunctionInterface.getInstance().getCaretInfo();
				boolean bTabl = info.bCaret == 2;
				return updater.canFormatPaste() && bTabl;				
			}	
		}

		return super.checkVisiable(id);
	}

	@Override
	protected boolean isEnableFunction(int index) {
		// The updater is cast to the hwp helper, and a missing updater makes every function
		// enabled.
		UxHwpCoreStatusHelper updater = (UxHwpCoreStatusHelper)mActivity.getToolBarUpdater();

		if(updater == null)
			return true;

		boolean bEnable = true;
		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[index];
		switch (type) {
		case CUT:
			bEnable = CoCoreFunctionInterface.getInstance().canCut();
			break;

		case FORMAT_COPY:
			{	
				EV.CARET_INFO info = CoCoreFunctionInterface.getInstance().getCaretInfo();
			    boolean bTabl = info.bCaret == 1;
			    
			    // The conditional yields the same boolean as the && expression itself.
			    bEnable = updater.canFormatCopy() && bTabl ? true : false;
			}		
			break;

		case FORMAT_PASTE:
			// Here format paste asks the core directly, without the caret test that the other two
			// methods apply.
			bEnable = CoCoreFunctionInterface.getInstance().canFormatPaste();
			break;
		case RUN_HYPERLINK:
			bEnable = mActivity.getbHyperLink();
			break;		
		default:
			bEnable = super.isEnableFunction(index);
			break;
		}
		return bEnable;
	}

    /**
     * Returns 1, the same value as the word button.
     */
    @Override
    protected int convertDocType()
    {
        return 1;
    }
    
}
