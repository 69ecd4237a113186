package com.privenex.service.inf;

import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

/**
 * What a file list reports to its controller.
 */
public interface FileUiListener {
	void onSwipeRefresh();

	boolean isExpandedFloating();

	void collapseFloatingBtn();

	void showFloatingMenu();

	void onClickFileItem(FmFileItem item);

	void onClickCmd(FmFileItem item, EFileCommand cmd);

	/**
	 * Shares files for co-working; no list of this app offers it.
	 */
	default void onClickAddCowork(ArrayList<FmFileItem> files, int position) {
	}
}
