/*
 * Drives the ActNHome file browser end to end on Robolectric's external storage. It covers
 * listing, filtering, sorting and starring; opening documents and folders; swipe-menu share,
 * favorite, info and delete; copy, move, rename and new folder; the recent list; zip browsing and
 * extraction; error paths; and the SD card write grant. setUp seeds docs/inner.pdf, report.docx
 * and sheet.xlsx and makes the user ad-free. The helpers lay the RecyclerView out at a fixed size,
 * read its rows as strings, find rows by name and press buttons on the latest dialog. await and
 * assertRows poll the main looper while background work finishes.
 */
package com.privenex.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.SwipeLayout;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.ExtStorageUtils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.office.reader.team.R;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.service.fragment.FmtFileInfo;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActNHomeTest {
	private File mRoot;
	private ActNHome mHome;

	@Before
	public void setUp() throws Exception {
		// All files the tests make live under this root; the home opens on SDCard because it is
		// set as the last accessed storage.
		mRoot = Environment.getExternalStorageDirectory();
		new File(mRoot, "docs").mkdirs();
		new File(mRoot, "report.docx").createNewFile();
		new File(mRoot, "sheet.xlsx").createNewFile();
		new File(mRoot, "docs/inner.pdf").createNewFile();
		EStorageType.setLastAccessStorage(EStorageType.SDCard);
		// an ad-free user: no ad row joins the listed rows
		PreferencesUtil.setAppPreferencesBool(RuntimeEnvironment.getApplication(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the background work has answered. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of a 10 ms sleep and a looper idle, about 5 seconds, then asserts once
		// more so a timeout fails the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void start() {
		mHome = Robolectric.buildActivity(ActNHome.class).setup().get();
		idle();
	}

	private RecyclerView list() {
		RecyclerView list = mHome.findViewById(R.id.lvList);
		// An exact 1080 by 4000 pass lays out every row of these short lists, so getChildAt sees
		// each one.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}

	/** The rows: file names, headers in brackets, starred files with a *, the footer as "-". */
	private List<String> rows() {
		RecyclerView list = list();
		List<String> rows = new ArrayList<>();
		// For the seeded root this gives [[Folders], docs, [Files], report.docx, sheet.xlsx, -].
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = row.findViewById(R.id.tvFileName);
			TextView header = row.findViewById(R.id.header);
			// File and folder rows have tvFileName, and their star is a separate view, so its
			// visibility adds the "*". Other rows are headers or the footer.
			if (name != null)
				rows.add(name.getText() + (row.findViewById(R.id.ivStarredDoc).getVisibility() == View.VISIBLE ? "*" : ""));
			else
				rows.add(header != null ? "[" + header.getText() + "]" : "-");
		}
		return rows;
	}

	/** The file rows' names alone, as a list with an ad row shows them. */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		// Headers in brackets and the "-" footer are dropped.
		for (String row : rows())
			if (!row.startsWith("[") && !row.equals("-"))
				names.add(row);
		return names;
	}

	/** Waits out the list's delayed refresh after a swiped row closes. */
	private void assertRows(String expected) throws InterruptedException {
		// Compares against the list's toString form; it polls because the list refreshes after a
		// delay.
		for (int i = 0; i < 500 && !expected.equals(rows().toString()); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(expected, rows().toString());
	}

	private View row(String name) {
		RecyclerView list = list();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.tvFileName);
			// The name must match exactly. The star is a separate view, so a starred row is still
			// found by its bare name.
			if (text != null && text.getText().toString().equals(name))
				return list.getChildAt(i);
		}
		// The failure message lists the rows that are there.
		throw new AssertionError(name + " not in " + rows());
	}

	private void tap(String name) {
		// The click goes to swipeParent, the row's clickable layout.
		row(name).findViewById(R.id.swipeParent).performClick();
		idle();
	}

	/** Swipes the row open and taps one of its menu items. */
	private void swipeMenu(String name, int menuId) {
		View row = row(name);
		((SwipeLayout) row.findViewById(R.id.swipeParent)).open();
		// The menu item is clicked only once the row's swipe layout has been opened.
		row.findViewById(menuId).performClick();
		idle();
	}

	private static void pressDialogButton(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
		idle();
	}

	private static void typeName(String name) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileName)).setText(name);
		// button1 confirms the dialog after the name is entered.
		pressDialogButton(R.id.button1);
	}

	private void chooseFolder(String name) {
		// The folder picker's list is a ListView with the same lvList id, found inside rightPanel
		// so it is not the main RecyclerView.
		ListView folders = mHome.findViewById(R.id.rightPanel).findViewById(R.id.lvList);
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter, so the picker need not be laid out.
			View view = folders.getAdapter().getView(i, null, folders);
			TextView text = view.findViewById(R.id.tvFileName);
			if (text != null && text.getText().toString().equals(name)) {
				// The click passes the position as the id as well.
				folders.performItemClick(view, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(name);
	}

	private void done() {
		mHome.findViewById(R.id.btnDone).performClick();
		idle();
	}

	@Test
	public void homeListsTheStorageSortedFilteredAndStarred() throws Exception {
		// The favorite is stored before start, so the first listing already shows sheet.xlsx
		// starred.
		new PoFavoriteDBManager(RuntimeEnvironment.getApplication()).insertItem(null, FmFileUtil.makeFileItem(new File(mRoot, "sheet.xlsx")));
		start();
		// Folders come before files, each group under its header, and the footer row comes last.
		assertRows("[[Folders], docs, [Files], report.docx, sheet.xlsx*, -]");

		// the filter's floating menu keeps the sheets only
		assertEquals("Filter", ((android.widget.TextView) mHome.findViewById(R.id.fabFilter)).getText().toString());
		// The child at index 2 of llFilterMenu is the entry that keeps sheets, as the next
		// assertion shows.
		mHome.findViewById(R.id.fabFilter).performClick();
		((android.view.ViewGroup) mHome.findViewById(R.id.llFilterMenu)).getChildAt(2).performClick();
		idle();
		assertRows("[[Folders], docs, [Files], sheet.xlsx*, -]");

		// the storage's sort, then a pull to refresh shows a new file
		EStorageType.SDCard.setCurrentSortType(ESortType.Size);
		// The 100-byte big.xlsx sorts by size ahead of the empty sheet.xlsx.
		try (FileOutputStream out = new FileOutputStream(new File(mRoot, "big.xlsx"))) {
			out.write(new byte[100]);
		}
		SwipeRefreshLayout refresh = mHome.findViewById(R.id.ptrLayout);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
		// The refresh listener is taken from SwipeRefreshLayout's private mListener and called
		// directly, as a pull would call it.
		idle();
		assertRows("[[Folders], docs, [Files], big.xlsx, sheet.xlsx*, -]");
		// The refresh indicator is off once the list has reloaded.
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void tappingOpensDocumentsAndFoldersAndBackLeaves() throws Exception {
		start();
		tap("report.docx");
		Intent open = shadowOf(mHome).getNextStartedActivity();
		assertEquals(UxWordEditorActivity.class.getName(), open.getComponent().getClassName());
		// The editor gets the file's absolute path in "key_filename".
		assertEquals(new File(mRoot, "report.docx").getAbsolutePath(), open.getStringExtra("key_filename"));

		tap("docs");
		// docs holds no folder, so there is no [Folders] header.
		assertRows("[[Files], inner.pdf, -]");
		// Inside a folder the toolbar shows the folder's name.
		assertEquals("docs", ((androidx.appcompat.widget.Toolbar) mHome.findViewById(R.id.toolbar)).getTitle().toString());
		tap("inner.pdf");
		assertEquals(UxPdfViewerActivity.class.getName(), shadowOf(mHome).getNextStartedActivity().getComponent().getClassName());

		// The first back returns to the root; no favorite was stored in this test, so sheet.xlsx
		// has no star.
		mHome.onBackPressed();
		idle();
		assertRows("[[Folders], docs, [Files], report.docx, sheet.xlsx, -]");
		assertEquals(mHome.getString(R.string.sdcard), ((androidx.appcompat.widget.Toolbar) mHome.findViewById(R.id.toolbar)).getTitle().toString());
		// A back at the root finishes the activity.
		mHome.onBackPressed();
		assertTrue(mHome.isFinishing());
	}

	@Test
	public void swipeMenuSharesStarsShowsInfoAndDeletes() throws Exception {
		start();
		// rows don't swipe while the navigation drawer is open
		mHome.getController().getFileBrowser().onNavigatorOpened();
		SwipeLayout swipe = row("report.docx").findViewById(R.id.swipeParent);
		swipe.open();
		// While the drawer counts as open, open() leaves the row closed.
		assertEquals(SwipeLayout.Status.Close, swipe.getOpenStatus());
		// Marks the drawer closed again, so the swipe menus below can open.
		mHome.getController().getFileBrowser().onNavigatorClosed();

		swipeMenu("report.docx", R.id.share_menu);
		// Share starts a chooser that wraps a send intent carrying the file as EXTRA_STREAM.
		Intent chooser = shadowOf(mHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The first favorite press stores one entry and stars the row; the second press removes
		// the entry.
		swipeMenu("report.docx", R.id.favorite_menu);
		assertRows("[[Folders], docs, [Files], report.docx*, sheet.xlsx, -]");
		assertEquals(1, new PoFavoriteDBManager(mHome).loadMapItems().size());
		swipeMenu("report.docx", R.id.favorite_menu);
		assertEquals(0, new PoFavoriteDBManager(mHome).loadMapItems().size());

		swipeMenu("docs", R.id.info_menu);
		// The info fragment counts the folder's contents in the background, so the test waits for
		// the fragment and a non-empty count.
		await(() -> mHome.getSupportFragmentManager().findFragmentByTag(FmtFileInfo.TAG) != null
				&& ((TextView) mHome.findViewById(R.id.tvInfoCount)).length() > 0);
		// docs holds only inner.pdf, so the count shows 0 folders and 1 file.
		assertEquals("0 folders, 1 files", ((TextView) mHome.findViewById(R.id.tvInfoCount)).getText().toString());
		mHome.onBackPressed();
		idle();

		swipeMenu("sheet.xlsx", R.id.delete_menu);
		// button1 confirms the delete; the toast then counts one deleted file.
		pressDialogButton(R.id.button1);
		assertFalse(new File(mRoot, "sheet.xlsx").exists());
		assertEquals("1 deleted", ShadowToast.getTextOfLatestToast());

		// with the confirm setting off, delete asks nothing
		PreferencesUtil.setAppPreferencesBool(mHome, "SETTING_PREF", "SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP", false);
		// The latest dialog is kept, so the check below can see that no new dialog was shown.
		Dialog last = ShadowDialog.getLatestDialog();
		swipeMenu("report.docx", R.id.delete_menu);
		assertFalse(new File(mRoot, "report.docx").exists());
		assertEquals(last, ShadowDialog.getLatestDialog());
		// Both files are gone, so the [Files] header goes with them.
		assertRows("[[Folders], docs, -]");
	}

	@Test
	public void copyMoveRenameAndNewFolder() throws Exception {
		start();
		swipeMenu("report.docx", R.id.info_menu);
		// Copy from the info panel opens the folder picker, and btnDone starts the copy.
		mHome.findViewById(R.id.btnInfoCopy).performClick();
		idle();
		chooseFolder("docs");
		done();
		String copied = "Copied to " + new File(mRoot, "docs").getAbsolutePath();
		// The copy runs in the background; its toast names the target folder, and the source
		// stays.
		await(() -> copied.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(mRoot, "docs/report.docx").exists() && new File(mRoot, "report.docx").exists());

		swipeMenu("sheet.xlsx", R.id.info_menu);
		mHome.findViewById(R.id.btnInfoMove).performClick();
		idle();
		chooseFolder("docs");
		done();
		// A move deletes the source once it is done.
		await(() -> !new File(mRoot, "sheet.xlsx").exists());
		assertTrue(new File(mRoot, "docs/sheet.xlsx").exists());
		assertRows("[[Folders], docs, [Files], report.docx, -]");

		swipeMenu("report.docx", R.id.info_menu);
		mHome.findViewById(R.id.btnInfoRename).performClick();
		idle();
		// Only the base name is typed; the extension is kept, which gives summary.docx.
		typeName("summary");
		assertTrue(new File(mRoot, "summary.docx").exists());

		mHome.getController().onClickAddFolder();
		// The first new folder gets the default name.
		assertEquals("New folder", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileName)).getText().toString());
		pressDialogButton(R.id.button1);
		mHome.getController().onClickAddFolder();
		// That name is now taken, so the next suggestion adds "(1)".
		assertEquals("New folder(1)", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileName)).getText().toString());
		pressDialogButton(R.id.button1);
		assertTrue(new File(mRoot, "New folder").isDirectory() && new File(mRoot, "New folder(1)").isDirectory());
		// each change is told to the media store, which MTP shows
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(List.of(new File(mRoot, "docs/sheet.xlsx").getAbsolutePath(),
				new File(mRoot, "summary.docx").getAbsolutePath(), new File(mRoot, "New folder").getAbsolutePath())));
	}

	@Test
	public void recentListsTheOpenedDocumentsNewestFirstAndItsDeleteKeepsTheFile() throws Exception {
		// the default user, who sees ads
		PreferencesUtil.setAppPreferencesBool(RuntimeEnvironment.getApplication(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", false);
		// Ad rows may now join the list, so the checks below use names(), which keeps file rows
		// only.
		start();
		tap("sheet.xlsx");
		tap("docs");
		// A 5 ms gap gives each open a distinct time, so newest-first order is strict.
		Thread.sleep(5);
		tap("inner.pdf");
		mHome.onBackPressed();
		Thread.sleep(5);
		tap("report.docx");
		// sheet.xlsx was opened but no longer exists, so Recent leaves it out and lists
		// report.docx, then inner.pdf.
		assertTrue(new File(mRoot, "sheet.xlsx").delete());
		mHome.onClickStorage(EStorageType.Recent, null, false);
		assertEquals(List.of("report.docx", "inner.pdf"), names());
		ImageView delete = row("report.docx").findViewById(R.id.delete_icon);
		// Recent rows use their own delete icon.
		assertEquals(R.drawable.fb_ico_swipe_listdel, shadowOf(delete.getDrawable()).getCreatedFromResId());
		swipeMenu("report.docx", R.id.delete_menu);
		pressDialogButton(R.id.button1);
		await(() -> names().equals(List.of("inner.pdf")));
		// Deleting from Recent removes only the entry; the file stays on disk.
		assertTrue(new File(mRoot, "report.docx").exists());

		// Recent as the start scene, under its own title
		PreferencesUtil.setAppPreferencesString(mHome, "SETTING_PREF", "SETTING_START_SCENE", EStorageType.Recent.toString());
		// A new activity reads the start scene preference and opens on Recent.
		start();
		assertEquals(mHome.getString(R.string.recent), ((androidx.appcompat.widget.Toolbar) mHome.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(List.of("inner.pdf"), names());
	}

	@Test
	public void zipFileOpensInZipModeAndExtracts() throws Exception {
		// The zip has no folder entry of its own; sub appears from the path sub/b.pdf.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(mRoot, "pack.zip")))) {
			zip.putNextEntry(new ZipEntry("a.docx"));
			zip.write("text".getBytes());
			zip.putNextEntry(new ZipEntry("sub/b.pdf"));
			zip.write("pdf".getBytes());
		}
		start();
		// Tapping the zip lists its root as if it were a folder.
		tap("pack.zip");
		assertRows("[[Folders], sub, [Files], a.docx, -]");
		tap("a.docx");
		Intent open = shadowOf(mHome).getNextStartedActivity();
		assertEquals(UxWordEditorActivity.class.getName(), open.getComponent().getClassName());
		// Opening an entry hands the editor a file extracted to a path that exists.
		assertTrue(new File(open.getStringExtra("key_filename")).exists());

		// Extracting into docs keeps the inner layout, for example docs/sub/b.pdf.
		mHome.getController().onClickZipExtract();
		idle();
		chooseFolder("docs");
		done();
		await(() -> new File(mRoot, "docs/sub/b.pdf").exists());
		assertTrue(new File(mRoot, "docs/a.docx").exists());

		mHome.onBackPressed();
		idle();
		// Back leaves the zip, and the root now also lists pack.zip and the extracted docs.
		assertRows("[[Folders], docs, [Files], pack.zip, report.docx, sheet.xlsx, -]");
	}

	@Test
	public void errorPathsSameNameMissingFileBadNameAndCancel() throws Exception {
		start();
		// same name
		swipeMenu("report.docx", R.id.info_menu);
		mHome.findViewById(R.id.btnInfoRename).performClick();
		idle();
		// taken.docx is made after the rename dialog opened, so the clash shows up only when the
		// rename is confirmed.
		new File(mRoot, "taken.docx").createNewFile();
		typeName("taken");
		// The clash ends in a toast and no rename.
		assertEquals(mHome.getString(R.string.string_same_folder), ShadowToast.getTextOfLatestToast());
		// bad name
		mHome.getController().onClickAddFolder();
		// A name containing ':' is refused, and nothing is created.
		typeName("a:b");
		assertEquals(mHome.getString(R.string.filemanager_file_fine_name_error), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(mRoot, "a:b").exists());
		// missing file
		new File(mRoot, "sheet.xlsx").delete();
		// The row is still listed from before the delete, and tapping it checks that the file
		// exists.
		tap("sheet.xlsx");
		assertEquals(mHome.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
		// No activity is started for the missing file.
		assertNull(shadowOf(mHome).getNextStartedActivity());
		// cancel: the source is a pipe, so the copy waits on it until the test has pressed Cancel
		File pipe = new File(mRoot, "slow.pdf");
		// Asserting exit status 0 makes the test fail here if the pipe cannot be made.
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getAbsolutePath()).start().waitFor());
		// Refreshing is needed before the new slow.pdf shows in the list.
		mHome.getController().refreshCurrentStorage(true);
		assertRows("[[Folders], docs, [Files], report.docx, slow.pdf, taken.docx, -]");
		swipeMenu("slow.pdf", R.id.info_menu);
		mHome.findViewById(R.id.btnInfoCopy).performClick();
		idle();
		chooseFolder("docs");
		done();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// button2 is Cancel on the progress dialog.
		pressDialogButton(R.id.button2);
		// Opening the pipe for writing and sending 16 bytes lets the blocked copy read return and
		// notice the cancel. The daemon flag and the 2 second join keep this thread from holding
		// up the test.
		Thread writer = new Thread(() -> {
			try (FileOutputStream out = new FileOutputStream(pipe)) {
				out.write(new byte[16]);
			} catch (java.io.IOException ignored) {
			}
		});
		writer.setDaemon(true);
		writer.start();
		writer.join(2000);
		// the cancelled copy takes its partial file away
		await(() -> !progress.isShowing() && !new File(mRoot, "docs/slow.pdf").exists());
		// a cancelled copy tells of no failure: its last message follows the file's removal
		Thread.sleep(100);
		idle();
		assertSame(progress, ShadowDialog.getLatestDialog());
	}

	@Test
	public void sdCardWriteWithoutGrantWarnsThenOpensThePicker() throws Exception {
		// Two external volumes, primary and sdcard1, make the second one the removable card.
		ShadowEnvironment.addExternalDir("primary");
		File card = ShadowEnvironment.addExternalDir("sdcard1");
		File cardRoot = new File(FmFileDefine.SD_CARD_PATH());
		new File(cardRoot, "card.docx").createNewFile();
		// The home starts on the removable card.
		EStorageType.setLastAccessStorage(EStorageType.ExtSdcard);
		start();
		assertTrue(card.getAbsolutePath().startsWith(cardRoot.getAbsolutePath()));

		// Deleting on the card without a write grant shows a warning instead of deleting.
		swipeMenu("card.docx", R.id.delete_menu);
		assertEquals(mHome.getString(R.string.need_to_grant_sdcard_write_permission),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
		pressDialogButton(R.id.button1);
		ShadowActivity.IntentForResult picker = shadowOf(mHome).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
		// The picker is started with request code 12000, and the file is still there.
		assertEquals(12000, picker.requestCode);
		assertTrue(new File(cardRoot, "card.docx").exists());

		// nothing picked: the warning comes again, asking to pick again
		shadowOf(mHome).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick brings the warning back with a message asking to pick again.
		idle();
		assertEquals(mHome.getString(R.string.saf_permission_reselect_dialog_msg),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
		pressDialogButton(R.id.button1);
		picker = shadowOf(mHome).getNextStartedActivityForResult();
		// The picked tree is on the external storage documents provider and is returned with write
		// and persistable flags.
		Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1234-5678:");
		shadowOf(mHome).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
		idle();
		assertEquals(mHome.getString(R.string.grant_sdcard_write_permission), ShadowToast.getTextOfLatestToast());
		// After the grant, the card root counts as writable.
		assertTrue(ExtStorageUtils.isWritableNormalOrSaf(cardRoot.getAbsolutePath()));
	}
}
