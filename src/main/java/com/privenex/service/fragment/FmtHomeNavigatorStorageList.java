/*
 * Builds the drawer from one row list that mixes string resource IDs for the fixed rows with
 * UIStorageInfo rows taken from the presenter. onStorageListChanged rebuilds that list, and the
 * adapter reads it, so click, long press and selection all use the same positions.
 * updateSelectState checks the row that matches the controller's current storage, and checkConnect
 * dims cloud rows while offline.
 */
package com.privenex.service.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.polink.UIStorageInfo;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.login.CloudLoginManager;
import com.privenex.office.reader.team.R;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.util.DeviceUtil;

import java.util.ArrayList;

/**
 * The drawer's rows: home screen, the storages and cloud accounts of the presenter, add cloud and
 * settings. A long press on a cloud account offers to remove it.
 */
public class FmtHomeNavigatorStorageList extends FmtPOCloudBase implements FmtHomeNavigatorStorageListPresenter.StorageListView {
	public static final String TAG = FmtHomeNavigatorStorageList.class.getSimpleName();

	public interface FmtHomeNavigatorStorageListListener {
		void onClickStorage(EStorageType type, Account account, boolean bSORNetwork);

		void onClickHomeScreen();

		void onClickAddCloud();

		void onClickSetting();
	}

	private FmtHomeNavigatorStorageListListener mListener;
	private FmtHomeNavigatorStorageListPresenter mPresenter;
	/**
	 * Integer entries are string IDs for home, add cloud and settings; UIStorageInfo entries are
	 * storages and cloud accounts.
	 */
	private final ArrayList<Object> mRows = new ArrayList<>();
	private ArrayAdapter<Object> mAdapter;
	private ListView mListView;
	/**
	 * Read by bindRow. It starts as true, so rows are not dimmed before the first checkConnect.
	 */
	private boolean mConnected = true;

	public void setListener(FmtHomeNavigatorStorageListListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = (ListView) inflater.inflate(R.layout.fmt_home_navigator_storage_list, container, false);
		// The adapter wraps mRows itself, so every change to the list must be followed by
		// notifyDataSetChanged.
		mAdapter = new ArrayAdapter<Object>(inflater.getContext(), R.layout.list_item_navigator_storage, mRows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_navigator_storage, parent, false);
				bindRow(view, mRows.get(position));
				return view;
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener((parent, view, position, id) -> onClickRow(mRows.get(position)));
		mListView.setOnItemLongClickListener((parent, view, position, id) -> onLongClickRow(mRows.get(position)));
		// The rows are built at once from whatever the presenter holds; its load later calls
		// onStorageListChanged again.
		mPresenter = new FmtHomeNavigatorStorageListPresenter(inflater.getContext(), this);
		onStorageListChanged();
		return mListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mUIController = onFragmentBinded(TAG, this);
		// Runs after the controller is bound, because updateSelectState does nothing without a
		// home controller.
		updateSelectState();
	}

	@Override
	public void onDestroy() {
		onFragmentUnbinded(TAG, this);
		super.onDestroy();
	}

	private void bindRow(View view, Object row) {
		ImageView icon = view.findViewById(R.id.ivIcon);
		TextView title = view.findViewById(R.id.tvTitle);
		// A recycled view may have been dimmed as a cloud row, so the alpha is reset first.
		view.setAlpha(1f);
		if (row instanceof Integer) {
			int text = (Integer) row;
			title.setText(text);
			// Any string row other than home or add cloud gets the settings icon.
			icon.setImageResource(text == R.string.navi_home_screen ? R.drawable.navi_ico_home
					: text == R.string.navi_add_cloud ? R.drawable.navi_ico_add : R.drawable.navi_ico_setting);
			return;
		}
		UIStorageInfo info = (UIStorageInfo) row;
		Account account = info.getAccount();
		if (account != null) {
			title.setText(account.getDisplayName());
			icon.setImageResource(WebStorageAPI.getInstance().WSIcon1List.get(account.getType()));
			// Only account rows are dimmed offline: 0.4 alpha when mConnected is false.
			view.setAlpha(mConnected ? 1f : 0.4f);
			return;
		}
		title.setText(info.getStorageType().getResId());
		switch (info.getStorageType()) {
			case Recent: icon.setImageResource(R.drawable.navi_ico_recent); break;
			case Favorite: icon.setImageResource(R.drawable.navi_ico_favorite); break;
			case AllDocuments: icon.setImageResource(R.drawable.navi_ico_alldoc); break;
			case ExtSdcard: icon.setImageResource(R.drawable.navi_ico_extsdcard); break;
			case USB: icon.setImageResource(R.drawable.navi_ico_usb); break;
			// Every other local type, internal storage included, falls back to the sdcard icon.
			default: icon.setImageResource(R.drawable.navi_ico_sdcard); break;
		}
	}

