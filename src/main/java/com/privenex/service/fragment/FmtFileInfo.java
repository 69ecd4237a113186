/*
 * Shows one file item, read from the fragment arguments in onCreate, and turns the move, copy and
 * rename buttons into commands for the listener. Folder totals arrive later through
 * setPropertyData, which fills the count and the size once the view exists.
 */
package com.privenex.service.fragment;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;

/**
 * The right panel's file information: name, folder, date, size and, for a folder, its counts, with
 * move, copy and rename buttons.
 */
public class FmtFileInfo extends FmtPOCloudBase {
	public static final String TAG = FmtFileInfo.class.getSimpleName();

	public interface FmtFileInfoListener {
		void onClickCmd(ArrayList<FmFileItem> items, EFileCommand cmd);
	}

	private FmtFileInfoListener mListener;
	private FmFileItem mItem;
	private TextView mTvSize;
	private TextView mTvCount;

	public void setFmtFileInfoListener(FmtFileInfoListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so mItem is set by the time the view reads it.
		mItem = getArguments().getParcelable("KEY_FILEINFO_FILE_ITEM");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmt_file_info, container, false);
		((TextView) view.findViewById(R.id.tvInfoName)).setText(mItem.getFullFileName());
		((TextView) view.findViewById(R.id.tvInfoPath)).setText(mItem.getPath());
		((TextView) view.findViewById(R.id.tvInfoDate)).setText(mItem.getDateString(getContext()));
		mTvSize = view.findViewById(R.id.tvInfoSize);
		mTvCount = view.findViewById(R.id.tvInfoCount);
		// A folder's size stays blank until setPropertyData supplies the total.
		mTvSize.setText(mItem.isFolder() ? "" : mItem.getSizeString());
		bind(view, R.id.btnInfoMove, EFileCommand.MOVE);
		bind(view, R.id.btnInfoCopy, EFileCommand.COPY);
		bind(view, R.id.btnInfoRename, EFileCommand.RENAME);
		return view;
	}

	/**
	 * Each click wraps the item in a new one-item list. A click before a listener is set does
	 * nothing.
	 */
	private void bind(View view, int id, EFileCommand cmd) {
		view.findViewById(id).setOnClickListener(v -> {
			if (mListener != null) {
				ArrayList<FmFileItem> items = new ArrayList<>();
				items.add(mItem);
				mListener.onClickCmd(items, cmd);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers with the controller once the activity exists; onDestroy unregisters it under
		// the same TAG.
		mUIController = onFragmentBinded(TAG, this);
	}

	@Override
	public void onDestroy() {
		onFragmentUnbinded(TAG, this);
		super.onDestroy();
	}

	public void setPropertyData(int folderCount, int fileCount, long totalSize, boolean complete) {
		// Data that arrives before onCreateView has set the views is dropped.
		if (mTvCount == null)
			return;
		mTvCount.setText(getString(R.string.fm_info_count, folderCount, fileCount));
		mTvSize.setText(Formatter.formatShortFileSize(getContext(), totalSize));
	}
}
