/*
 * Presents the entries of a zip archive as a browsable file list, backed by the shared
 * FmZipManager singleton. excuteZipPreview asks the manager to read the archive, and when the
 * manager reports event 1 through onZipEvent the list is reset to the root and rebuilt from the
 * entry tree. onSelect either moves into a folder and rebuilds the list, or extracts the chosen
 * entry and opens it with FmFileExecutor. The list data's current path is the state that onSelect,
 * makeZipFileList and onZipEvent read or reset; manager event codes are translated into operation
 * events for the registered listener.
 */
package com.privenex.filemanager.operator;

import android.content.Context;
import android.text.TextUtils;

import com.privenex.common.ITreeEntry;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.FmZipManager;
import com.privenex.filemanager.FmZipTreeEntry;

import java.io.File;

public class FmZipFileOperator extends FmFileOperator implements FmZipManager.IZipEventListener {

    /**
     * Comes from FmZipManager.instance(); release nulls it, so no other method here may run after
     * release.
     */
    private FmZipManager    mUnzipManager;
    /**
     * The list starts in Zip mode at the archive root "/", which makeZipFileList treats as the
     * level with no ".." entry.
     */
    public FmZipFileOperator(Context context) {
        super(context);

        mFileListData = new FmFileListData();
        mFileListData.mOperationMode = FmOperationMode.Zip;
        mFileListData.setCurrentPath("/");
        m_strRootPath = "/";

        mUnzipManager = FmZipManager.instance();
    }

    @Override
    public int refresh() {
        // Same as updateFileList: the list is cleared, rebuilt from the current path, and event 1
        // is sent on success.
        return updateFileList();

    }

    @Override
    public void release() {

        if(mUnzipManager != null){
            // Any running zip work is cancelled before the manager is released.
            mUnzipManager.Cancel();
            mUnzipManager.release();
        }
        mUnzipManager = null;
    }

    @Override
    protected FmStorageType getStorageFileType() {
        return FmStorageType.ZIP;
    }

    @Override
    public int onSelect(FmFileItem fileItem) {

        // Folders (including the ".." entry) change the current path; files are extracted and
        // opened.
        if (fileItem.m_bIsFolder) {

            String strSubPath = null;

            // A folder path without "/" returns 1, as does a null sub-folder path; in both cases
            // the list and current path stay unchanged.
            if (fileItem.m_strPath.contains("/")) {

                strSubPath = mFileListData.getSubFolderPath(fileItem);

                if (strSubPath == null) {
                    return 1;
                }

            } else {
                return 1;
            }

            // The list is cleared before the current path changes, so the rebuild starts from an
            // empty adapter.
            mFileListData.m_oFileAdapter.clearList();
            mFileListData.setCurrentPath(FmFileUtil.getRidOfLastPathSeperator(strSubPath));

            int nReturn = makeZipFileList();

            // Event 1 is sent only when the rebuild returns 0.
            if(nReturn == 0) {
                sendOperationEvent(1, 0, null);
            }

            return nReturn;
        }
        else {
            // Unzip
            String strTarget = fileItem.getAbsolutePath();
            // Only the selected entry is extracted from the archive the manager currently has
            // open.
            String strPath = mUnzipManager.getCurrentZipFilePath();
            int validZipFile= mUnzipManager.unzipSelectFile(strPath, strTarget, null, this);

            // Manager result 1 opens the extracted copy, 3 becomes 7, and any other value becomes
            // 18.
            if (validZipFile == 1) {

                String filePath = mUnzipManager.getZipAbsolutePath(strTarget);
                // The executor's own result becomes the return value of onSelect.
                return new FmFileExecutor.Builder(m_oContext, filePath, fileItem.m_nExtType)
                        .setOpenCategoryType(FmStorageType.ZIP)
                        .setisZipPreviewFile(true)
                        .setServiceName("")
                        .setAccountID("")
                        .setRealPath("")
                        .create().excute();

			} else {
                if (validZipFile == 3) {

                    return 7;

                } else {
                    return 18;
                }
            }

        }
    }

