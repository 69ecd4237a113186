package com.privenex.service.fragment;

import android.content.Context;

import com.privenex.common.polink.UIStorageInfo;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the drawer's three storage lists through the model and tells the view when one changed.
 */
public class FmtHomeNavigatorStorageListPresenter {

	public interface StorageListView {
		void onStorageListChanged();
	}

	private final Context mContext;
	private final StorageListView mView;
	private final FmtHomeNavigatorStorageListModel mModel;

	public FmtHomeNavigatorStorageListPresenter(Context context, StorageListView view) {
		mContext = context;
		mView = view;
		mModel = new FmtHomeNavigatorStorageListModel(this);
	}

	public void load() {
		mModel.loadPrimaryStorageData();
		mModel.loadSecondaryStorageData();
		mModel.loadThirdStorageData();
	}

	/**
	 * The rows in drawer order: primary, secondary, then the cloud accounts.
	 */
	public ArrayList<UIStorageInfo> getStorageList() {
		ArrayList<UIStorageInfo> list = new ArrayList<>(mModel.getPrimaryStorageList());
		list.addAll(mModel.getSecondaryStorageList());
		list.addAll(mModel.getThirdStorageList());
		return list;
	}

	private void onLoad() {
		if (mModel != null)
			mView.onStorageListChanged();
	}

	public void onLoadPrimaryStorageList() {
		onLoad();
	}

	public void onLoadSecondaryStorageList() {
		onLoad();
	}

	public void onLoadThirdStorageList() {
		onLoad();
	}

	/**
	 * The saved cloud accounts; the name shown is the account name.
	 */
	public List<Account> loadAccount() {
		FmWebStorageAccount.loadAccountList(mContext);
		ArrayList<Account> accounts = new ArrayList<>();
		for (int i = 0; i < FmWebStorageAccount.getAllAccountCount(); i++) {
			FmWebStorageAccount.CloudListItem item = FmWebStorageAccount.m_oAccountList.get(i);
			accounts.add(new Account(item.m_nServiceType, item.m_strName, item.m_strName));
		}
		return accounts;
	}
}
