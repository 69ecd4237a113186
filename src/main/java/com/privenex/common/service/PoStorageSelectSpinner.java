/*
 * Fills a dropdown with storage entries and reports selections. initAvailableStorageTypes rebuilds
 * the list and the adapter, so setSaveMode must be called before it to leave the cloud row out.
 * setSelection(type, accountId) records the chosen row in mSelected before selecting it. The
 * resulting onItemSelected callback then finds the same position and reports nothing.
 */
package com.privenex.common.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.CloudFileUtil;
import com.privenex.service.util.DriveUtil;

import java.util.ArrayList;

/**
 * Picks the storage to save into: the device, a mounted SD card or USB volume and, but for a
 * duplicate, the signed-in cloud account. Only the user's picks reach the listener.
 */
public class PoStorageSelectSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

	public interface OnStorageSelectListener {
		void onStorageSelect(PoServiceInterface.PoServiceStorageData data);
	}

	private final ArrayList<PoServiceInterface.PoServiceStorageData> mStorages = new ArrayList<>();
	private OnStorageSelectListener mListener;
	private boolean mDuplicate;
	/**
	 * The position last reported or set in code. It is -1 before any, so the first onItemSelected,
	 * for any row, reaches the listener.
	 */
	private int mSelected = -1;

	public PoStorageSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.spinnerStyle, MODE_DROPDOWN);
		setOnItemSelectedListener(this);
	}

	public void setSaveMode(boolean duplicate) {
		mDuplicate = duplicate;
	}

	public void setOnStorageSelectListener(OnStorageSelectListener listener) {
		mListener = listener;
	}

	public void initSaveAsAvailableStorageTypes() {
		initAvailableStorageTypes();
	}

	public void initAvailableStorageTypes() {
		mStorages.clear();
		// Device storage is always the first row. SD card, USB and cloud rows follow only when
		// present, in that order.
		mStorages.add(new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.LocalStorage));
		if (FmFileUtil.isExistSDCard())
			mStorages.add(new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.SDCard));
		if (FmFileUtil.isExistUSB())
			mStorages.add(new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.USB));
		// The cloud row needs a current service type of 0 or more. It carries the current account
		// id, which setSelection can match.
		if (!mDuplicate && FmWebStorageAccount.m_nCurrentServiceType >= 0)
			mStorages.add(new PoServiceInterface.PoServiceStorageData(
					CloudFileUtil.convertPoServiceStorageType(FmWebStorageAccount.m_nCurrentServiceType), FmWebStorageAccount.m_strCurrentID));
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mStorages.size();
			}

			@Override
			public Object getItem(int position) {
				return mStorages.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The same view serves the closed spinner and the dropdown. A cloud row shows its
				// account id; other rows show the name of their storage type.
				TextView view = (TextView) (convertView != null ? convertView
						: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
				PoServiceInterface.PoServiceStorageData data = mStorages.get(position);
				view.setText(data.getServiceStorageType().isCloudStorage() ? data.getStorageAccountId()
						: getContext().getString(DriveUtil.convertStorageDataToEstorageType(data).getResId()));
				return view;
			}
		});
	}

	public void setSelection(PoServiceStorageType type) {
		setSelection(type, null);
	}

	public void setSelection(PoServiceStorageType type, String accountId) {
		for (int i = 0; i < mStorages.size(); i++) {
			PoServiceInterface.PoServiceStorageData data = mStorages.get(i);
			// A null accountId matches any account. When nothing matches, both the selection and
			// mSelected stay as they were.
			if (data.getServiceStorageType() == type && (accountId == null || accountId.equals(data.getStorageAccountId()))) {
				mSelected = i;
				setSelection(i);
				return;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Drops callbacks for the row already recorded, including the one caused by setSelection
		// above.
		if (position == mSelected)
			return;
		mSelected = position;
		if (mListener != null)
			mListener.onStorageSelect(mStorages.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
