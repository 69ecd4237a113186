/*
 * Builds the three lists the home navigator shows. The first list is fixed entries, the second is
 * local storages, and the third has one entry per cloud account whose service type is recognized.
 * Each load method clears its list in place, refills it and then notifies the presenter, which can
 * then read the list through its getter. The constructor runs all three loads in order, so the
 * presenter gets three callbacks before the constructor returns.
 */
package com.privenex.service.fragment;

import com.privenex.common.constants.EStorageType;
import com.privenex.common.polink.UIStorageInfo;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.define.WSDefine;

import java.util.ArrayList;
import java.util.List;

public class FmtHomeNavigatorStorageListModel {

    /**
     * The getters return these same list objects, and reloads clear and refill them in place, so a
     * reference taken earlier sees the new contents.
     */
    private ArrayList<UIStorageInfo> mPrimaryStorageList;
    private ArrayList<UIStorageInfo> mSecondaryStorageList;
    private ArrayList<UIStorageInfo> mThirdStorageList;
    /**
     * Used both as the source of cloud accounts and as the receiver of the load-finished
     * callbacks, so it must be non-null before initListData runs.
     */
    private FmtHomeNavigatorStorageListPresenter mPresenter;


    public FmtHomeNavigatorStorageListModel(FmtHomeNavigatorStorageListPresenter presenter) {
        mPresenter = presenter;
        initListData();
    }

    public ArrayList<UIStorageInfo> getPrimaryStorageList() {
        return mPrimaryStorageList;
    }

    public ArrayList<UIStorageInfo> getSecondaryStorageList() { return mSecondaryStorageList; }

    public ArrayList<UIStorageInfo> getThirdStorageList() {
        return mThirdStorageList;
    }

    /**
     * The lists have to exist before the loads run, because each load method starts by calling
     * clear() on its list.
     */
    private void initListData() {

        mPrimaryStorageList = new ArrayList<>();
        mSecondaryStorageList = new ArrayList<>();
        mThirdStorageList = new ArrayList<>();

        loadPrimaryStorageData();
        loadSecondaryStorageData();
        loadThirdStorageData();

    }

    /**
     * Always exactly two entries, Recent then Favorite, with no device checks.
     */
    public void loadPrimaryStorageData() {
        mPrimaryStorageList.clear();
        mPrimaryStorageList.add(new UIStorageInfo(EStorageType.Recent));
        mPrimaryStorageList.add(new UIStorageInfo(EStorageType.Favorite));
        mPresenter.onLoadPrimaryStorageList();
    }

    /**
     * Holds two to four entries. AllDocuments and SDCard are always added, and the other two
     * depend on the device. For example, a device that reports an SD card but no USB gets
     * AllDocuments, SDCard and ExtSdcard, in that order.
     */
    public void loadSecondaryStorageData() {
        mSecondaryStorageList.clear();
        mSecondaryStorageList.add(new UIStorageInfo(EStorageType.AllDocuments));
        mSecondaryStorageList.add(new UIStorageInfo(EStorageType.SDCard));
        if ( FmFileUtil.isExistSDCard() )
            mSecondaryStorageList.add(new UIStorageInfo(EStorageType.ExtSdcard));
        if ( FmFileUtil.isExistUSB() )
            mSecondaryStorageList.add(new UIStorageInfo(EStorageType.USB));

        mPresenter.onLoadSecondaryStorageList();
    }

    public void loadThirdStorageData() {
        mThirdStorageList.clear();
        addCloudStorage();

        mPresenter.onLoadThirdStorageList();
    }

    /**
     * Follows the order of the presenter's account list, which must not be null. Two accounts of
     * the same service each get their own entry, because the account is attached to the entry and
     * not merged.
     */
    private void addCloudStorage() {
        List<Account> cloudAccountList = mPresenter.loadAccount();

        int listCount = cloudAccountList.size();
        for (int i = 0; i < listCount; i++) {

            Account item = cloudAccountList.get(i);
            UIStorageInfo cloudInfo = null;

            if ( item.getType() == WSDefine.ServiceType.WS_DROPBOX ) {
                cloudInfo = new UIStorageInfo(EStorageType.DropBox);
            } else if ( item.getType() == WSDefine.ServiceType.WS_BOXNET ) {
                cloudInfo = new UIStorageInfo(EStorageType.Box);
            } else if ( item.getType() == WSDefine.ServiceType.WS_UCLOUD ){
                cloudInfo = new UIStorageInfo(EStorageType.ucloud);
            } else if ( item.getType() == WSDefine.ServiceType.WS_WEBDAV ) {
                cloudInfo = new UIStorageInfo(EStorageType.WebDAV);
            } else if ( item.getType() == WSDefine.ServiceType.WS_ONEDRIVE ) {
                cloudInfo = new UIStorageInfo(EStorageType.OneDrive);
            } else if ( item.getType() == WSDefine.ServiceType.WS_SUGARSYNC ) {
                cloudInfo = new UIStorageInfo(EStorageType.SugarSync);
            } else if ( item.getType() == WSDefine.ServiceType.WS_FRONTIA ) {
                cloudInfo = new UIStorageInfo(EStorageType.Frontia);
            } else if ( item.getType() == WSDefine.ServiceType.WS_VDISK ) {
                cloudInfo = new UIStorageInfo(EStorageType.Vdisk);
            } else if ( item.getType() == WSDefine.ServiceType.WS_AMAZON_CLOUD ) {
                cloudInfo = new UIStorageInfo(EStorageType.AmazonCloud);
            }

            // An account whose service type matches none of the branches leaves cloudInfo null and
            // gets no entry.
            if ( cloudInfo == null )
                continue;
            cloudInfo.setAccount(item);
            mThirdStorageList.add(cloudInfo);

        }
    }

}