    @Override
    public int makeFileList(String strPath) {
        // strPath is ignored; the list is rebuilt from the current path held in mFileListData.
        mFileListData.m_oFileAdapter.clearList();

        return makeZipFileList();
    }

    private int makeZipFileList() {

        // With no archive read yet there is no root, and 0 is returned with an empty list, so
        // callers still send event 1.
        FmZipTreeEntry rootEntry = mUnzipManager.getZipRootEntry();

        if (rootEntry == null)
            return 0;

        // Below the root a ".." item comes first; it carries the current path with ext type 8,
        // unlike real folders, which get 7.
        if(!mFileListData.getCurrentPath().equals("/")){

            // Entry for going up to the parent folder
            FmFileItem fileItem = new FmFileItem();

            fileItem.m_bIsFolder = true;
            fileItem.mStorageType = FmStorageType.ZIP;
            fileItem.m_strPath = mFileListData.getCurrentPath();
            fileItem.m_strName = "..";
            fileItem.m_nExtType = 8;
            fileItem.m_nUpdateTime = 0L;
            mFileListData.m_oFileAdapter.addList(fileItem);
        }

        // If the current path no longer matches an entry, 0 is still returned with only the ".."
        // item listed.
        FmZipTreeEntry entry = rootEntry.findEntryByPath(mFileListData.getCurrentPath());

        if (entry == null)
            return 0;

        for (ITreeEntry<FmFileItem> tree : entry.getChildren()) {

            // Entries are skipped if their type is FT_ETC, their name is empty, they are hidden
            // (name starts with '.') while hidden files are not shown, or they are files of a type
            // not shown.
            if (tree.getItem().m_nExtType == FmFileDefine.FT_ETC) {
                continue;
            }

            if (TextUtils.isEmpty(tree.getItem().getFileName())) {
                continue;
            }

            if (FmFileUtil.isShowHiddenFile() == false) {
                if (tree.getItem().getFileName().charAt(0) == '.')
                    continue;
            }

            if (tree.getItem().m_bIsFolder == false) {

                if (FmFileUtil.isShownFileType(tree.getItem().m_nExtType) == false) {
                    continue;
                }

                mFileListData.m_oFileAdapter.addList(tree.getItem());

            } else {

                // The type is written onto the tree's own item, so the entry tree keeps 7 for
                // folders after the first listing.
                tree.getItem().m_nExtType = 7;
                mFileListData.m_oFileAdapter.addList(tree.getItem());
            }
        }
        return 0;
    }

    @Override
    public int updateFileList() {

        clearFileList();

        int nReturn = makeZipFileList();

        if(nReturn == 0) {
            sendOperationEvent(1, 0, null);
        }

        return nReturn;
    }

    @Override
	public int excuteZipPreview(String strZipPath)  {
        // The list is reset to the root before reading starts, and 18 is returned at once; entries
        // appear later, when the manager reports event 1.
        mFileListData.m_oFileAdapter.clearList();
        mFileListData.setCurrentPath("/");
        mUnzipManager.setExtractEncodingtype(mUnzipManager.getExtractEncodingtype());
        mUnzipManager.unzipEntry(strZipPath, this);
        return 18;
    }

    @Override
    public int excuteZipFilePassword(String strPassword) {

        int nValid;
        // If an entry was selected earlier, only that entry is decrypted; otherwise the whole
        // archive is extracted to the manager's destination path.
        if(!TextUtils.isEmpty(mUnzipManager.getCurrentSelectFilePath())) {
            nValid = mUnzipManager.unzipEncryptionSelectFile(mUnzipManager.getCurrentZipFilePath(), mUnzipManager.getCurrentSelectFilePath(), null, this ,strPassword);
        }else {
            nValid = mUnzipManager.unzipEncryption(mUnzipManager.getCurrentZipFilePath(), mUnzipManager.getZipDestPath(), this , strPassword);
        }



        // Here 2 becomes 18, 1 becomes 0 and anything else 1; this mapping differs from the one
        // used by onSelect and excuteZipExtract.
        if(nValid == 2) {
            return 18;
        }else if( nValid == 1 ) {
            return 0;
        }else {
            return 1;
        }

    }

