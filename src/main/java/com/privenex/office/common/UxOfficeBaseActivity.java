package com.privenex.office.common;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privenex.CommonContext;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.banner.BannerManager;
import com.privenex.office.evengine.E;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.RibbonProvider;

import java.io.File;

/**
 * Base of every document activity: the open file from the launch intent ("key_filename",
 * "file_type"), the toolbar with its name, the editor banner, and the registration as the one open
 * document that DocumentLauncher finishes when another is opened.
 */
public class UxOfficeBaseActivity extends AppCompatActivity {

	public enum SAVETYPE {
		None, SavingThenUpload, SavingThenClose, SavingUploadAndClose
	}

	public boolean misBannerShowing;

	protected String m_strFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonContext.setEditViewer(this);
		m_strFilePath = getIntent().getStringExtra("key_filename");
	}

	/** The layout is set by now: the editor banner goes into its container, the exit-ad dialog and the interstitial load. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup bannerParent = findViewById(R.id.banner_container);
		if (bannerParent != null)
			BannerManager.getInstance().build(this, bannerParent);
		PoEditorAd.createADCloseDlg(this);
		PoEditorAd.loadInterstitialAd(this, true);
		mRibbonProvider = new RibbonProvider(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PoEditorAd.setActivityPause(false);
		BannerManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		PoEditorAd.setActivityPause(true);
		BannerManager.getInstance().onPause();
		super.onPause();
	}

	/** Call after setContentView: the toolbar shows the file's name. */
	protected void initToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(m_strFilePath != null ? new File(m_strFilePath).getName() : getString(R.string.doc_new_title));
	}

	@Override
	protected void onDestroy() {
		if (CommonContext.getEditViewer() == this) {
			CommonContext.setEditViewer(null);
			BannerManager.getInstance().clearBanner();
			PoEditorAd.clearData();
		}
		super.onDestroy();
	}

	public String getFilePath() {
		return m_strFilePath;
	}

	public int getDocExtensionType() {
		return getIntent().getIntExtra("file_type", -1);
	}

	public void showBanner() {
		View banner = findViewById(R.id.banner_container);
		if (banner != null)
			banner.setVisibility(View.VISIBLE);
		BannerManager.getInstance().show();
	}

	public void hideBanner() {
		View banner = findViewById(R.id.banner_container);
		if (banner != null)
			banner.setVisibility(View.GONE);
	}

	/** Shows the banner again if it was showing before a landscape phone hid it. */
	public void restoreBannerVisibility() {
		if (misBannerShowing) {
			misBannerShowing = false;
			showBanner();
		}
	}

	/** The user confirmed the exit-ad dialog: the document closes. */
	public void closedAdDlg() {
		finish();
	}

	/** The extension, without its dot, of a new document of this activity's type. */
	public String getNewDocumentExtension() {
		switch (getDocExtensionType()) {
			case E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLSX: return "xlsx";
			case E.EV_DOCEXTENSION_TYPE.DOCTYPE_PPTX: return "pptx";
			case E.EV_DOCEXTENSION_TYPE.DOCTYPE_TXT: return "txt";
			default: return "docx";
		}
	}

	/** Gives a new document its file, an unused name in the app's documents folder. */
	protected void assignNewDocumentPath() {
		File folder = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		folder.mkdirs();
		String name = getString(R.string.doc_new_title);
		File file = new File(folder, name + "." + getNewDocumentExtension());
		for (int i = 1; file.exists(); i++)
			file = new File(folder, name + " (" + i + ")." + getNewDocumentExtension());
		m_strFilePath = file.getAbsolutePath();
		setTitle(file.getName());
	}

	private RibbonProvider mRibbonProvider;

	public RibbonProvider getRibbonProvider() {
		return mRibbonProvider;
	}

	/** The ribbon takes the keys first: Back closes its panel, Alt and letters run its shortcuts. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mRibbonProvider != null && mRibbonProvider.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	/** A save dialog came back after the activity was made again: the activity's save flow takes it. */
	public void notifyRestoreSaveDialog(com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveDialogFragment dialog) {
	}

	/** Shows the save dialog's device storage again, after a storage grant was asked. */
	public void refreshPODriveFolderList() {
		androidx.fragment.app.Fragment dialog = getSupportFragmentManager().findFragmentByTag(
				com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveDialogFragment.TAG);
		if (dialog instanceof com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveDialogFragment)
			((com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveDialogFragment) dialog).refreshPODriveFolderList();
	}

	private com.privenex.office.screenfilter.UiScreenManager mScreenManager;

	/** The brightness and filter panels of the activity: one manager, as its texture stub inflates once. */
	public com.privenex.office.screenfilter.UiScreenManager getScreenManager() {
		if (mScreenManager == null) {
			mScreenManager = new com.privenex.office.screenfilter.UiScreenManager(this);
			mScreenManager.saveOriginalData();
		}
		return mScreenManager;
	}
}
