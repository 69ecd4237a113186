/*
 * Shows a dialog for choosing where a document is saved, exported or duplicated, and under what
 * file name. The host sets the file name, path, mode and listener through the setters.
 * onCreateDialog builds the AlertDialog around the inflated layout, and onActivityCreated picks or
 * restores a folder operator, fills the views, wires the listeners and asks the operator to
 * refresh. Folder taps, storage-spinner changes and operator events all rebuild the shared
 * m_oListItems, which FolderListAdapter renders. Confirming checks the network, whether the file
 * already exists and whether the name is valid, then reports the chosen folder and full target
 * path to OnSavePathDialogListener.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.privenex.CommonContext;
import com.privenex.common.CoNotification;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.service.PoDocInfoInterface;
import com.privenex.common.service.PoServiceInterface;
import com.privenex.common.service.PoServiceStorageType;
import com.privenex.common.service.PoStorageSelectSpinner;
import com.privenex.common.util.CMLog;
import com.privenex.filemanager.ExtStorageUtils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.NetworkStatusReceiver;
import com.privenex.filemanager.USBStorageScanner;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.filemanager.inputfilter.FileInputFilter;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.CloudFileUtil;
import com.privenex.filemanager.webstorage.login.CloudLoginManager;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.saf.SafHelper;
import com.privenex.office.uxcontrol.uicontrol.AddCloudDialog;
import com.privenex.office.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.service.fragment.FmtHomeNavigator;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;
import com.privenex.util.PoLinkServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the dialog, this class is the callback target for the folder list, the storage
 * spinner, the file operator's events, cloud login results, the new-folder dialog's commands and
 * the home navigator.
 */
