/*
 * Builds the list of storages a folder chooser can pick from and shows each one as a spinner
 * dropdown row. The constructor fills the list once. The device storage comes first, then an SD
 * card and a USB volume, each only if present at that moment, so a volume mounted later appears
 * only in a new adapter. getView labels each row with the string resource of the storage type that
 * DriveUtil maps the data to, and reuses a recycled row when one is given.
 */
package com.privenex.service.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.service.PoServiceInterface.PoServiceStorageData;
import com.privenex.common.service.PoServiceStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.service.util.DriveUtil;

import java.util.ArrayList;

/**
 * The storages the folder chooser may target: the device storage and the mounted SD card and USB
 * volumes.
 */
public class FmtFolderStorageSelectAdapter extends BaseAdapter {

	public interface OnStorageSelectListener {
		void onStorageSelect(PoServiceStorageData data);
	}

	/**
	 * Fixed after construction; a row's position doubles as its id, and getAvailableStorageTypes
	 * returns this same list object.
	 */
	private final ArrayList<PoServiceStorageData> mStorages = new ArrayList<>();

	public FmtFolderStorageSelectAdapter(EStorageType current, EFileCommand cmd, ArrayList<FmFileItem> selected) {
		mStorages.add(new PoServiceStorageData(PoServiceStorageType.LocalStorage));
		if (FmFileUtil.isExistSDCard())
			mStorages.add(new PoServiceStorageData(PoServiceStorageType.SDCard));
		if (FmFileUtil.isExistUSB())
			mStorages.add(new PoServiceStorageData(PoServiceStorageType.USB));
	}

	public ArrayList<PoServiceStorageData> getAvailableStorageTypes() {
		return mStorages;
	}

	@Override
	public int getCount() {
		return mStorages.size();
	}

	@Override
	public PoServiceStorageData getItem(int position) {
		return mStorages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
		view.setText(DriveUtil.convertStorageDataToEstorageType(getItem(position)).getResId());
		return view;
	}
}
