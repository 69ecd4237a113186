/*
 * A fragment that lets the user pick a destination folder for a move, copy or zip-extract command.
 * Once the activity exists, it binds to the home UI controller, builds a storage spinner from the
 * controller's status and asks the controller for the folder list of the chosen storage. The
 * controller returns that list through updateFileList, which fills the pinned-section list, hides
 * the loading view and refreshes the path label and the Done button. Folder taps, the add-folder
 * menu item and Done are only forwarded to the FmtHomeFolderChooserListener the host sets.
 * mFileData is shared by the list adapter, click handling and getNewFolderName.
 */
package com.privenex.service.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.service.PoServiceInterface;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.FileListSectionListAdapter;
import com.privenex.service.adapter.FmtFolderStorageSelectAdapter;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.util.DriveUtil;

import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class FmtHomeFolderChooser extends FmtPOCloudBase implements AdapterView.OnItemSelectedListener, FmtFolderStorageSelectAdapter.OnStorageSelectListener
{
    /**
     * Argument key for the command mode; setupToolbar compares its value with EFileCommand names
     * to pick the toolbar title.
     */
    public static final String KEY_FOLDER_CHOOSER_MODE = "KEY_FOLDER_CHOOSER_MODE";
    public static final String TAG = FmtHomeFolderChooser.class.getSimpleName();

    /**
     * Every click path checks this for null, so taps do nothing until
     * setFmtHomeFolderChooserListener has been called.
     */
    FmtHomeFolderChooserListener mListener;

    View mView;
    Toolbar mToolbar;
    PinnedSectionListView mLvList;
    RelativeLayout mRlLoading;
    TextView mTvSelectPath;
    Button mBtnDone;
    /**
     * Read from the arguments in onCreate; setupToolbar calls equals on it during onCreateView, so
     * the arguments are expected to carry KEY_FOLDER_CHOOSER_MODE.
     */
    String mMode;

    /**
     * Backing list for the folder adapter, item clicks (indexed by unsectioned position) and
     * new-folder naming; updateFileList refills this same object in place.
     */
    ArrayList<FmFileItem> mFileData;

    private FmtFolderStorageSelectAdapter mStorageSelectAdapter;
    private Spinner mStorageSelectSpinner;
    /**
     * Path label text until updateFileList supplies a path or the first item's path replaces it.
     */
    private String mCurrentPath = "PATH://drive/";

    public void setFmtHomeFolderChooserListener( FmtHomeFolderChooserListener listener )
    {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if( arg != null ) {
            mMode = arg.getString(KEY_FOLDER_CHOOSER_MODE);
        }
        mRecreate = getArguments() != null && getArguments().getBoolean( "KEY_RECREATE", false );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fmt_home_folder_chooser, null);

        mToolbar = (Toolbar) mView.findViewById(R.id.folderChooserToolbar);
        mLvList = (PinnedSectionListView) mView.findViewById(R.id.lvList);
        mRlLoading = (RelativeLayout) mView.findViewById(R.id.rlLoading);
        mTvSelectPath = (TextView) mView.findViewById(R.id.tvSetPath);
        mBtnDone = (Button) mView.findViewById(R.id.btnDone);
        // Done starts disabled and is only re-evaluated by updateDoneButton once the first folder
        // list arrives.
        mBtnDone.setEnabled(false);

        mStorageSelectSpinner = (Spinner)mView.findViewById(R.id.SpSelectStorage);
        mLvList.setOnItemClickListener(mItemClickListener);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onClickFolderChooserDone();
                }
            }
        });

        setupToolbar();

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller returned by binding is what every later cast to UIHomeControllerChannel
        // uses, so binding has to come before the status read below.
        mUIController = onFragmentBinded( TAG, this );
        // The loading view stays up until updateFileList calls hideLoading.
        showLoading();
        
        UIHomeStatus status = UIHomeControllerChannel.class.cast(mUIController).getUIStatus();
        mStorageSelectAdapter = new FmtFolderStorageSelectAdapter(status.getStorageType(), status.getCmdType(), status.getSelectedFileList());
        mStorageSelectSpinner.setAdapter(mStorageSelectAdapter);
        mStorageSelectSpinner.setOnItemSelectedListener(FmtHomeFolderChooser.this);
        
        // With two or more storages, the spinner is shown and its selected row drives loading
        // through onItemSelected. With exactly one, that storage is loaded directly. With none, no
        // list is requested and loading stays visible.
        if(mStorageSelectAdapter.getAvailableStorageTypes().size() > 1){
            mStorageSelectSpinner.setVisibility(View.VISIBLE);
            selectStorageSpinner();
        }
        else if(mStorageSelectAdapter.getAvailableStorageTypes().size() > 0){
            onStorageSelect(mStorageSelectAdapter.getAvailableStorageTypes().get(0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // fragment unbind
        onFragmentUnbinded( TAG, this );
        super.onDestroy();
    }

    private void setupToolbar() {

        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.appbar_ico_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( getActivity() != null )
                    getActivity().onBackPressed();
            }
        });

        mToolbar.setTitleTextColor(Color.WHITE);

        // Any mode other than COPY or ZIPEXTRACT falls back to the move title.
        int title = R.string.chooseFolderToMove;
        if(mMode.equals(EFileCommand.MOVE.toString())) {
            title = R.string.chooseFolderToMove;
        } else if(mMode.equals(EFileCommand.COPY.toString())) {
            title = R.string.chooseFolderToCopy;
        } else if(mMode.equals(EFileCommand.ZIPEXTRACT.toString())) {
            title = R.string.zip_file_extract;
        } else {
            title = R.string.chooseFolderToMove;
        }
        mToolbar.setTitle(title);

        mToolbar.inflateMenu(R.menu.action_mode_copy);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.addFolder: {
                        if (mListener != null)
                            mListener.onClickFolderChooserAddFolder();
                        break;
                    }
                }
                // Returns false for every item, addFolder included, after forwarding to the
                // listener.
                return false;
            }
        });
    }

    /**
     * Selects the spinner row whose converted storage type equals the controller's current storage
     * type, falling back to row 0 when none matches.
     */
    private void selectStorageSpinner() {
        ArrayList<PoServiceInterface.PoServiceStorageData> storageList = mStorageSelectAdapter.getAvailableStorageTypes();
        for (int i = 0; i < storageList.size(); i++) {
            EStorageType type = DriveUtil.convertStorageDataToEstorageType(storageList.get(i));
            if (UIHomeControllerChannel.class.cast(mUIController).getUIStatus().getStorageType().equals(type)) {
                mStorageSelectSpinner.setSelection(i);
                return;
            }
        }
        mStorageSelectSpinner.setSelection(0);
    }

    private void showLoading() {
        mLvList.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLvList.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.GONE);
    }

    /**
     * Done is enabled unless the command is MOVE and the first selected file's path, with its
     * trailing separator removed, equals the target's absolute path. For example, m_strPath
     * "/a/b/" against target "/a/b" compares equal, so Done is disabled. Only the first selected
     * file is checked. An empty selection, a null file or target, or any other command leaves Done
     * enabled.
     */
    private void updateDoneButton() {
        boolean enable = true;

        UIHomeControllerChannel controller =  UIHomeControllerChannel.class.cast(mUIController);
        UIHomeStatus status = controller.getUIStatus();
        List<FmFileItem> list = status.getSelectedFileList();
        if (list != null && list.size() > 0) {
            FmFileItem file = list.get(0);
            FmFileItem dest = status.getCurrentTargetStorage();
            if (status.getCmdType() == EFileCommand.MOVE && file != null && dest != null) {
                String path = FmFileUtil.getRidOfLastPathSeperator(file.m_strPath);
                String destPath = dest.getAbsolutePath();
                enable = !path.equals(destPath);
            }
        }
        mBtnDone.setEnabled(enable);
    }

    /**
     * The first item's path takes priority over mCurrentPath; when the list is empty, the path
     * last passed to updateFileList is shown instead.
     */
    private void updatePathArea() {
        if (mFileData != null && mFileData.size() > 0 && mFileData.get(0) != null) {
            mCurrentPath = mFileData.get(0).getPath();
        }
        mTvSelectPath.setText(mCurrentPath);
    }

    /**
     * Called with the folder list for the current location. It copies the list, wraps a
     * FolderListAdapter tagged with the target storage type in a section adapter, and then
     * refreshes loading, Done and the path label. mCurrentPath is set before updatePathArea, which
     * may overwrite it with the first item's path.
     */
    public void updateFileList( ArrayList<FmFileItem> fileList, String path ) {

        if (mFileData == null)
            mFileData = new ArrayList<FmFileItem>();

        // Clearing and re-adding keeps the same list object; addAll throws on a null fileList.
        mFileData.clear();
        mFileData.addAll(fileList);

        com.privenex.service.adapter.FolderListAdapter folderAdapter =
                new com.privenex.service.adapter.FolderListAdapter(mActivity,  R.layout.list_item_folder, mFileData);
        folderAdapter.setStorageType(UIHomeControllerChannel.class.cast(mUIController).getUIStatus().getTargetStorageType());
        FileListSectionListAdapter sectionFolderAdapter = new FileListSectionListAdapter(mActivity, folderAdapter);
        mLvList.setAdapter( sectionFolderAdapter );
        hideLoading();
        mCurrentPath = path;
        updateDoneButton();
        updatePathArea();
    }

    /**
     * Returns the localized new-folder name N, appending "(idx)" until no folder in mFileData has
     * that name. For example, if N and N(1) exist, the first pass renames to N(1), the second to
     * N(2), and the third finds no match. Each rename restarts the scan, because the new name may
     * match an item already passed.
     */
    public String getNewFolderName() {
        String folderName = getString(R.string.newFolder);

        if (mFileData != null && mFileData.size() > 0) {
            int idx = 1;
            boolean flag;

            do {
                flag = false;
                int size = mFileData.size();
                for (int i = 0; i < size; ++i) {
                    FmFileItem item = mFileData.get(i);
                    if (item.isFolder() && item.getFileName().equals(folderName)) {
                        folderName = getString(R.string.newFolder) + "(" + idx + ")";
                        ++idx;
                        flag = true;
                        break;
                    }
                }
            } while (flag);
        }

        return folderName;
    }

    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(mListener!=null){
                // Converts the row including headers into an index into mFileData; -1 marks a
                // section header, which is ignored.
                int p = ((FileListSectionListAdapter)mLvList.getAdapter()).sectionedPositionToPosition(position);
                if(p==-1){
                    return;
                }
                // Loading is shown until the controller delivers the next list through
                // updateFileList.
                showLoading();

                FmFileItem item = mFileData.get(p);
                mListener.onClickFolderChooserItem(item);
            }
        }
    };

    /**
     * Host callbacks: the fragment only reports the tap, and the implementer handles navigation,
     * folder creation and finishing the command.
     */
    public interface FmtHomeFolderChooserListener
    {
        public void onClickFolderChooserItem( FmFileItem item );
        public void onClickFolderChooserAddFolder();
        public void onClickFolderChooserDone();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the spinner row back to its storage data and loads it.
        onStorageSelect(mStorageSelectAdapter.getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Do nothing
    }

    @Override
    public void onStorageSelect(PoServiceInterface.PoServiceStorageData data) {
        // Uses the folder variant of the conversion, unlike selectStorageSpinner; the resulting
        // list comes back later through updateFileList.
        final EStorageType type = com.privenex.service.util.DriveUtil.convertStorageDataToFolderEstorageType(data);
        showLoading();
        UIHomeControllerChannel.class.cast(mUIController).makeFolderChooserList(type);
    }
}
