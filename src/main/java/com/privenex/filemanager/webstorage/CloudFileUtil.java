/*
 * Translates between PoServiceStorageType values and WSDefine service codes, and runs single-file
 * uploads and updates through the web storage operator. Each transfer maps the storage type, makes
 * the matching stored account current, reuses or creates the WebStorage operator, and installs the
 * caller's handler before starting.
 */
package com.privenex.filemanager.webstorage;

import android.content.Context;
import android.os.Handler;

import com.privenex.common.service.PoServiceInterface;
import com.privenex.common.service.PoServiceStorageType;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorStatus;
import com.privenex.filemanager.webstorage.define.WSDefine;

import java.util.ArrayList;

public class CloudFileUtil {

    /**
     * Nine types map to WSDefine codes; any other type returns -1, which the transfer methods
     * treat as a reason to do nothing.
     */
    public static int convertWSStorageType(PoServiceStorageType type){

        switch (type) {
            case DropBox:
                return WSDefine.ServiceType.WS_DROPBOX;

            case BoxNet:
                return WSDefine.ServiceType.WS_BOXNET;

            case OneDrive:
                return WSDefine.ServiceType.WS_ONEDRIVE;

            case SugarSync:
                return WSDefine.ServiceType.WS_SUGARSYNC;

            case WebDav:
                return WSDefine.ServiceType.WS_WEBDAV;

            case UCloud:
                return WSDefine.ServiceType.WS_UCLOUD;

            case Frontia:
                return WSDefine.ServiceType.WS_FRONTIA;

            case Vdisk:
                return WSDefine.ServiceType.WS_VDISK;

            case Amazon_Cloud:
                return WSDefine.ServiceType.WS_AMAZON_CLOUD;
        }

        return -1;
    }

    /**
     * This is the inverse of convertWSStorageType for the same nine services; an unknown code
     * gives None instead of -1.
     */
    public static PoServiceStorageType convertPoServiceStorageType(int type){

        if(type == WSDefine.ServiceType.WS_DROPBOX)
            return PoServiceStorageType.DropBox;
        else if(type == WSDefine.ServiceType.WS_BOXNET)
            return PoServiceStorageType.BoxNet;
        else if(type == WSDefine.ServiceType.WS_ONEDRIVE)
            return PoServiceStorageType.OneDrive;
        else if(type == WSDefine.ServiceType.WS_SUGARSYNC)
            return PoServiceStorageType.SugarSync;
        else if(type == WSDefine.ServiceType.WS_WEBDAV)
            return PoServiceStorageType.WebDav;
        else if(type == WSDefine.ServiceType.WS_UCLOUD)
            return PoServiceStorageType.UCloud;
        else if(type == WSDefine.ServiceType.WS_FRONTIA)
            return PoServiceStorageType.Frontia;
        else if(type == WSDefine.ServiceType.WS_VDISK)
            return PoServiceStorageType.Vdisk;
        else if(type == WSDefine.ServiceType.WS_AMAZON_CLOUD)
            return PoServiceStorageType.Amazon_Cloud;

        return PoServiceStorageType.None;
    }

    /**
     * The account is made current and the status handler installed before upload is called, so
     * both are in place when the transfer starts.
     */
    public static void cloudFileUpload(Context context, FmFileItem fileItem, String uploadPath, PoServiceInterface.PoServiceStorageData data, Handler eventHandler){

        int storageType = convertWSStorageType(data.getServiceStorageType());
        if(storageType == -1)
            return;

        int accountIndex = FmWebStorageAccount.findAccountIndex(context, data.getStorageAccountId(), storageType);

        FmWebStorageAccount.setCurrentAccount(context, accountIndex);
        // A null or empty path becomes the root "/".
        if(uploadPath == null || uploadPath.length() < 1)
            uploadPath = "/";

        // The operator takes a list, so the single item is wrapped in a one-element list.
        ArrayList<FmFileItem> selectList = new ArrayList<FmFileItem>();
        selectList.add(fileItem);

        // The existing WebStorage operator is reused if the domain already holds one; otherwise a
        // new one is created.
        FmFileOperator fileOperator = FmFileDomain.instance().getOperator(FmOperationMode.WebStorage);
        if(fileOperator == null) {
            fileOperator = FmFileDomain.instance().createOperator(context, FmOperationMode.WebStorage);
        }

        // The handler is set through a static method, so it replaces whatever handler was there
        // before.
        FmFileOperatorStatus.setHandler(eventHandler);
        fileOperator.upload(selectList, uploadPath);
    }

    /**
     * Same sequence as cloudFileUpload, except that the path is not defaulted to "/" and the
     * operator's update is called.
     */
    public static void cloudFileUpdate(Context context, FmFileItem fileItem, String uploadPath, PoServiceInterface.PoServiceStorageData data, Handler eventHandler){

        int storageType = convertWSStorageType(data.getServiceStorageType());
        if(storageType == -1)
            return;

        int accountIndex = FmWebStorageAccount.findAccountIndex(context, data.getStorageAccountId(), storageType);

        FmWebStorageAccount.setCurrentAccount(context, accountIndex);

        ArrayList<FmFileItem> selectList = new ArrayList<FmFileItem>();
        selectList.add(fileItem);

        FmFileOperator fileOperator = FmFileDomain.instance().getOperator(FmOperationMode.WebStorage);
        if(fileOperator == null) {
            fileOperator = FmFileDomain.instance().createOperator(context, FmOperationMode.WebStorage);
        }

        FmFileOperatorStatus.setHandler(eventHandler);
        fileOperator.update(selectList, uploadPath);
    }

    /**
     * Never creates an operator; if none exists, nothing is cancelled.
     */
    public static void cloudFileCancel(Context context){
        FmFileOperator fileOperator = FmFileDomain.instance().getOperator(FmOperationMode.WebStorage);
        if(fileOperator != null)
            fileOperator.cancelAction();

    }
}
