package com.privenex.office.uxcontrol.uiunit;

/**
 * Commands that UI units send to their listeners.
 */
public class UiEnum {
	public enum EUnitCommand {
		eUC_DialogNegativeDismiss, eUC_ProgressCancel, eUC_FileDownload, eUC_FileCopy
	}
}
