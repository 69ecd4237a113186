/*
 * Holds two enums with no behaviour; EUnitCommand values are what units report, EUnitStyle values
 * name dialog button layouts.
 */
package com.privenex.office.uxcontrol.uiunit;

/**
 * Commands that UI units send to their listeners.
 */
public class UiEnum {
	/**
	 * Each constant goes as the command argument of UiUnitView.OnCommandListener.onCommand, with
	 * any extra values in its varargs.
	 */
	public enum EUnitCommand {
		eUC_DialogNegativeDismiss, eUC_ProgressCancel, eUC_FileDownload, eUC_FileCopy,
		eUC_DialogPositiveDismiss, eUC_DialogNeutralDismiss, eUC_Doc_Close_Save_Confirm, eUC_Doc_Close_Save_Cancel, eUC_File_SaveAs,
		eUC_SlideAddTypeSelect, eUC_ItemSelect, eUC_LeftPanelOpen, eUC_BottomPanelOpen, eUC_LeftPanelClose, eUC_BottomPanelClose,
		eUC_SlideAdd, eUC_SlideDelete, eUC_File_PptTypeIndex, eUC_SlideDuplicate, eUc_SlideShow,
		eUC_Doc_Close_Save_No, eUC_File_NewFolder
	}

	public enum EUnitStyle {
		eUS_DialogSpinnerButton, eUS_Dialog3Button, eUS_Dialog2Button, eUS_Dialog1Button, eUS_Dialog1CancelButton, eUS_DialogContextMenuButton
	}
}