public class UiFileSaveDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PoStorageSelectSpinner.OnStorageSelectListener, FmFileOperator.IEventListener, CloudLoginManager.OnLoginNotifyListener, UiUnitView.OnCommandListener,
        FmtHomeNavigator.FmtHomeNavigatorListener {

    public static final String TAG = "file_save";
    public static final int REQUEST_SAVEAS_UPGRADEACCOUNT = 1;

    /**
     * Bundle keys for the values set through the setters. onCreate reads them back, because the
     * setters are not called again when the fragment is recreated.
     */
    private final String KEY_IS_NEW_DOC = "file_save_new_doc";
    private final String KEY_FULL_FILE_NAME = "file_save_file_name";
    private final String KEY_CURRENT_PATH = "file_save_current_path";
    private final String KEY_EXT_NAME = "file_save_ext_name";
    private final String KEY_SAVE_MODE = "file_save_save_mode";
    private final String KEY_PO_FORMAT_PATH = "file_save_po_format_path";

    /**
     * Bundle keys for view and operator state. onActivityCreated reads them back only after initUI
     * has created the views they are written into.
     */
    private final String KEY_CURRENT_PO_PATH_VIEW_TEXT = "file_save_po_path_view_text";
    private final String KEY_EDIT_TEXT = "file_save_edit_text";
    private final String KEY_EDIT_SEL_START = "file_save_selection_start";
    private final String KEY_EDIT_SEL_END = "file_save_selection_end";
    private final String KEY_SERVICE_STORAGE = "file_save_service_storage";
    private final String KEY_OPERATOR = "file_save_operator";
    private final String KEY_OPERATOR_CURRENT_PATH = "file_save_operator_current_path";

    /**
     * These are static, so they are shared by every instance and outlive a single dialog.
     * adjustInitPath uses INIT to pick the first operator when there is no saved state, and
     * onDestroy records the last operator mode in LAST.
     */
    public static FmOperationMode INIT_ACCESS_OPERATOR_ADAPTER = FmOperationMode.LocalStorage;
    public static FmOperationMode LAST_ACCESS_OPERATOR_ADAPTER = FmOperationMode.LocalStorage;

    private Dialog mAddCloudDialog;
    private View m_oView;
    private TextView m_oCurrentPathTextView;
    private TextView m_oExtTextView;
    private ListView m_oFolderListView;
    private ImageButton m_oNewFolderButton;
    private ImageButton m_ibAddCloud;
    private ImageButton m_ibPremiumService;
    private EditText m_oFileNameEditText;
    private LinearLayout m_oStorageSelectBackground;
    private PoStorageSelectSpinner m_oStorageSelectSpinner;
    private ProgressBar mFileListProgress;
    private RelativeLayout m_RlPremiumBanner;
    private TextView m_TvBannerText;
    RelativeLayout mRlConnectfail;
    private ImageView m_IbBannerClose;

    /**
     * Starts empty so that adjustInitPath falls back to the operator's own path unless
     * setCurrentPath supplied one. After browsing it holds a path relative to
     * ROOT_FILE_MANAGER_PATH. After a storage switch it holds the operator's full path with a
     * trailing delimiter.
     */
    private String mCurrentPath = "";
    private String m_strExtName;
    private String mPoFormatPath;
    private String m_szFullFileName;
    private FmFileOperator m_oFileOperator;
    private OnSavePathDialogListener m_oOnSavePathDialogListener;
    /**
     * Whatever setSaveMode stores here is overwritten in onCreateDialog when the arguments carry a
     * mode, and in onCreate from saved state.
     */
    private SaveMode m_oSaveMode = SaveMode.SAVE;
    public static boolean SAVE_PATH_INITIALIZED = false;
    private boolean mIsNewDoc;
    private boolean mHideStorageSpinner = false;
    private PoServiceInterface.PoServiceStorageData mSelectedStorageData;

    private PoServiceInterface mServiceInterface;
    private PoDocInfoInterface m_oPoLinkDocInfoInterface;
    private FolderListAdapter m_oFolderPathListAdapter;
    private CoCoreFunctionInterface m_oCoreInterface = CoCoreFunctionInterface.getInstance();
    /**
     * Starts as local storage, then is replaced by initSpinnerSelection, by onStorageSelect or
     * from saved state. Whether its type is cloud storage decides the network checks, the way the
     * target path is built and whether network changes are acted on.
     */
    private PoServiceInterface.PoServiceStorageData mServiceStorage = new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.LocalStorage);
    /**
     * FolderListAdapter reads this field on every call. Assigning a new list and then calling
     * notifyDataSetChanged is how the visible folder list changes.
     */
    private List<FmFileItem> m_oListItems = new ArrayList<FmFileItem>();

    private MenuItem m_oSaveMenuItem;
    private PoServiceStorageType mOpenStorageType;
    private CloudLoginManager mCloudLoginManager;
    private USBStorageScanner mUSBStorageScanner;

    /**
     * The mode is stored as its ordinal under "mode". onCreateDialog turns it back into a mode
     * through SaveMode.values(), so the mapping depends on the declaration order of the SaveMode
     * constants.
     */
    public static UiFileSaveDialogFragment newInstance(SaveMode oSaveMode) {
        UiFileSaveDialogFragment frag = new UiFileSaveDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mode", oSaveMode.ordinal());
        frag.setArguments(args);
        return frag;
    }

    /**
     * A new login manager and USB scanner are created on every creation. When a bundle is present,
     * a UxOfficeBaseActivity host is told that the dialog was restored, and the six
     * setter-supplied values are read back from the bundle.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mCloudLoginManager = new CloudLoginManager(getActivity(), this);
        mUSBStorageScanner = new USBStorageScanner(getActivity());

        if (bundle != null) {
            if (getActivity() instanceof UxOfficeBaseActivity) {
                UxOfficeBaseActivity activity = (UxOfficeBaseActivity) getActivity();
                activity.notifyRestoreSaveDialog(this);
            }

            mIsNewDoc = bundle.getBoolean(KEY_IS_NEW_DOC);
            m_szFullFileName = bundle.getString(KEY_FULL_FILE_NAME);
            mCurrentPath = bundle.getString(KEY_CURRENT_PATH);
            m_strExtName = bundle.getString(KEY_EXT_NAME);
            mPoFormatPath = bundle.getString(KEY_PO_FORMAT_PATH);
            m_oSaveMode = (UiFileSaveDialogFragment.SaveMode) bundle.getSerializable(KEY_SAVE_MODE);
        }
    }

    /**
     * Saves the setter-supplied values together with the path label, the typed name and its
     * selection, the storage data, and the operator's mode and path. The views and m_oFileOperator
     * must already exist, which holds once onActivityCreated has run.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putBoolean(KEY_IS_NEW_DOC, mIsNewDoc);
        outState.putString(KEY_FULL_FILE_NAME, m_szFullFileName);
        outState.putString(KEY_CURRENT_PATH, mCurrentPath);
        outState.putString(KEY_EXT_NAME, m_strExtName);
        outState.putString(KEY_PO_FORMAT_PATH, mPoFormatPath);
        outState.putSerializable(KEY_SAVE_MODE, m_oSaveMode);
        
        outState.putString(KEY_CURRENT_PO_PATH_VIEW_TEXT, m_oCurrentPathTextView.getText().toString());
        outState.putString(KEY_EDIT_TEXT, m_oFileNameEditText.getText().toString());
        outState.putInt(KEY_EDIT_SEL_START, m_oFileNameEditText.getSelectionStart());
        outState.putInt(KEY_EDIT_SEL_END, m_oFileNameEditText.getSelectionEnd());
        outState.putSerializable(KEY_SERVICE_STORAGE, mServiceStorage);
        outState.putSerializable(KEY_OPERATOR, m_oFileOperator.getOperationMode());
        outState.putString(KEY_OPERATOR_CURRENT_PATH, m_oFileOperator.getCurrentPath());

        super.onSaveInstanceState(outState);
    }

    /**
     * When onCreateDialog has already inflated m_oView, this returns the superclass result, so the
     * layout stays inside the AlertDialog. Otherwise it inflates the layout into the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (m_oView != null) {
            setCancelable(true);
            setStyle(STYLE_NO_FRAME, 0);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        m_oView = inflater.inflate(R.layout.frame_dialog_save, container);
        return m_oView;
    }

    /**
     * Relies on m_oView having been inflated. Before onCreateDialog or onCreateView has run, this
     * throws.
     */
    public boolean isShow() {
        return m_oView.isShown();
    }


    /**
     * m_oView is inflated again on every call, replacing any earlier view, and initUI later looks
     * up its children in this instance. A mode from the arguments overrides setSaveMode.
     * EXPORT_PDF also forces the extension to pdf, whatever setFileName derived.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        m_oView = LayoutInflater.from(getActivity())
                .inflate(R.layout.frame_dialog_save, null, false);

        Bundle args = getArguments();
        String saveFormat = m_strExtName;
        if (args != null) {
            m_oSaveMode = SaveMode.values()[args.getInt("mode")];
			CMLog.w("PDF_EXPORT", "UiFileSaveDialogFragment - onCreateDialog() - m_oSaveMode : ["+m_oSaveMode+"]");
            if (m_oSaveMode == SaveMode.EXPORT_PDF) {
                m_strExtName = "pdf";
            }

        }

        // For EXPORT_PO_FORMAT the title resource is treated as a format string: the extension is
        // inserted into it and the whole title is upper-cased, so an extension of "docx" appears
        // as "DOCX". The other modes use their title resource unchanged.
        String title = m_oSaveMode == SaveMode.EXPORT_PO_FORMAT ? String.format(getString(m_oSaveMode.titleResId), m_strExtName).toUpperCase() : getString(m_oSaveMode.titleResId);

        AlertDialog dialog = (AlertDialog) DlgFactory.createDefaultDialogWithView(
                getActivity(),
                title,
                0,
                null,
                getString(R.string.string_filesave_save),
                getString(android.R.string.cancel),
                null,
                m_oView,
                false,
                false,
                new DialogListener() {
                    @Override
                    public void onClickDialogItem(boolean positive, boolean negative, boolean neutral, int which) {
                        // When validation in onPositiveBtnClick fails, the method returns before
                        // the explicit dismiss, so the user can correct the name or folder. The
                        // negative button notifies the cancel callback first, and onDismiss then
                        // sends the general dismiss callback as well.
                        if (positive && !onPositiveBtnClick()) {
                            return;
                        }
                        if (negative && m_oOnSavePathDialogListener != null) {
                            m_oOnSavePathDialogListener.OnSaveDialogCancelDismiss();
                        }
                        dismiss();
                    }
                });

        return dialog;
    }

    /**
     * The order matters. The operator must exist before initUI, which reads its mode and lists its
     * folder. Saved view text is applied after initUI, replacing the name initUI derived.
     * Listeners, button state and refresh come last, so events from the refresh reach this
     * fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            FmOperationMode oldOperationMode = (FmOperationMode) savedInstanceState.getSerializable(KEY_OPERATOR);
            m_oFileOperator = getFileOperator(oldOperationMode);
        } else {
            adjustInitPath();
        }

        initUI();

        if( savedInstanceState == null ){
            setCurrentFolderText( mCurrentPath );
        } else {
            // The restored storage data replaces what initSpinnerSelection chose inside initUI.
            // The list is rebuilt from the operator's saved full path, which is then turned into a
            // path relative to ROOT_FILE_MANAGER_PATH for display.
            mServiceStorage = (PoServiceInterface.PoServiceStorageData) savedInstanceState.getSerializable(KEY_SERVICE_STORAGE);
            m_oCurrentPathTextView.setText(savedInstanceState.getString(KEY_CURRENT_PO_PATH_VIEW_TEXT));
            m_oFileNameEditText.setText(savedInstanceState.getString(KEY_EDIT_TEXT));
            m_oFileNameEditText.setSelection(savedInstanceState.getInt(KEY_EDIT_SEL_START), savedInstanceState.getInt(KEY_EDIT_SEL_END));
            String currentPath = savedInstanceState.getString(KEY_OPERATOR_CURRENT_PATH);
            m_oListItems = makeFileList(m_oFileOperator, currentPath);
            m_oFolderPathListAdapter.notifyDataSetChanged();
            mCurrentPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, currentPath);
            setCurrentFolderText( mCurrentPath + "/");
            setListProgress(false);
        }


        setListeners();
        checkButtonEnable();

        // Refresh results are handled in onEvent, which rebuilds the list, the path label and the
        // button state.
        m_oFileOperator.refresh();

        // This registration is removed in onDestroy, so the listener stays active for the
        // fragment's whole lifetime, not only while the dialog is showing.
        CommonContext.addNetworkStatusListener(mNetworkStatusListener);
    }

    /**
     * Runs on every dismissal, including after cancel or a successful save, so hosts receive
     * OnSaveDialogDismiss in each case.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (m_oOnSavePathDialogListener != null) {
            m_oOnSavePathDialogListener.OnSaveDialogDismiss();
        }
    }

    /**
     * The operator comes from the static INIT mode, which getFileOperator maps to its folder
     * variant. mCurrentPath is taken from the operator only when the host left it empty. A null
     * result is only logged, so mCurrentPath then stays null.
     */
    private void adjustInitPath() {

        m_oFileOperator = getFileOperator(INIT_ACCESS_OPERATOR_ADAPTER);
        if (TextUtils.isEmpty(mCurrentPath)) {
            mCurrentPath = m_oFileOperator.getCurrentPath();
            if (mCurrentPath == null) {
                CMLog.e("fs_dev", "UiFileSaveDialogFragment - adjustInitPath() - mCurrentPath == null - m_oFileOperator : [" + m_oFileOperator + "]");
            } else {
                CMLog.i("fs_dev", "UiFileSaveDialogFragment - adjustInitPath() - mCurrentPath : [" + mCurrentPath + "]");
            }
        }
    }

    /**
     * Every view is looked up in m_oView. The method also needs m_oFileOperator and mCurrentPath
     * to be set first, because it selects the spinner entry and builds the first folder list from
     * them.
     */
    private void initUI() {

        m_RlPremiumBanner = (RelativeLayout) m_oView.findViewById(R.id.premiumbanner);
        m_TvBannerText = (TextView) m_oView.findViewById(R.id.tvBanner);
        m_IbBannerClose = (ImageView) m_oView.findViewById(R.id.ivBanner_close);

        setPremiumBannerVisibility();

        m_oFileNameEditText = (EditText) m_oView.findViewById(R.id.holder_edit_common_filesave_filename);
        m_oExtTextView = (TextView) m_oView.findViewById(R.id.ext_name);
        m_oStorageSelectBackground = (LinearLayout) m_oView.findViewById(R.id.select_storage_bg);

        m_oStorageSelectSpinner = (PoStorageSelectSpinner) m_oView.findViewById(R.id.select_storage);
        // The spinner's save-mode flag is true only for MAKE_DUPLICATE. The storage types offered
        // are then initialised through the save-as variant.
        m_oStorageSelectSpinner.setSaveMode(m_oSaveMode == SaveMode.MAKE_DUPLICATE);
        m_oStorageSelectSpinner.initSaveAsAvailableStorageTypes();

        // setHideStorageSpinner only takes effect when it is called before this point, that is,
        // before onActivityCreated.
        if (mHideStorageSpinner) {
            m_oStorageSelectSpinner.setVisibility(View.GONE);
        }

        initSpinnerSelection(m_oFileOperator.getOperationMode(), mCurrentPath);

        m_oCurrentPathTextView = (TextView) m_oView.findViewById(R.id.current_path);
        m_oNewFolderButton = (ImageButton) m_oView.findViewById(R.id.new_folder_button);
        m_oFolderListView = (ListView) m_oView.findViewById(R.id.folder_list);
        mRlConnectfail = (RelativeLayout) m_oView.findViewById(R.id.rlConnectfail);
        m_ibAddCloud = (ImageButton)m_oView.findViewById(R.id.ibAddCloud);
        // The add-cloud button starts hidden but still gets this click listener. onClick(int)
        // opens the add-cloud dialog for it.
        m_ibAddCloud.setVisibility(View.GONE);
        m_ibAddCloud.setOnClickListener(this);

        // The extension is stripped first. If the remaining name is rejected by
        // isAvailableFilename and contains a colon, only the text after the first colon is kept.
        // For example, a rejected "acct:Report" becomes "Report".
        String baseFileName = EditorUtil.getFileNameWithoutExtension(m_szFullFileName);
        if (!FmFileUtil.isAvailableFilename(baseFileName) && baseFileName.contains((":"))) {
            baseFileName = baseFileName.substring(baseFileName.indexOf(":")+1, baseFileName.length());
        }

        // In duplicate mode the name is inserted into the make_duplicate_filename format string
        // before it is shown.
        baseFileName = m_oSaveMode == SaveMode.MAKE_DUPLICATE ? String.format(getString(R.string.make_duplicate_filename), baseFileName) : baseFileName;

        m_oFileNameEditText.setFocusableInTouchMode(true);

        // The filters come from FileInputFilter, with the length capped at 80. They are installed
        // before setText, so the prefilled name also passes through them.
        FileInputFilter filter = new FileInputFilter(getActivity(), false);
        filter.setMaxLength(80);
        m_oFileNameEditText.setFilters(filter.getFilters());
        m_oFileNameEditText.setText(baseFileName);
        // Places the cursor after the last character, so the user can append to the name straight
        // away.
        m_oFileNameEditText.setSelection(m_oFileNameEditText.getText().length());

        // On tablets, tapping the field switches it to plain text input if needed and asks for the
        // soft keyboard. onEvent sets the same input type again on tablets once a folder load
        // finishes.
        if (DeviceUtil.isTablet(getActivity())) {
            m_oFileNameEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (m_oFileNameEditText.getInputType() != InputType.TYPE_CLASS_TEXT) {
                        m_oFileNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(m_oFileNameEditText,InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }

        // checkFileExist reads this label back to get the extension in SAVE, EXPORT_PO_FORMAT and
        // SEND_EMAIL modes, so the label has to keep the leading dot format.
        m_oExtTextView.setText("." + m_strExtName);


        // The first list is built before the adapter exists. The adapter then reads m_oListItems
        // as soon as it is attached.
        m_oListItems = makeFileList(m_oFileOperator, mCurrentPath);

        m_oFolderPathListAdapter = new FolderListAdapter(getActivity());
        m_oFolderListView.setAdapter(m_oFolderPathListAdapter);

        mFileListProgress = (ProgressBar) m_oView.findViewById(R.id.pbStorageLoading);


    }


    /**
     * On phones the activity window is told to keep the soft keyboard hidden before the superclass
     * resumes.
     */
    @Override
    public void onResume() {
        if (DeviceUtil.isPhone(getActivity())) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        super.onResume();
    }

    /**
     * Stores the operator mode in the static LAST field, then removes the network listener that
     * onActivityCreated added.
     */
    @Override
    public void onDestroy() {
        if (m_oFileOperator != null) {
            LAST_ACCESS_OPERATOR_ADAPTER = m_oFileOperator.getOperationMode();
        }
        CommonContext.removeNetworkStatusListener(mNetworkStatusListener);
        super.onDestroy();
    }

    /**
     * Any text change re-evaluates the positive button. The new-folder button refuses with an
     * offline toast while the storage is cloud and there is no network. Otherwise it opens
     * UiFolderCreateDialog, whose new-folder command comes back through onCommand.
     */
    private void setListeners() {
        m_oFileNameEditText.addTextChangedListener(new CustumedTextWatcher());
        m_oStorageSelectSpinner.setOnStorageSelectListener(this);
        m_oNewFolderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mServiceStorage.getServiceStorageType().isCloudStorage()) {
                    if (!DeviceUtil.isNetworkEnable(CommonContext.getFmActivity())) {
                        Toast.makeText(getActivity(), getString(R.string.string_info_Offline),
                                Toast.LENGTH_SHORT).show();

                        return;
                    }
                }


                UiFolderCreateDialog oFolderCreateDialog = new UiFolderCreateDialog(getActivity(), m_oFileOperator.getOperationMode());
                oFolderCreateDialog.createView();
                oFolderCreateDialog.registerCommandListener(UiFileSaveDialogFragment.this);
                oFolderCreateDialog.show(true);
            }
        });

        // Folder taps go to onItemClick, and the operator's events go to onEvent.
        // initFileOperatorThreadEvent is called after the listener is set, the same order used
        // wherever a new operator is created in this class.
        m_oFolderListView.setOnItemClickListener(this);
        m_oFileOperator.setEventListener(this);
        m_oFileOperator.initFileOperatorThreadEvent();
    }

    /**
     * The incoming data is stored only when the current storage type is not Other. Once the type
     * is Other, later calls are ignored.
     */
    public void setPoServiceStorageData(PoServiceInterface.PoServiceStorageData poServiceStorageData) {

        if( mServiceStorage.getServiceStorageType() != PoServiceStorageType.Other ){

            {
                mServiceStorage = poServiceStorageData;
            }
        }
    }

    public void setSaveMenuItem(MenuItem menuItem) {
        m_oSaveMenuItem = menuItem;
    }
    /**
     * Maps WebStorage, LocalStorage, LocalExtSDcard and LocalUSB to their folder variants. Any
     * other mode, such as an already-folder mode restored from state, is passed on unchanged.
     */
    private FmFileOperator getFileOperator(FmOperationMode operatorMode){

        if( operatorMode == FmOperationMode.WebStorage )
            operatorMode = FmOperationMode.WebStorageFolder;
        else if( operatorMode == FmOperationMode.LocalStorage )
            operatorMode = FmOperationMode.LocalStorageFolder;
        else if( operatorMode == FmOperationMode.LocalExtSDcard )
            operatorMode = FmOperationMode.LocalExtSDCardFolder;
        else if( operatorMode == FmOperationMode.LocalUSB )
            operatorMode = FmOperationMode.LocalUSBFolder;

        return FmFileDomain.instance().createOperator(getActivity(), operatorMode);
    }

    /**
     * Returns a new copy of the operator's list. It returns null when the operator is null. When
     * the operator has no list data, an error toast is shown and an empty list is returned. The path is set
     * only when it is not empty, but makeFileList is called in every case.
     */
    private List<FmFileItem> makeFileList(FmFileOperator fileOperator, String currentPath) {

        if (fileOperator == null) {
            return null;
        }

        List<FmFileItem> refreshedList = new ArrayList<FmFileItem>();
        // Clears the operator's list before it is rebuilt, so entries from a previous folder do
        // not stay behind.
        fileOperator.clearFileList();

        if (currentPath != null && currentPath.length() > 0 && fileOperator.getFileListData() != null) {
            fileOperator.getFileListData().setCurrentPath(currentPath);
        }
        fileOperator.makeFileList(currentPath);

        FmFileListData fileListData = fileOperator.getFileListData();
        if (fileListData == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
            return refreshedList;
        }

        refreshedList.clear();
        List<FmFileItem> list = fileListData.m_oFileAdapter.getFileList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            refreshedList.add(list.get(i));
        }

        return refreshedList;
    }

    /**
     * The tapped item goes to the operator's onSelect, and the result code decides what happens
     * next. Code 12 shows an error dialog that depends on airplane mode and leaves the list
     * untouched. Code 0 rebuilds the list right away. Any other code clears the list and waits for
     * onEvent to fill it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int resCode = m_oFileOperator.onSelect(m_oListItems.get(position));

        // A web storage folder is loaded asynchronously
        if( m_oFileOperator.getOperationMode() == FmOperationMode.WebStorageFolder
                && resCode == 3 ){
            setListProgress(true);
        }

        // Network is not available
        if (resCode == 12) {
            if (FmFileUtil.isAirplaneModeOn(getActivity())) {
                CoNotification.Error(getActivity(), R.string.cm_error_title, R.string.string_network_airplane_mode);
            } else {
                CoNotification.Error(getActivity(), R.string.cm_error_title, R.string.string_network_not_connect);
            }
            return;
        }

        if( m_oFileOperator.getFileListData() == null){
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.string_common_filesave_errmsg_create_folder), Toast.LENGTH_SHORT).show();
            return;
        }

        // The path label shows the operator's new path relative to ROOT_FILE_MANAGER_PATH,
        // followed by a slash.
        mCurrentPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
        setCurrentFolderText( mCurrentPath + "/");


        if( resCode == 0 ){
            m_oListItems = makeFileList(m_oFileOperator, this.mCurrentPath);
        }
        else
            m_oListItems.clear();

        m_oFolderPathListAdapter.notifyDataSetChanged();

        // Re-evaluated because the progress bar may have been shown above, and the positive button
        // stays disabled while it is visible.
        checkButtonEnable();
    }

    private void setCurrentFolderText(String szPath) {
        // Returns early when the fragment is detached, because callbacks can arrive after
        // detachment.
        if( getActivity() == null ) return;

        if (m_oCurrentPathTextView != null) {
            m_oCurrentPathTextView.setText(szPath);
        }

    }

    /**
     * The extension is derived here unless the mode is already EXPORT_PDF. Calling
     * setSaveMode(EXPORT_PDF) after this keeps the document's extension. onCreateDialog still
     * forces pdf when the arguments carry EXPORT_PDF.
     */
    public void setFileName(String fileName) {
        m_szFullFileName = fileName;

        if(this.m_oSaveMode != SaveMode.EXPORT_PDF)
            m_strExtName = FmFileUtil.getFileExtFromPath(m_szFullFileName);
        else
            m_strExtName = "pdf";
    }

    /**
     * The integer is used as an ordinal of PoServiceStorageType. A value outside the enum's range
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setOpenStorageType(int nType) {
        mOpenStorageType = PoServiceStorageType.values()[nType];
    }

    /**
     * checkFileExist takes the extension from this path in MAKE_DUPLICATE mode.
     */
    public void setPoFormatPath(String szFullPath) {
        mPoFormatPath = szFullPath;
    }

    public void setCurrentPath(String szPath) {
        mCurrentPath = szPath;
    }

    public void setSaveMode(SaveMode oSaveMode) {
        m_oSaveMode = oSaveMode;
    }

    public void setNewDoc(boolean isNewDoc) {
        mIsNewDoc = isNewDoc;
    }

    /**
     * The document info interface is read in checkEnablePenSave on every positive click, so it
     * must be set before the user confirms.
     */
    public void setOnSaveListener(PoDocInfoInterface poDocInfoInterface,
                                  OnSavePathDialogListener oListener) {
        m_oPoLinkDocInfoInterface = poDocInfoInterface;
        m_oOnSavePathDialogListener = oListener;
    }

    public void setServiceInterface(PoServiceInterface serviceInterface) {
        mServiceInterface = serviceInterface;
    }

    public void setHideStorageSpinner() {
        mHideStorageSpinner = true;
    }

    /**
     * Converts the document's extension type to the engine type. Pen save is allowed only for
     * converted types 1, 2 or 3, never for PDF export, and not when the core reports a 2003-format
     * document.
     */
    private boolean checkEnablePenSave() {
        int nDocType = m_oPoLinkDocInfoInterface.getDocExtensionType();
        int nEvDocType = m_oCoreInterface.convetToEvDocType(nDocType);
        return (nEvDocType == 3 || nEvDocType == 2 || nEvDocType == 1)
                && m_oSaveMode != SaveMode.EXPORT_PDF && !m_oCoreInterface.isDocType2003();
    }

    /**
     * Validation runs in a fixed order, and each failure returns false so the dialog stays open.
     * The order is: network for cloud storage, an existing file with the same name, then the full
     * file name. Pen save is switched on before the name check runs.
     */
    private boolean onPositiveBtnClick() {
		CMLog.d("PDF_EXPORT", "UiFileSaveDialogFragment - onPositiveBtnClick()");
        if (mServiceStorage.getServiceStorageType().isCloudStorage()) {
            FmWebStorageAccount.m_isStorageTypeSelect = true;
        }
        if (mServiceStorage.getServiceStorageType().isCloudStorage()) {
            if (!DeviceUtil.isNetworkEnable(CommonContext.getFmActivity())) {


                Toast.makeText(getActivity(), getString(R.string.string_info_Offline),
                        Toast.LENGTH_SHORT).show();

                return false;
            }
        }

        // The existence check uses the folder and typed name. Its extension follows the mode, as
        // computed in checkFileExist.
        if (checkFileExist()) {
            if(getActivity() != null)
            {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.string_filesave_file_exist_error_msg), Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        if( this.checkEnablePenSave() ){
            m_oCoreInterface.setPenSave(true);
        }

        String currentPath = "";
        // The name is validated with its extension. For example, "Report" with extension docx is
        // checked as "Report.docx".
        String filename = m_oFileNameEditText.getText().toString() + "." + m_strExtName;
        if (!FmFileUtil.isAvailableFilename(filename)) {
            CoNotification.Error(getActivity(), R.string.string_common_contextmenu_saveas, R.string.filemanager_file_fine_name_error);
            return false;
        }

        // For cloud storage the full path is a local temporary path built from the current service
        // type, and its parent folders are created here. For local storage it is the folder plus
        // "/" plus the name. For example, "Documents" gives "Documents/Report.docx".
        if( mServiceStorage.getServiceStorageType().isCloudStorage() ) {
            currentPath = PoLinkFileUtil.makeCloudTempPath(FmWebStorageAccount.m_nCurrentServiceType, "/" + filename);
            new java.io.File(currentPath).getParentFile().mkdirs();


        } else {
            currentPath = mCurrentPath + "/" + filename;
        }

        if (m_oOnSavePathDialogListener != null) {

			// The listener receives the folder (mCurrentPath) and the full target path separately,
			// together with the selected storage data. Returning true lets the caller dismiss the
			// dialog.
			m_oOnSavePathDialogListener.OnFilePathSelected(m_oSaveMode, mCurrentPath, currentPath, mServiceStorage);
            return true;
        }

        return true;
    }

    /**
     * Builds folder, delimiter, typed name and extension, then asks the current operator whether
     * that path exists. MAKE_DUPLICATE takes the extension from mPoFormatPath, EXPORT_PDF uses
     * ".pdf", and every other mode reads the extension label, such as ".docx".
     */
    private boolean checkFileExist() {
        String sSavePathName = FmFileUtil.addPathDelemeter(mCurrentPath) + m_oFileNameEditText.getText().toString();
        String sExtName;

        if(m_oSaveMode == SaveMode.MAKE_DUPLICATE)
        {

            sExtName = "." + FmFileUtil.getFileExtString(mPoFormatPath);
            sSavePathName += sExtName;

        }
        else if( m_oSaveMode == SaveMode.EXPORT_PDF)
        {
            sExtName = ".pdf";
            sSavePathName += sExtName;
        }
        else
        {
            sExtName = "." + FmFileUtil.getFileExtString(m_oExtTextView.getText().toString());
            sSavePathName += sExtName;
        }
        return m_oFileOperator.isExist(sSavePathName);
    }

    /**
     * The positive button is enabled only when the name is not empty and no folder load is in
     * progress. The null checks are needed because an AlertDialog has no buttons until it has been
     * created.
     */
    private void checkButtonEnable() {

        int nLength = m_oFileNameEditText.getText().length();
        boolean isEnable = nLength < 1 || mFileListProgress.getVisibility() == View.VISIBLE ? false
                : true;
        if (getDialog() != null && ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE) != null) {
            ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE).setEnabled(isEnable);
            ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE).setFocusable(isEnable);
        }
    }

    @Override
    public void onClick(View v) {

        onClick(v.getId());
    }

    /**
     * Hides the soft keyboard first. OK runs the same validation as the dialog's positive button
     * and stays open if it fails. Cancel notifies the listener. The add-cloud button opens its own
     * dialog without dismissing this one. Every other id, and a successful OK, dismisses.
     */
    public void onClick(int nResId){
        if (getActivity() != null && getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(m_oFileNameEditText.getWindowToken(), 0);
            }
        }

        if (nResId == R.id.button_ok) {
            if (onPositiveBtnClick() == false) {
                return;
            }
        } else if (nResId == R.id.button_cancel) {
            if (m_oOnSavePathDialogListener != null) {
                m_oOnSavePathDialogListener.OnSaveDialogCancelDismiss();
            }
        } else if (nResId == R.id.ibAddCloud) {
            mAddCloudDialog = AddCloudDialog.createAddCloudListDialog(getActivity(), this);
            mAddCloudDialog.show();
            return;
        }

        this.dismiss();
    }

    /**
     * Only cloud drive types are handled, and they are refused with a please-wait toast while a
     * folder load is in progress. Otherwise the login manager checks the account, with the result
     * arriving in OnLoginNotify, and the account is attached to the storage type.
     */
    @Override
    public void onClickStorage(EStorageType eStorageType, Account account, boolean isSync) {

        if (eStorageType.isCloudDriveType() && mFileListProgress.getVisibility() == View.VISIBLE) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.string_progress_pleasewait), Toast.LENGTH_SHORT).show();
            return;
        }

        if (eStorageType.isCloudDriveType()) {
            mCloudLoginManager.checkAccount(eStorageType.toString(), account, isSync);
            eStorageType.setCloudAccount(account);
        }
    }

    /**
     * Only the new-folder command is handled. Its first parameter is the folder name typed in
     * UiFolderCreateDialog.
     */
    @Override
    public void onCommand(UiUnitView v, UiEnum.EUnitCommand eCmd, Object... param) {
        switch (eCmd) {
            case eUC_File_NewFolder:
                makeNewFolder((String)param[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 1 without creating anything when the name already exists in the current list, the
     * operator's current folder does not exist, or the activity is finishing. Otherwise it returns
     * 0. A result of 0 from the operator refreshes the list at once. Any other result shows
     * progress and leaves the update to onEvent.
     */
    private int makeNewFolder(final String folderName) {

        if (m_oFileOperator.getFileListData().existFolderName(folderName) == true) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.string_filemanager_file_errmsg_duplication), Toast.LENGTH_SHORT).show();
            return 1;
        }

        if(m_oFileOperator.isExist(m_oFileOperator.getCurrentPath(), true) == false) {
            return 1;
        }

        if(getActivity().isFinishing())
            return 1;

        int nRet = m_oFileOperator.makeNewFolder(m_oFileOperator.getCurrentPath(), folderName);
        m_oListItems = makeFileList(m_oFileOperator, m_oFileOperator.getCurrentPath());
        if(nRet == 0) {
            m_oFolderPathListAdapter.notifyDataSetChanged();
        } else {
            // The folder is created asynchronously; wait for the refresh event
            setListProgress(true);
        }

        return 0;
    }

    /**
     * Ignored once the fragment is detached. Codes 1 and 256 end any loading state, rebuild the
     * list from the operator's current path and update the relative path label and the button.
     * Code 2097171 shows an error toast: noAuthority for nError -47 or -42, a generic message
     * otherwise.
     */
    @Override
    public void onEvent(FmOperationMode eMode, int ExitCode, int nError, Object oData) {

        if( getActivity() == null ) return;

        switch (ExitCode) {
            // The folder list has been refreshed
            case 1:
            case 256:
                if( mFileListProgress.getVisibility() == View.VISIBLE ){
                    setListProgress(false);
                    // Re-enables an external save menu item that onStorageSelect may have disabled
                    // when a cloud load started.
                    if( m_oSaveMenuItem != null && m_oSaveMenuItem.isEnabled() == false ){
                        m_oSaveMenuItem.setEnabled(true);
                    }

                    FragmentActivity ac = getActivity();
                    if( ac != null ){
                        if( DeviceUtil.isTablet( ac ) ){
                            if( m_oFileNameEditText != null )
                                m_oFileNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                    }
                    else return;
                }

                m_oListItems = makeFileList(m_oFileOperator, m_oFileOperator.getCurrentPath());
                m_oFolderPathListAdapter.notifyDataSetChanged();
                mCurrentPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
                setCurrentFolderText( mCurrentPath+ "/");
                checkButtonEnable();
                break;
            case 2097171:
                if (nError == -47 || nError == -42) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.noAuthority),Toast.LENGTH_SHORT).show();
                } else {
                    if( getActivity() != null && !getActivity().isFinishing() && getResources() != null ) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.string_common_msg_dialog_message_error), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only afterTextChanged does work. Clearing the name disables the positive button, and typing
     * a character enables it again unless a load is in progress.
     */
    class CustumedTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            checkButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Serves rows straight from the outer m_oListItems, using each row's position as its id.
     * Because of this, the outer field must be replaced before notifyDataSetChanged is called.
     */
    public class FolderListAdapter extends BaseAdapter {

        private final Context m_oContext;

        public FolderListAdapter(Context oContext) {
            this.m_oContext = oContext;
        }

        @Override
        public int getCount() {
            return m_oListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return m_oListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FmFileItem oFileItem = (FmFileItem)getItem(position);

            View oConvertView = convertView;
            if (oConvertView == null) {
                LayoutInflater inflater = (LayoutInflater)m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                oConvertView = inflater.inflate(R.layout.frame_select_folder_lisitem_layout, null);
            }

            ImageView oIconImageView = (ImageView)oConvertView.findViewById(R.id.folder_icon);
            TextView oNameTextTextView = (TextView)oConvertView.findViewById(R.id.folder_name);
            ImageView shareIcon = (ImageView)oConvertView.findViewById(R.id.share_icon);
            View info = oConvertView.findViewById(R.id.folder_info);
            // Row views are reused, and the info block is hidden again on every bind.
            info.setVisibility(View.GONE);
            TextView oDateTextView = (TextView)oConvertView.findViewById(R.id.folder_modified);
            TextView oSizeTextView = (TextView)oConvertView.findViewById(R.id.size);

            // The extension preference defaults to true. When it is false, file rows show their
            // name without the extension, so "Report.docx" appears as "Report", while folders
            // always show their full name.
            SharedPreferences preferences = m_oContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
            boolean extenstion = preferences.getBoolean("fm_setting_file_extension", true);

            String name = FmFileUtil.getFileName(oFileItem.getFullFileName());
            String tempName = FmFileUtil.getFilenameWithoutExt(name);
            if (!extenstion && !oFileItem.m_bIsFolder) {
                oNameTextTextView.setText(tempName);
            } else {
                oNameTextTextView.setText(name);
            }

            // The ".." entry gets the parent-folder icon and no date or size. Other folders get a
            // date only. Files get a date, a type icon and a size.
            if (oFileItem.m_strName.compareTo("..") == 0) {
                oDateTextView.setText("");
                oIconImageView.setBackgroundResource(R.drawable.cmd_list_ico_file_folder_upper);
                oSizeTextView.setText("");
            } else if (oFileItem.m_bIsFolder) {
                oDateTextView.setText(oFileItem.getDateString(m_oContext));
                oIconImageView.setBackgroundResource(R.drawable.cmd_list_ico_file_folder);
                oSizeTextView.setText("");
            } else {
                oDateTextView.setText(oFileItem.getDateString(m_oContext));
                oIconImageView.setBackgroundResource(oFileItem.getFileResID());
                oSizeTextView.setText(oFileItem.getSizeString());
            }

            return oConvertView;
        }
    }

    /**
     * Each mode carries a title resource and a button resource. The title is used in
     * onCreateDialog. Modes are passed between instances by ordinal, so new constants belong at
     * the end.
     */
    public enum SaveMode {
        SAVE(R.string.string_common_contextmenu_saveas, R.string.string_wordeditor_mainmenu_save),
        EXPORT_PDF(R.string.string_word_menu_pdf_export, R.string.string_wordeditor_mainmenu_save),
        EXPORT_PO_FORMAT(R.string.original_format_export, R.string.string_filesave_button_export),
        MAKE_DUPLICATE(R.string.make_duplicate, R.string.string_filesave_button_export),
        SEND_EMAIL(R.string.string_filesave_button_export, R.string.string_filesave_button_export);

        int titleResId;
        int buttonResId;

        SaveMode (int titleId, int buttonResId) {
            this.titleResId = titleId;
            this.buttonResId = buttonResId;
        }
    }

    /**
     * OnFilePathSelected receives the chosen folder and the full target path, which is a local
     * temporary path for cloud storage. OnSaveDialogCancelDismiss fires only on cancel.
     * OnSaveDialogDismiss fires on every dismissal.
     */
    public interface OnSavePathDialogListener {
        void OnSaveDialogDismiss();
        void OnSaveDialogCancelDismiss();
        void OnFilePathSelected(
        	SaveMode oSaveMode
        	, String currentPath
        	, String fullPath
        	, PoServiceInterface.PoServiceStorageData saveData);
    }

    /**
     * The button state is re-evaluated after every toggle, because checkButtonEnable reads the
     * progress bar's visibility.
     */
    private void setListProgress(boolean isLoading) {
        if (isLoading) {
            mFileListProgress.setVisibility(View.VISIBLE);
        } else {
            mFileListProgress.setVisibility(View.GONE);
        }
        checkButtonEnable();
    }

    /**
     * For a local folder operator, a current path under the USB path selects USB. Otherwise a path
     * under the SD card path selects the SD card, and anything else selects internal storage. A
     * web folder operator selects the current cloud service and account. Other modes change
     * neither the spinner nor mServiceStorage.
     */
    private void initSpinnerSelection(FmOperationMode oMode, String currentPath) {

        if (oMode == FmOperationMode.LocalStorageFolder) {
            if( FmFileDefine.USB_PATH() != null && (currentPath!=null)&&(currentPath.startsWith(FmFileDefine.USB_PATH())) ){
                m_oStorageSelectSpinner.setSelection(PoServiceStorageType.USB);
                mServiceStorage = new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.USB);
            }else if(FmFileDefine.SD_CARD_PATH() != null && (currentPath!=null)&&currentPath.startsWith(FmFileDefine.SD_CARD_PATH())){
                m_oStorageSelectSpinner.setSelection(PoServiceStorageType.SDCard);
                mServiceStorage = new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.SDCard);
            }else{
                m_oStorageSelectSpinner.setSelection(PoServiceStorageType.LocalStorage);
                mServiceStorage = new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.LocalStorage);
            }
        } else if (oMode == FmOperationMode.WebStorageFolder) {
            m_oStorageSelectSpinner.setSelection(CloudFileUtil.convertPoServiceStorageType(FmWebStorageAccount.m_nCurrentServiceType), FmWebStorageAccount.m_strCurrentID);
            mServiceStorage = new PoServiceInterface.PoServiceStorageData(CloudFileUtil.convertPoServiceStorageType(FmWebStorageAccount.m_nCurrentServiceType), FmWebStorageAccount.m_strCurrentID);
        }

    }
    /**
     * Re-selecting the current storage only asks for SD card write permission on Lollipop and
     * later, then returns. Any other choice builds a new operator for the chosen storage, resets
     * mCurrentPath from that operator and refreshes it.
     */
    @Override
    public void onStorageSelect(PoServiceInterface.PoServiceStorageData oLinkStorageData) {

        if (mServiceStorage.equals(oLinkStorageData)) {
            if (DeviceUtil.isOverLollipop() && mServiceStorage.getServiceStorageType() == PoServiceStorageType.SDCard) {
                boolean available = ExtStorageUtils.isAvailableGrantExtSdcardWritePermission();
                boolean havePermission = ExtStorageUtils.isWritableNormalOrSaf(FmFileDefine.SD_CARD_PATH());
                if (available && !havePermission) {
                    SafHelper.showNeedToExtSDCardWritePermission(getActivity(), false);
                }
            }

			return;
		}
        // When switching from one cloud account to another, the account that was active is first
        // recorded as the previous account.
        if (
                mServiceStorage.getServiceStorageType().isCloudStorage() &&
                        oLinkStorageData.getServiceStorageType().isCloudStorage()
                ) {
            int position = FmWebStorageAccount.findAccountIndex(getActivity(),
                    mServiceStorage.getStorageAccountId(),
                    CloudFileUtil.convertWSStorageType(mServiceStorage.getServiceStorageType())
            );
            FmWebStorageAccount.setPrevCurrentAccount(getActivity(), position);
        }

        if (this.m_oNewFolderButton != null) {
            m_oNewFolderButton.setEnabled(true);
            m_oNewFolderButton.setAlpha(1.0f);
        }

        // The new storage is stored before the per-type checks. The offline banner appears only
        // for cloud storage without a network.
        mServiceStorage = oLinkStorageData;
        if (!DeviceUtil.isNetworkEnable( CommonContext.getApplicationContext() ) && mServiceStorage.getServiceStorageType().isCloudStorage()) {
            checkNetworkConnect(false);
        } else {
            checkNetworkConnect(true);
        }

        if (mServiceStorage.getServiceStorageType() == PoServiceStorageType.LocalStorage) {
            m_oFileOperator = getFileOperator(FmOperationMode.LocalStorageFolder);
            m_oFileOperator.setRootPath(FmFileDefine.ROOT_FILE_MANAGER_PATH);
        } else if (mServiceStorage.getServiceStorageType() == PoServiceStorageType.SDCard) {
			// On KitKat the SD card is refused with an information dialog and the spinner is set
			// back to internal storage. From Lollipop on, a missing write permission shows the
			// permission prompt and stops the switch.
			if( DeviceUtil.isKitkat() ) {
				PoLinkServiceUtil.showKitkatLimitationInformDialog(getActivity(), null);
                m_oStorageSelectSpinner.setSelection(PoServiceStorageType.LocalStorage);
                return;
            } else if( DeviceUtil.isOverLollipop() ){
                boolean available = ExtStorageUtils.isAvailableGrantExtSdcardWritePermission();
                boolean havePermission = ExtStorageUtils.isWritableNormalOrSaf( FmFileDefine.SD_CARD_PATH() );
                if (available && !havePermission) {
                    SafHelper.showNeedToExtSDCardWritePermission(getActivity(), false);
                    return;
                }
            }

            m_oFileOperator = FmFileDomain.instance().createOperator(CommonContext.getFmActivity(), FmOperationMode.LocalStorageFolder);
            m_oFileOperator.setRootPath( FmFileDefine.SD_CARD_PATH() );
        } else if( mServiceStorage.getServiceStorageType() == PoServiceStorageType.USB ){
            // From API 23 on, USB storage is refused the same way, and the spinner is set back to
            // internal storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PoLinkServiceUtil.showKitkatLimitationInformDialog(getActivity(), null);
                m_oStorageSelectSpinner.setSelection(PoServiceStorageType.LocalStorage);
                return;
            }
            m_oFileOperator = FmFileDomain.instance().createOperator(CommonContext.getFmActivity(), FmOperationMode.LocalStorageFolder);
            m_oFileOperator.setRootPath(FmFileDefine.USB_PATH());
        } else if ( mServiceStorage.getServiceStorageType().isCloudStorage() ) {
            // The progress bar and the disabled save item are set only when a network is
            // available, so the list is not left waiting while the offline banner is shown. The
            // list is cleared either way before the account becomes current.
            if( DeviceUtil.isNetworkEnable( CommonContext.getApplicationContext() ) ) {
                setListProgress(true);
                if (m_oSaveMenuItem != null && m_oSaveMenuItem.isEnabled()) {
                    m_oSaveMenuItem.setEnabled(false);
                }
            }
            m_oListItems.clear();
            m_oFolderPathListAdapter.notifyDataSetChanged();


            int position = FmWebStorageAccount.findAccountIndex(getActivity(),
                    mServiceStorage.getStorageAccountId(),
                    CloudFileUtil.convertWSStorageType(mServiceStorage.getServiceStorageType())
            );
            FmWebStorageAccount.setCurrentAccount(getActivity(), position);

            m_oFileOperator = FmFileDomain.instance().createOperator( CommonContext.getFmActivity(), FmOperationMode.WebStorageFolder);
            m_oFileOperator.initializePath();
        }

        if( m_oFileOperator != null ) {
            m_oFileOperator.setEventListener(this);
            m_oFileOperator.initFileOperatorThreadEvent();
            if (m_oFileOperator.isExist(m_oFileOperator.getCurrentPath(), true))
                mCurrentPath = FmFileUtil.addPathDelemeter(m_oFileOperator.getCurrentPath());
            else
                mCurrentPath = "PATH://drive/";
            m_oFileOperator.refresh();
        }
    }
    /**
     * Recreates a local folder operator rooted at the SD card path. mCurrentPath changes only when
     * the operator's current path exists. Neither the spinner nor mServiceStorage is touched.
     */
    public void refreshFolderList() {

        m_oFileOperator = FmFileDomain.instance().createOperator( CommonContext.getFmActivity(), FmOperationMode.LocalStorageFolder);
        m_oFileOperator.setRootPath(FmFileDefine.SD_CARD_PATH());
        m_oFileOperator.setEventListener(this);
        m_oFileOperator.initFileOperatorThreadEvent();
        if( m_oFileOperator.isExist( m_oFileOperator.getCurrentPath(), true ) )
            mCurrentPath = FmFileUtil.addPathDelemeter( m_oFileOperator.getCurrentPath() );

        m_oFileOperator.refresh();

    }

    /**
     * The USB counterpart of refreshFolderList. It uses the same steps with the USB path as the
     * root.
     */
    public void refreshFolderListForUSB() {
        m_oFileOperator = FmFileDomain.instance().createOperator( CommonContext.getFmActivity(), FmOperationMode.LocalStorageFolder);
        m_oFileOperator.setRootPath(FmFileDefine.USB_PATH());

        m_oFileOperator.setEventListener(this);
        m_oFileOperator.initFileOperatorThreadEvent();
        if( m_oFileOperator.isExist( m_oFileOperator.getCurrentPath(), true ) )
            mCurrentPath = FmFileUtil.addPathDelemeter( m_oFileOperator.getCurrentPath() );

        m_oFileOperator.refresh();
    }

	/**
	 * Only resets the spinner to internal storage. The null check covers calls made before initUI.
	 */
	public void refreshPODriveFolderList() {
        if( m_oStorageSelectSpinner != null ) {
            m_oStorageSelectSpinner.setSelection(PoServiceStorageType.LocalStorage);
        }
	}

    /**
     * Acts only while the selected storage is cloud storage. Local storage keeps the folder list
     * visible regardless of network changes.
     */
    private final NetworkStatusReceiver.NetworkStatusListener mNetworkStatusListener = new NetworkStatusReceiver.NetworkStatusListener() {
        @Override
        public void onNetworkStatusChangeReceived(boolean isNetworkConnected, int networkType, int networkSubType) {
            if( mServiceStorage.getServiceStorageType().isCloudStorage() ) {
                checkNetworkConnect(isNetworkConnected);
            }
        }
    };

    /**
     * The disconnected state hides the progress bar directly, without checkButtonEnable, so the
     * positive button keeps its previous state until the next re-evaluation.
     */
    public void checkNetworkConnect(boolean isConnected){
        if(isConnected){
            mRlConnectfail.setVisibility(View.GONE);
            m_oFolderListView.setVisibility(View.VISIBLE);

        }else{
            mRlConnectfail.setVisibility(View.VISIBLE);
            mFileListProgress.setVisibility(View.GONE);
            m_oFolderListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean OnLoginNotify(String strServiceType, int errorCode, String strAccountID) {
        // The error code does two jobs here: it becomes part of the Account, and it is converted
        // into the storage type selected below.
        Account account = new Account(errorCode, strAccountID, null);
        if (!mCloudLoginManager.checkAccount(strServiceType, account, false)) {
            return false;
        }
        // Maps each recognised service name to its storage type. An unknown name leaves the type
        // null, and no account is attached.
        EStorageType storageType = null;
        if( strServiceType.equals("Dropbox") ){
            storageType = EStorageType.DropBox;
        }
        else if( strServiceType.equals("Box") ){
            storageType = EStorageType.Box;
        }
        else if( strServiceType.equals("ucloud") ){
            storageType = EStorageType.ucloud;
        }
        else if( strServiceType.equals("OneDrive") ){
            storageType = EStorageType.OneDrive;
        }
        else if( strServiceType.equals("SugarSync") ){
            storageType = EStorageType.SugarSync;
        }
        else if( strServiceType.equals("WebDAV") ) {
            storageType = EStorageType.WebDAV;
        }
        else if( strServiceType.equals("\u767e\u5ea6\u4e91\u76d8") ){
            storageType = EStorageType.Frontia;
        }
        else if( strServiceType.equals("\u5fae\u76d8") ){
            storageType = EStorageType.Vdisk;
        }
        else if( strServiceType.equals("Amazon Drive") ){
            storageType = EStorageType.AmazonCloud;
        }

        if (storageType != null) {
            storageType.setCloudAccount(account);
        };

        // The spinner is re-initialised with initAvailableStorageTypes, not the save-as variant
        // used in initUI. It then selects the logged-in account. Every path through this method
        // returns false.
        m_oStorageSelectSpinner.initAvailableStorageTypes();
        m_oStorageSelectSpinner.setSelection(CloudFileUtil.convertPoServiceStorageType(errorCode), strAccountID);
        m_oStorageSelectSpinner.invalidate();
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPremiumBannerVisibility();
    }

    /**
     * Only ever hides the banner, and only while the fragment is visible. When it is not visible,
     * the banner keeps whatever visibility it already has.
     */
    private void setPremiumBannerVisibility() {
        if (isVisible()){
            m_RlPremiumBanner.setVisibility(View.GONE);
        }
    }

	/**
	 * This and the navigator callbacks below have empty bodies, so those navigator actions and
	 * login failures do nothing in this dialog.
	 */
	@Override
	public void onClickHomeScreen() {

	}

	@Override
	public void onClickSetting() {

	}

	@Override
	public void onClickAddCloud() {

	}

	@Override
	public void onClickAdFreeBanner() {

	}

    @Override
    public void onLoginFail() {

    }

    /**
     * Only result code 11000 is handled, and data must then be non-null. A local folder operator
     * is rooted at the mount path that the USB scanner resolves from the returned URI, then wired
     * and refreshed. Neither the spinner nor mServiceStorage is changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ( resultCode == 11000 ) {
            Uri m = data.getData();
            String schemet = m.getScheme();
            String mountpath = mUSBStorageScanner.getFilePathFromUri(getActivity(), m);
            String fileName = FmFileUtil.getFileExtFromPath(m.getPath());
            m_oFileOperator = FmFileDomain.instance().createOperator( CommonContext.getFmActivity(), FmOperationMode.LocalStorageFolder);
            m_oFileOperator.setRootPath(mountpath);
            m_oFileOperator.setEventListener(this);
            m_oFileOperator.initFileOperatorThreadEvent();
            m_oFileOperator.refresh();
        }
    }
}
