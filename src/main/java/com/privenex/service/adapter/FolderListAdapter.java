/*
 * Shows the chooser's folder items as rows of the given layout, each with the item's icon resource
 * and full name. The storage type is only held for callers to set and read; getView does not use
 * it.
 */
package com.privenex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;

/**
 * Folder rows of the folder chooser: icon and name.
 */
public class FolderListAdapter extends ArrayAdapter<FmFileItem> {
	private final int mLayout;
	/**
	 * Null until setStorageType is called.
	 */
	private EStorageType mStorageType;

	public FolderListAdapter(Context context, int layout, ArrayList<FmFileItem> items) {
		super(context, layout, items);
		mLayout = layout;
	}

	public void setStorageType(EStorageType type) {
		mStorageType = type;
	}

	public EStorageType getStorageType() {
		return mStorageType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout must hold an ivIcon image view and a tvFileName text view, or the lookups and
		// casts below fail.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		FmFileItem item = getItem(position);
		((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(item.getFileResID());
		((TextView) view.findViewById(R.id.tvFileName)).setText(item.getFullFileName());
		return view;
	}
}