	private void onClickRow(Object row) {
		if (mListener == null)
			return;
		if (row instanceof UIStorageInfo) {
			EStorageType type = ((UIStorageInfo) row).getStorageType();
			// The last flag is true for cloud storage types.
			mListener.onClickStorage(type, ((UIStorageInfo) row).getAccount(), type.isCloudDriveType());
		} else if ((Integer) row == R.string.navi_home_screen) {
			mListener.onClickHomeScreen();
		} else if ((Integer) row == R.string.navi_add_cloud) {
			mListener.onClickAddCloud();
		} else {
			mListener.onClickSetting();
		}
	}

	/**
	 * Removing the account that is listed now returns home to the start scene.
	 */
	private boolean onLongClickRow(Object row) {
		// Returning false leaves the long press unconsumed for the home, storage and settings
		// rows.
		if (!(row instanceof UIStorageInfo) || ((UIStorageInfo) row).getAccount() == null)
			return false;
		Account account = ((UIStorageInfo) row).getAccount();
		Dialog dialog = DlgFactory.createDefaultDialog(getActivity(), account.getDisplayName(), 0, getString(R.string.navi_delete_account),
				getString(R.string.cm_btn_ok), getString(R.string.string_common_button_cancel), null, true, (positive, negative, neutral, which) -> {
					if (!positive)
						return;
					// Whether the account is current is read before the removal.
					boolean current = FmWebStorageAccount.isCurrentAccount(account);
					CloudLoginManager.removeAccount(getActivity(), account);
					updateUI();
					if (current && mListener != null)
						mListener.onClickHomeScreen();
				});
		dialog.show();
		return true;
	}

	@Override
	public void onStorageListChanged() {
		// Order: home, the presenter's storages, add cloud, settings. Positions used by the click
		// and selection handlers follow this order.
		mRows.clear();
		mRows.add(R.string.navi_home_screen);
		mRows.addAll(mPresenter.getStorageList());
		mRows.add(R.string.navi_add_cloud);
		mRows.add(R.string.navi_setting);
		mAdapter.notifyDataSetChanged();
	}

	public void updateUI() {
		if (mPresenter != null)
			mPresenter.load();
		updateSelectState();
	}

	/**
	 * Cloud accounts are dimmed while offline.
	 */
	public void checkConnect() {
		// Only redraws; the rows are not rebuilt.
		mConnected = DeviceUtil.isNetworkEnable(getActivity());
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	/**
	 * Checks the row of the storage home lists now.
	 */
	public void updateSelectState() {
		// Returns before the controller is bound or the list view exists.
		if (!(mUIController instanceof UIHomeControllerChannel) || mListView == null)
			return;
		EStorageType type = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();
		mListView.clearChoices();
		for (int i = 0; i < mRows.size(); i++) {
			if (!(mRows.get(i) instanceof UIStorageInfo))
				continue;
			UIStorageInfo info = (UIStorageInfo) mRows.get(i);
			Account account = info.getAccount();
			// A storage row matches on its type alone. An account row also needs to be the current
			// account, so with two accounts of one cloud type only the current one is checked.
			if (info.getStorageType() == type && (account == null || FmWebStorageAccount.isCurrentAccount(account)))
				mListView.setItemChecked(i, true);
		}
	}
}
