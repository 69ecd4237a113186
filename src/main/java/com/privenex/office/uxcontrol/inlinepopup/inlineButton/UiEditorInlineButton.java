/*
 * Decides, for each inline menu entry, whether it is enabled or visible in the document editor.
 * The integer id is used as an index into `UiInlineFunction.FunctionType`. Answers come from the
 * activity's toolbar status helper, the clipboard, the hyperlink flags and the translation helper.
 */
package com.privenex.office.uxcontrol.inlinepopup.inlineButton;

import android.os.Build;
import android.view.View;

import com.privenex.common.helpers.IClipboardHelper;
import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;

public class UiEditorInlineButton extends UiInlineButton {

	public UiEditorInlineButton(UxDocEditorBase activity, View.OnClickListener menuClickListener) {
		super(activity, menuClickListener);
	}

	@Override
	protected int convertDocType() {
		return 0;
	}

	@Override
	protected boolean isEnableFunction(int id) {
		((UxDocEditorBase) mActivity).getObjectHandler().getObjectType();
		UxCoreStatusHelper status = ((UxDocEditorBase) mActivity).getToolBarUpdater();
		// The id must be a valid FunctionType ordinal; any other value throws
		// ArrayIndexOutOfBoundsException.
		UiInlineFunction.FunctionType type	= UiInlineFunction.FunctionType.values()[id];
		// Enabled is the default, so any ordinal without a case stays enabled.
		boolean enable = true;
		// cases are FunctionType ordinals
		switch (type.ordinal()) {
			case 0:
				enable = ((UxDocEditorBase) mActivity).getToolBarUpdater().canSelectAll();
				break;
			// Ordinal 3 needs clipboard data that also supports object paste. If the activity
			// check fails, it stays enabled.
			case 3:
				if(mActivity != null && mActivity instanceof UxDocEditorBase) {
				 	IClipboardHelper clipboard = ((UxDocEditorBase) mActivity).getClipboardManager();
					enable = clipboard.hasClipboardData() && clipboard.supportObjectPaste();
				}
				break;
			case 4:
				enable = status.canFormatCopy();
				break;
			case 6:
				enable = mActivity.getbHyperLink();
				break;
			// Ordinal 8 is enabled only for a hyperlink that is not automatic.
			case 8:
				if(mActivity.getbHyperLink()) {
					if(mActivity.getbAutoHyperLink())
						enable = false;
				} else
					enable = false;
				break;

			// Ordinal 7 additionally excludes bookmark hyperlinks.
			case 7:
				if(mActivity.getbHyperLink()) {
					if(mActivity.getbAutoHyperLink() || mActivity.isBookmarkHyperLink()) {
						enable = false;
					}
				} else {
					enable = false;
				}
				break;

			case 17:
				// Translation info is initialised before the support check. The entry is disabled
				// when translation is unsupported or the API level is below 21.
				mTranslationHelper.initTranslationInfo();

				if(!mTranslationHelper.isTranslationSupportedActivities() || Build.VERSION.SDK_INT < 21) {
					enable	= false;
				}
				break;
			default :
				break;
		}

		return enable;
	}

	@Override
	protected boolean checkVisiable(int id) {
		UxCoreStatusHelper status = ((UxDocEditorBase) mActivity).getToolBarUpdater();
		// Without a status helper every entry is shown, whereas `checkEnable` disables everything
		// in that case.
		if(status == null)
			return true;

		boolean bVisible = true;
		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[id];
		((UxDocEditorBase) mActivity).getObjectHandler().getObjectType();

		// cases are FunctionType ordinals
		switch (type.ordinal()) {
			case 0:
				bVisible = status.canSelectAll();
				break;
			case 4:
				bVisible = status.canFormatCopy();
				break;
			case 5:
				bVisible = status.canFormatPaste();
				break;
			// Ordinals 10 and 11 share the same cell-paste condition.
			case 10:
			case 11:
				bVisible = status.canPasteCell();
				break;
			default :
				break;
		}
		return bVisible;
	}

	@Override
	protected boolean checkEnable(int id) {
		UxCoreStatusHelper status = ((UxDocEditorBase) mActivity).getToolBarUpdater();
		if(status == null)
			return false;

		UiInlineFunction.FunctionType type = UiInlineFunction.FunctionType.values()[id];
		isObjectEnable();
		((UxDocEditorBase) mActivity).getObjectHandler().getObjectType();

		boolean bEnable = true;

		// This switch uses the enum constants rather than ordinals. COPY and CUT share the same
		// copy/cut condition.
		switch (type) {
			case SELECT_ALL:
				bEnable	= status.canSelectAll();
				break;
			case COPY:
				bEnable	= status.canCopyCut();
				break;
			case CUT:
				bEnable	= status.canCopyCut();
				break;
			case PASTE:
				bEnable	= status.canPaste();
				break;
			default: break;
		}
		return bEnable;
	}

	/**
	 * Returns true only for object types 1 through 3.
	 */
	private boolean isObjectEnable() {
		boolean isEnable;
		switch(((UxDocEditorBase) mActivity).getObjectHandler().getObjectType()) {
			case 1:
			case 2:
			case 3:
				isEnable = true;
				break;
			default:
				isEnable = false;
				break;
		}
		return isEnable;
	}
}
