package com.privenex.service.inf;

import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;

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
}
