/*
 * Registers a set of cloud services with WebStorageAPI and listens for web storage broadcasts
 * while the object is alive. The constructor appends DropBox and OneDrive to WebStorageAPI's lists
 * and registers the receiver; release must later unregister that receiver.
 */
package com.privenex.filemanager.webstorage;

import android.content.Context;

import com.privenex.filemanager.FmWebStorageAccount;

public class WebStorageRegister {

    private final String                        TAG = WebStorageRegister.class.getSimpleName();

    private Context                             mContext;
    private WebStorageDataReceiver              mWebStorageDataReceiver;

    /**
     * Construction has side effects, so each instance must be paired with one release.
     */
    public WebStorageRegister(Context mContext) {
        this.mContext = mContext;

        initWebStorage();

        mWebStorageDataReceiver = new WebStorageDataReceiver();
        // The receiver supplies its own intent filter.
        mContext.registerReceiver(mWebStorageDataReceiver, mWebStorageDataReceiver.getIntentFilter());
    }

    /**
     * The field is not cleared here, and Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is no longer registered, so release must run
     * only once.
     */
    public void release(){
        if(mWebStorageDataReceiver != null) {
            mContext.unregisterReceiver(mWebStorageDataReceiver);
        }
    }

    private void initWebStorage() {
        // Only these two of the enum's seven services are registered.
        WebStoragePackageInfo[] ws = {
                WebStoragePackageInfo.DropBox,
                WebStoragePackageInfo.OneDrive
        };

        for(WebStoragePackageInfo info : ws) {
            String wsName = info.getWSName();
            int wsIcon1 = info.getIconRes();
            int cloudType = info.getCloudType();
            String wsAction = info.getWSAction();
            boolean isUseOAuth = info.isUseOAuth();

            if(wsName != null && wsAction != null) {
                // The name is the duplicate check, so creating a second register adds nothing; the
                // five lists are appended together so that one index refers to one service in
                // each.
                if(!WebStorageAPI.getInstance().WSNameList.contains(wsName)) {
                    WebStorageAPI.getInstance().WSNameList.add(wsName);
                    WebStorageAPI.getInstance().WSIcon1List.add(wsIcon1);
                    WebStorageAPI.getInstance().WSActionList.add(wsAction);
                    WebStorageAPI.getInstance().WSUseOauth.add(isUseOAuth);
                    WebStorageAPI.getInstance().WSCloudType.add(cloudType);
                }
            }

            // This runs for every service listed, even one whose name was already registered.
            FmWebStorageAccount.DefineWebStorageServiceType(wsName);
        }
    }
}
