/*
 * Gives the PDF viewer an inline menu whose buttons come from an anonymous UiInlineButton. Every
 * command is visible and passes checkEnable, so only isEnableFunction can disable one, and it
 * disables only COPY, when the engine reports no selected string.
 */
package com.privenex.office.uxcontrol.inlinepopup;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.uxcontrol.inlinepopup.inlineButton.UiInlineButton;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;
import com.privenex.office.viewer.UxPdfViewerActivity;

/**
 * The PDF viewer's inline menu: copy for selected text; note, attributes, delete and drawing
 * property for a selected annotation.
 */
public class UiPdfInlinePopup extends UiBaseInlinePopup {

	public UiPdfInlinePopup(UxPdfViewerActivity activity) {
		super(activity, activity.getPDFObjectProc());
		mInlineButton = new UiInlineButton(activity, mMenuClickListener) {
			@Override
			protected int convertDocType() {
				// The fixed type code this menu's buttons report.
				return 5;
			}

			@Override
			protected boolean isEnableFunction(int id) {
				// Any command other than COPY is enabled; COPY needs text selected in the engine,
				// so a null selected string disables it.
				return id != FunctionType.COPY.ordinal() || CoCoreFunctionInterface.getInstance().getSelectedString() != null;
			}

			@Override
			protected boolean checkVisiable(int id) {
				return true;
			}

			@Override
			protected boolean checkEnable(int id) {
				return true;
			}
		};
	}
}
