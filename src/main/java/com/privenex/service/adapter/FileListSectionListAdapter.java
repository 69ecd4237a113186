package com.privenex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.HeaderSection;
import com.privenex.office.reader.team.R;
import com.privenex.service.util.FileUtil;

import java.util.ArrayList;

/**
 * Puts section header rows into a folder list, at the sections FileUtil gives for its storage.
 */
public class FileListSectionListAdapter extends BaseAdapter {
	private final Context mContext;
	private final FolderListAdapter mAdapter;
	private final HeaderSection[] mSections;

	public FileListSectionListAdapter(Context context, FolderListAdapter adapter) {
		mContext = context;
		mAdapter = adapter;
		ArrayList<FmFileItem> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		mSections = FileUtil.getHeaderSections(items, adapter.getStorageType(), false);
		for (int i = 0; i < mSections.length; i++)
			mSections[i].sectionedPosition = mSections[i].firstPosition + i;
	}

	private HeaderSection sectionAt(int position) {
		for (HeaderSection section : mSections)
			if (section.sectionedPosition == position) return section;
		return null;
	}

	/**
	 * The folder list position of a row; -1 for a header row.
	 */
	public int sectionedPositionToPosition(int position) {
		int headers = 0;
		for (HeaderSection section : mSections) {
			if (section.sectionedPosition == position) return -1;
			if (section.sectionedPosition < position) headers++;
		}
		return position - headers;
	}

	@Override
	public int getCount() {
		return mAdapter.getCount() + mSections.length;
	}

	@Override
	public Object getItem(int position) {
		HeaderSection section = sectionAt(position);
		return section != null ? section : mAdapter.getItem(sectionedPositionToPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return sectionAt(position) != null ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderSection section = sectionAt(position);
		if (section == null)
			return mAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.list_item_file_header, parent, false);
		((TextView) view.findViewById(R.id.header)).setText(section.titleString);
		((TextView) view.findViewById(R.id.groupCount)).setText(String.valueOf(section.getGroupCount()));
		return view;
	}
}
