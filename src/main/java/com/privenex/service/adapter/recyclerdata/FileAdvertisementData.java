package com.privenex.service.adapter.recyclerdata;

import android.view.View;
import android.view.ViewGroup;

/**
 * The ad row's view; taken out of any earlier parent so a row can host it.
 */
public class FileAdvertisementData implements IFileListRecyclerData {
	private final ViewGroup mContentView;

	public FileAdvertisementData(ViewGroup contentView) {
		mContentView = contentView;
	}

	public View getContentView() {
		if (mContentView.getParent() instanceof ViewGroup)
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		return mContentView;
	}

	@Override
	public ListDataType getListDataType() {
		return ListDataType.ADVERTISEMENT;
	}
}