    @Override
    public boolean excuteZipEncodingChange(int encoding) {

        // Only a different encoding triggers a re-read of the entries; true means a refresh was
        // started.
        if (mUnzipManager.getExtractEncodingtype() != encoding) {
            mUnzipManager.setExtractEncodingtype(encoding);
            mUnzipManager.refreshZipEntry(this);

            return true;
        }
        return false;
    }

    @Override
    public int excuteZipExtract(String strDestPath) {

        // Manager result 2 becomes 18, 3 becomes 7, and every other value, success included,
        // becomes 1.
        int nValid = mUnzipManager.unzip(mUnzipManager.getCurrentZipFilePath(), strDestPath, this);

        if(nValid == 2) {
            return 18;
        }else if(nValid == 3){
            return 7;
        }else {
            return 1;
        }
    }

    @Override
    public boolean cancelAction() {

        // Always returns true, whether or not anything was running.
        mUnzipManager.Cancel();

        return true;
    }

    @Override
    public void onZipEvent(int nEvent, String strFilePath) {

        // Without a listener, events are dropped before the progress display is stopped.
        if (mOperationEventListener == null) {
            return;
        }

        // Every event handled below first stops the progress display.
        FmFileProgress.stopProgress();

        // Event 4 brings an extracted file path: a nested zip goes to the listener as event 2 with
        // its item, and any other file is announced with 1048576 and then opened.
        if (nEvent == 4) {

            if (strFilePath == null) {
                return;
            }

            FmFileItem fileItem = FmFileUtil.makeFileItem(new File(strFilePath));
            if (fileItem == null) {
                return;
            }

            if (fileItem.getFileExtType() == FmFileDefine.FT_ZIP) {
                sendOperationEvent(2, 0, fileItem);
            } else {

                sendOperationEvent(1048576, 0, null);

                new FmFileExecutor.Builder(m_oContext, strFilePath, fileItem.m_nExtType)
                        .setOpenCategoryType(FmStorageType.ZIP)
                        .setisZipPreviewFile(true)
                        .setServiceName("")
                        .setAccountID("")
                        .setRealPath("")
                        .create().excute();
            }

        }  else if (nEvent == 1){

            // Event 1 means the archive entries are ready: the view goes back to the root and the
            // list is rebuilt.
            mFileListData.setCurrentPath("/");
            clearFileList();
            makeFileList(null);
            sendOperationEvent(1, 0, null);

        } else if (nEvent == 3) {

            // The remaining manager events map one-to-one: 3 to 2097169, 6 to 1048576, 5 to
            // 2097170, 7 to 2097175 and 0 to 2097185; other codes send nothing.
            sendOperationEvent(2097169, 0, null);

        } else if(nEvent == 6) {

            sendOperationEvent(1048576, 0, null);

        } else if(nEvent == 5) {

            sendOperationEvent(2097170, 0, null);

        } else if(nEvent == 7) {

            sendOperationEvent(2097175, 0, null);

        } else if(nEvent == 0) {

            sendOperationEvent(2097185, 0, null);
        }
    }

    @Override
    public void onZipExtracted(FmZipManager.ZipExtractInfo zipExtractInfo) {
        // The extraction info is passed through unchanged as the payload of event 2097184.
        sendOperationEvent(2097184, 0, zipExtractInfo);
    }

    @Override
    public void onDownloadProgress(FmOperationApiType type, String key, long progress) {

    }

}
