/*
 * Runs the home activity end to end under Robolectric: drawer navigation between storages, cloud
 * account sign-in and removal, downloads, uploads and saves through the text editor, plus the
 * account bookkeeping rules. The cloud server reads and writes under a directory in the app's
 * files dir, whose path is stored through WSCloudServer's root preference. setUp seeds that
 * directory and external storage and resets the static storage and account state. Helpers then
 * click drawer entries, lay out the file list to read its rows and press buttons on the latest
 * dialog. Each UI action is followed by idling the main looper, and background work is awaited by
 * polling.
 */
package com.privenex.service.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.service.PoDocInfoInterface;
import com.privenex.common.service.PoServiceExecutor;
import com.privenex.common.service.PoServiceInterface;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.polink.WSCloudServer;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.office.reader.team.R;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveActivity;
import com.privenex.payment.activity.ActPayment;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.adapter.FileListRecyclerAdapter;
import com.privenex.service.setting.ActSetting;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FmtHomeNavigatorTest {
	/**
	 * Resource qualifiers for a 393 by 851 dp, xxhdpi screen. They are used by the tests that open
	 * the editor and save dialogs with native graphics.
	 */
	private static final String PHONE = "w393dp-h851dp-xxhdpi";
	private Context mContext;
	private File mCloud;
	private ActNHome mHome;

	@Before
	public void setUp() throws Exception {
		mContext = RuntimeEnvironment.getApplication();
		File root = Environment.getExternalStorageDirectory();
		new File(root, "docs").mkdirs();
		new File(root, "docs/inner.pdf").createNewFile();
		EStorageType.setLastAccessStorage(EStorageType.SDCard);
		FmWebStorageAccount.clearData();
		FmFileDomain.instance().releaseOperator(FmOperationMode.WebStorage);
		mCloud = new File(mContext.getFilesDir(), "servers");
		// Anything under "Dropbox/<account>" in this root is what that account lists. Here one
		// folder and one file sit under the test account.
		PreferencesUtil.setAppPreferencesString(mContext, WSCloudServer.PREF, WSCloudServer.KEY_ROOT, mCloud.getPath());
		new File(mCloud, "Dropbox/alice/work").mkdirs();
		Files.write(new File(mCloud, "Dropbox/alice/report.docx").toPath(), "v1".getBytes());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper on
	 * each turn so posted results get delivered. The final assert fails the test if the condition
	 * never held.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void start() {
		// setup() drives the activity through create, start and resume. The idle that follows lets
		// its posted loading finish before any assertion.
		mHome = Robolectric.buildActivity(ActNHome.class).setup().get();
		idle();
	}

	/** A signed-in account, as the sign-in leaves it. */
	private void addAccount(String name) {
		// The token data must exist before addAccount. Without it the account is refused with -1,
		// as the unregistered account case in the account rules test shows.
		WebStorage.getInstance().createData(name, "token", "token", WSDefine.ServiceType.WS_DROPBOX);
		FmWebStorageAccount.addAccount(mContext, WSDefine.ServiceType.WS_DROPBOX, name, false);
	}

	private static void goOffline() {
		// A null active network is what the cloud entries check, so later cloud clicks and uploads
		// are refused.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	private ListView drawer() {
		return mHome.findViewById(R.id.fmt_home_navigator_storage_list);
	}

	private List<String> drawerTitles() {
		List<String> titles = new ArrayList<>();
		// Each entry's view is built through the adapter rather than read from laid-out children,
		// so every entry is listed even if the drawer is not on screen.
		for (int i = 0; i < drawer().getAdapter().getCount(); i++)
			titles.add(((TextView) drawer().getAdapter().getView(i, null, drawer()).findViewById(R.id.tvTitle)).getText().toString());
		return titles;
	}

	private void clickDrawer(String title, boolean longClick) {
		int i = drawerTitles().indexOf(title);
		// A missing title fails with the full title list in the message.
		assertTrue(title + " in " + drawerTitles(), i >= 0);
		// The long click calls the listener directly with a null view. The same index is passed as
		// both position and id.
		if (longClick)
			drawer().getOnItemLongClickListener().onItemLongClick(drawer(), null, i, i);
		else
			drawer().performItemClick(null, i, i);
		idle();
	}

	private List<String> rows() {
		RecyclerView list = mHome.findViewById(R.id.lvList);
		// A RecyclerView has no children until it is measured and laid out. A 4000 px tall frame
		// lets every row of these small lists be bound.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.tvFileName);
			// Rows without a file name view are skipped, so only file and folder names are
			// returned.
			if (name != null)
				rows.add(name.getText().toString());
		}
		return rows;
	}

	private View row(String name) {
		RecyclerView list = mHome.findViewById(R.id.lvList);
		// Called for its layout pass so the children exist before they are searched.
		rows();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.tvFileName);
			if (text != null && text.getText().toString().equals(name))
				return list.getChildAt(i);
		}
		throw new AssertionError(name + " not in " + rows());
	}

	private void tap(String name) {
		// The click goes to the row's swipe container, which is the part of the row that opens the
		// item.
		row(name).findViewById(R.id.swipeParent).performClick();
		idle();
	}

	/**
	 * Depth-first search that returns the first view of the given type, or null when the tree has
	 * none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void pressDialogButton(int buttonId) {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}

	private static void signIn(String name) {
		// The first EditText in the latest dialog receives the account name before the positive
		// button is pressed.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
		pressDialogButton(R.id.button1);
	}

	@Test
	public void drawerSwitchesStorageRemembersItAndReturnsToTheStartScene() {
		start();
		// With no accounts, the drawer shows these seven entries in this order.
		assertEquals(List.of(mHome.getString(R.string.navi_home_screen), mHome.getString(R.string.recent), mHome.getString(R.string.favorite),
				mHome.getString(R.string.allDocument), mHome.getString(R.string.sdcard), mHome.getString(R.string.navi_add_cloud),
				mHome.getString(R.string.navi_setting)), drawerTitles());

		clickDrawer(mHome.getString(R.string.allDocument), false);
		assertEquals(EStorageType.AllDocuments, mHome.getController().getUIStatus().getStorageType());
		assertEquals(EStorageType.AllDocuments, EStorageType.getLastAccessStorage());
		assertTrue(rows().contains("inner.pdf"));
		// allDocument is the fourth entry, so the checked position is 3.
		assertEquals(3, drawer().getCheckedItemPosition());

		// The home screen entry reads the start scene preference at click time. Setting it to
		// SDCard here sends that entry to external storage, where setUp created "docs".
		PreferencesUtil.setAppPreferencesString(mContext, "SETTING_PREF", "SETTING_START_SCENE", EStorageType.SDCard.toString());
		clickDrawer(mHome.getString(R.string.navi_home_screen), false);
		assertEquals(EStorageType.SDCard, mHome.getController().getUIStatus().getStorageType());
		assertTrue(rows().contains("docs"));
	}

	@Test
	public void homeStartsOnTheCloudAccountLastUsed() {
		addAccount("alice");
		// Both the account on the DropBox type and the last-access storage are set before start,
		// so the activity opens straight on that account.
		EStorageType.DropBox.setCloudAccount(new Account(WSDefine.ServiceType.WS_DROPBOX, "alice", "alice"));
		EStorageType.setLastAccessStorage(EStorageType.DropBox);
		start();
		assertEquals(EStorageType.DropBox, mHome.getController().getUIStatus().getStorageType());
		// The listing comes from the seeded cloud directory, with the folder "work" ahead of
		// "report.docx".
		assertEquals(List.of("work", "report.docx"), rows());
	}

	@Test
	public void addCloudSignsInListsTheAccountAndRemovesIt() {
		start();
		clickDrawer(mHome.getString(R.string.navi_add_cloud), false);
		ListView services = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// The service list's positions line up with the service type constants, so WS_DROPBOX is
		// used as the position to click.
		assertEquals("Dropbox", services.getAdapter().getItem(WSDefine.ServiceType.WS_DROPBOX));
		services.performItemClick(null, WSDefine.ServiceType.WS_DROPBOX, 0);
		idle();

		// A name of only a space is refused with the empty-name toast, and the dialog stays up for
		// the next try.
		signIn(" ");
		assertEquals(mHome.getString(R.string.cloud_sign_in_empty), ShadowToast.getTextOfLatestToast());
		signIn("alice");
		assertTrue(drawerTitles().contains("alice"));
		assertEquals(EStorageType.DropBox, mHome.getController().getUIStatus().getStorageType());
		assertEquals(List.of("work", "report.docx"), rows());

		// Long-clicking the account and confirming removes it. The home screen then falls back to
		// AllDocuments.
		clickDrawer("alice", true);
		pressDialogButton(R.id.button1);
		assertFalse(drawerTitles().contains("alice"));
		assertEquals(EStorageType.AllDocuments, mHome.getController().getUIStatus().getStorageType());
	}

	@Test
	@Config(qualifiers = PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cloudFileDownloadsBeforeOpeningAndCancelsAndFoldersAreMadeAndDeleted() throws Exception {
		try (RandomAccessFile big = new RandomAccessFile(new File(mCloud, "Dropbox/alice/big.pdf"), "rw")) {
			// 200L << 20 is 209,715,200 bytes, big enough that the download is still running when
			// the cancel button is pressed.
			big.setLength(200L << 20);
		}
		addAccount("alice");
		start();
		clickDrawer("alice", false);

		tap("big.pdf");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Cancelling the progress dialog stops the download. Once the dialog has closed, no temp
		// copy is left at the account's temp path.
		pressDialogButton(R.id.button2);
		File bigCopy = new File(PoLinkFileUtil.makeCloudTempPath(WSDefine.ServiceType.WS_DROPBOX, "/big.pdf"));
		await(() -> !progress.isShowing());
		assertFalse(bigCopy.exists());

		tap("report.docx");
		// A small file downloads to the temp path first. The assert after this wait checks that
		// the copy exists once home has started the viewer.
		await(() -> shadowOf(mHome).peekNextStartedActivity() != null);
		assertTrue(new File(PoLinkFileUtil.makeCloudTempPath(WSDefine.ServiceType.WS_DROPBOX, "/report.docx")).exists());

		shadowOf(mHome).clickMenuItem(R.id.menuNewFolder);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileName)).setText("plans");
		pressDialogButton(R.id.button1);
		// The new folder is created on the server directory and then appears in the list.
		assertTrue(new File(mCloud, "Dropbox/alice/plans").isDirectory());
		assertTrue(rows().contains("plans"));

		// The list carries an ad item, which is why rows() keeps only rows with a file name view.
		assertTrue(((FileListRecyclerAdapter) ((RecyclerView) mHome.findViewById(R.id.lvList)).getAdapter()).isExistAdItem());
		View plans = row("plans");
		((SwipeLayout) plans.findViewById(R.id.swipeParent)).open();
		plans.findViewById(R.id.delete_menu).performClick();
		idle();
		pressDialogButton(R.id.button1);
		assertFalse(new File(mCloud, "Dropbox/alice/plans").exists());
		// The row disappears from the list only after the delete finishes, so the list is polled.
		await(() -> !rows().contains("plans"));
	}

	/** The text editor that home starts for the tapped file, with the text typed at its end. */
	private UxTextEditorActivity edit(String name, String typed) throws InterruptedException {
		tap(name);
		await(() -> shadowOf(mHome).peekNextStartedActivity() != null);
		// The editor is built from the intent home started, so it opens the same file; append
		// places the text after the existing content.
		UxTextEditorActivity editor = Robolectric.buildActivity(UxTextEditorActivity.class, shadowOf(mHome).getNextStartedActivity()).setup().get();
		((EditText) editor.findViewById(R.id.text_editor)).append(typed);
		return editor;
	}

	private String cloudText(String path) {
		try {
			return new String(Files.readAllBytes(new File(mCloud, "Dropbox/alice/" + path).toPath()));
		} catch (IOException e) {
			// A file that is not there yet yields null, so callers of await keep polling instead
			// of failing on an exception.
			return null;
		}
	}

	@Test
	@Config(qualifiers = PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveAsIntoTheAccountUploadsTheNamedTextOnItsFirstUse() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "memo.txt").toPath(), "memo".getBytes());
		addAccount("alice");
		start();
		// The account entry is opened once before switching to SDCard, then the file is opened
		// from external storage.
		clickDrawer("alice", false);
		clickDrawer(mHome.getString(R.string.sdcard), false);
		UxTextEditorActivity editor = edit("memo.txt", "!");
		// Save as starts the save activity for a result, and that request intent is used to build
		// it.
		shadowOf(editor).clickMenuItem(Menu.FIRST + 1); // Save as
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		UiFileSaveActivity phone = Robolectric.buildActivity(UiFileSaveActivity.class, request).setup().get();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Spinner storages = dialog.findViewById(R.id.select_storage);
		// The spinner entry whose storage account id matches the test account is selected.
		for (int i = 0; i < storages.getCount(); i++)
			if ("alice".equals(((PoServiceInterface.PoServiceStorageData) storages.getItemAtPosition(i)).getStorageAccountId()))
				storages.setSelection(i);
		// The positive button stays disabled until the chosen storage is ready, so the test waits
		// for it.
		await(() -> dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
		((EditText) dialog.findViewById(R.id.holder_edit_common_filesave_filename)).setText("uploaded");
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		// The save activity's result is passed back to the editor, which starts the upload. The
		// stored name gains ".txt", and the content is "memo" plus the typed "!".
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
		await(() -> "memo!".equals(cloudText("uploaded.txt")));
	}

	@Test
	@Config(qualifiers = PHONE)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTextOpenedFromTheAccountIsSavedBackToIt() throws Exception {
		Files.write(new File(mCloud, "Dropbox/alice/notes.txt").toPath(), "v1".getBytes());
		addAccount("alice");
		start();
		clickDrawer("alice", false);
		UxTextEditorActivity editor = edit("notes.txt", "v2");
		shadowOf(editor).clickMenuItem(Menu.FIRST); // Save
		// Saving a file opened from the account writes back to the same cloud path: "v1" plus the
		// typed "v2" gives "v1v2".
		await(() -> "v1v2".equals(cloudText("notes.txt")));
	}

	@Test
	public void documentIsUpdatedAndUploadedToItsCloudAccount() throws Exception {
		addAccount("alice");
		File edited = new File(mContext.getCacheDir(), "report.docx");
		Files.write(edited.toPath(), "v2".getBytes());
		PoServiceExecutor executor = openedFromCloud(edited);
		List<Integer> results = new ArrayList<>();
		// Every result code the executor reports is recorded, so the test can wait for specific
		// codes.
		executor.setOnServiceResultListener((what, params) -> results.add(what));

		// With last argument 1, uploading over the existing report.docx reports 39 and 18 and
		// replaces its content with "v2".
		assertTrue(executor.startUpload(edited.getPath(), "/", 1));
		await(() -> results.contains(39));
		assertTrue(results.contains(18));
		assertEquals("v2", new String(Files.readAllBytes(new File(mCloud, "Dropbox/alice/report.docx").toPath())));

		File memo = new File(mContext.getCacheDir(), "memo.txt");
		Files.write(memo.toPath(), "memo".getBytes());
		// A first upload of memo.txt into "/work" with last argument 0 reports 40, creates the
		// file and leaves the failure flag clear.
		assertTrue(executor.startUpload(memo.getPath(), "/work", 0));
		await(() -> results.contains(40));
		assertTrue(new File(mCloud, "Dropbox/alice/work/memo.txt").exists());
		assertFalse(executor.IsCloudUploadFail());

		// The same upload again with last argument 0, now onto an existing name, reports 41 and
		// sets IsCloudUploadFail.
		assertTrue(executor.startUpload(memo.getPath(), "/work", 0));
		await(() -> results.contains(41));
		assertTrue(executor.IsCloudUploadFail());
	}

	private PoServiceExecutor openedFromCloud(File file) {
		// The intent extras name the edited file, its cloud folder, the service type and the
		// account id that initServiceInfo reads back.
		Intent intent = new Intent().putExtra("key_filename", file.getPath()).putExtra("current_path", "/")
				.putExtra("key_sync_service_type", WSDefine.ServiceType.WS_DROPBOX).putExtra("key_sync_storage_id", "alice");
		Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
		PoServiceExecutor executor = new PoServiceExecutor(activity, new DocInfo());
		// initServiceInfo is called before returning, so the executor knows the file's cloud
		// account before any startUpload.
		executor.initServiceInfo();
		return executor;
	}

	@Test
	public void adFreeBannerFollowsThePurchaseAndSettingsRowOpensSettings() {
		start();
		View banner = mHome.findViewById(R.id.adFreeBanner);
		// The ad-free banner shows while no ad-free purchase is stored, and clicking it starts the
		// payment activity.
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(ActPayment.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());

		PreferencesUtil.setAppPreferencesBool(mContext, "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
		((DrawerLayout) mHome.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		idle();
		assertEquals(View.GONE, banner.getVisibility());

		clickDrawer(mHome.getString(R.string.navi_setting), false);
		assertEquals(ActSetting.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountRulesDuplicateEmptyNameUnchangedUnknownServiceAndStarsWithoutAccount() {
		// The string form of addAccount refuses an empty name with -16.
		assertEquals(-16, FmWebStorageAccount.addAccount(mContext, "Dropbox", "", "x"));
		// The saved value holds the name, two tokens and the service name, separated by "^%".
		String saved = "carol^%t1^%t2^%Dropbox";
		assertEquals(0, FmWebStorageAccount.addAccount(mContext, "Dropbox", "carol", saved));
		// Adding an existing name with different saved data returns -8.
		assertEquals(-8, FmWebStorageAccount.addAccount(mContext, "Dropbox", "carol", "other"));
		WebStorage.getInstance().createData("carol", "new", "", WSDefine.ServiceType.WS_DROPBOX);
		// Re-adding carol with new token data returns 0, but the stored preference string stays as
		// first saved.
		assertEquals(0, FmWebStorageAccount.addAccount(mContext, WSDefine.ServiceType.WS_DROPBOX, "carol", false));
		assertEquals(saved, mContext.getSharedPreferences("Dropbox", Context.MODE_PRIVATE).getString("carol", null));
		assertEquals(-1, FmWebStorageAccount.addAccount(mContext, WSDefine.ServiceType.WS_DROPBOX, "dave", false));

		int carol = FmWebStorageAccount.findAccountIndex(mContext, "carol", WSDefine.ServiceType.WS_DROPBOX);
		// With no previous account (-1) and carol as current, cancelAccountOperation drops carol's
		// token data from WebStorage.
		FmWebStorageAccount.setPrevCurrentAccount(mContext, -1);
		FmWebStorageAccount.setCurrentAccount(mContext, carol);
		FmWebStorageAccount.cancelAccountOperation(mContext);
		assertNull(WebStorage.getInstance().getData(WSDefine.ServiceType.WS_DROPBOX, "carol"));
		// The service name and service type conversions round-trip for Dropbox.
		assertEquals(WSDefine.ServiceType.WS_DROPBOX, FmWebStorageAccount.getServiceTypeByWebStorageName(
				FmWebStorageAccount.getWebStorageNameByServiceType(WSDefine.ServiceType.WS_DROPBOX)));

		FmFileItem starred = new FmFileItem();
		starred.setName("plan.docx", "/");
		starred.serviceType = WSDefine.ServiceType.WS_DROPBOX;
		// A starred cloud file with no account id can still be inserted, looked up and deleted in
		// the favorites database.
		starred.m_strAccountId = null;
		starred.starredTime = 1;
		PoFavoriteDBManager favorites = new PoFavoriteDBManager(mContext);
		assertTrue(favorites.insertItem(null, starred) && favorites.isFavorited(starred));
		favorites.deleteItem(starred);
		assertFalse(favorites.isFavorited(starred));

		// A saved entry naming an unknown service is written straight into the preferences; the
		// drawer leaves it out.
		mContext.getSharedPreferences("Dropbox", Context.MODE_PRIVATE).edit().putString("eve", "eve^%t^%u^%Unknown").commit();
		// an account without a second token is listed too
		WebStorage.getInstance().createData("frank", "t1", "", WSDefine.ServiceType.WS_DROPBOX);
		assertEquals(0, FmWebStorageAccount.addAccount(mContext, WSDefine.ServiceType.WS_DROPBOX, "frank", false));
		start();
		assertTrue(drawerTitles().contains("carol"));
		assertTrue(drawerTitles().contains("frank"));
		assertFalse(drawerTitles().contains("eve"));
	}

	@Test
	public void offlineTheCloudIsRefused() throws Exception {
		addAccount("alice");
		start();
		goOffline();
		clickDrawer("alice", false);
		assertEquals(mHome.getString(R.string.err_network_connect), ShadowToast.getTextOfLatestToast());
		// Offline, clicking the account shows the network error toast and lists none of its files.
		assertFalse(rows().contains("report.docx"));

		File edited = new File(mContext.getCacheDir(), "report.docx");
		Files.write(edited.toPath(), "v2".getBytes());
		PoServiceExecutor executor = openedFromCloud(edited);
		// startUpload still returns true when offline. The failure shows up only in
		// IsCloudUploadFail, and the server copy keeps "v1".
		assertTrue(executor.startUpload(edited.getPath(), "/", 1));
		idle();
		assertTrue(executor.IsCloudUploadFail());
		assertEquals("v1", new String(Files.readAllBytes(new File(mCloud, "Dropbox/alice/report.docx").toPath())));
	}

	/**
	 * Plain holder for the document path, the current path and two flags that the executor is
	 * given. It has no behaviour beyond storing and returning these values.
	 */
	private static class DocInfo implements PoDocInfoInterface {
		private String mPath, mCurrent;
		private boolean mOther, mExternal;

		public void setFilePath(String path) { mPath = path; }
		public String getFilePath() { return mPath; }
		public void setExcuteByOtherApp(boolean byOtherApp) { mOther = byOtherApp; }
		public boolean isExcuteByOtherApp() { return mOther; }
		public void setExternalDownloadDoc(boolean externalDownload) { mExternal = externalDownload; }
		public boolean isExternalDownlaodDoc() { return mExternal; }
		public void setCurrentPath(String path) { mCurrent = path; }
		public String getCurrentPath() { return mCurrent; }
	}
}
