/*
 * Robolectric tests drive the text editor through its save flows. Each test writes a fixture file
 * under the file manager root, opens it in the editor and types into the text view. It then
 * triggers a menu item, a ribbon unit or a dialog button and polls the main looper until the
 * background save writes the expected bytes. Save-as, export and duplicate use UiFileSaveActivity
 * in the default configuration and UiFileSaveDialogFragment under sw720dp. One test assigns static
 * web-storage account fields directly. The helpers text, read, type, waitFor and find are shared
 * by the tests.
 */
package com.privenex.office.texteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.privenex.akaribbon.rule.AbstractRibbonGroup;
import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.common.service.PoServiceInterface;
import com.privenex.common.service.PoServiceStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.CloudFileUtil;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.filemanager.webstorage.polink.WSCloudServer;
import com.privenex.office.features.Docs;
import com.privenex.office.reader.team.R;
import com.privenex.office.saf.SafCopyThread;
import com.privenex.office.saf.SafHelper;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveActivity;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveDialogFragment;
import com.privenex.util.PreferencesUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditorSaveTest {

	/**
	 * Creates the root directory first so Files.write does not fail on a missing parent, then
	 * writes the content as UTF-8 and overwrites any existing file with the same name.
	 */
	private static File text(String name, String content) throws Exception {
		File dir = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH);
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Decodes the whole file as UTF-8, so the UTF-16 test decodes its bytes itself instead of
	 * calling this.
	 */
	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Opens the file from home as the home screen does. */
	private static UxTextEditorActivity open(File file) throws Exception {
		// The cast throws ClassCastException if a file opens some other activity, so every test
		// using this helper also checks that the file opens in UxTextEditorActivity.
		return (UxTextEditorActivity) Docs.launch(file);
	}

	private static void type(Activity editor, String text) {
		EditText edit = editor.findViewById(R.id.text_editor);
		// Inserts at the current length, so typed text follows the loaded content; for example
		// "milk" plus "\neggs" gives "milk\neggs".
		edit.getText().insert(edit.length(), text);
	}

	/** Runs the main looper until the save thread has written the file. */
	private static void waitFor(File file, String content) throws Exception {
		// Polls up to 200 times at 10 ms, about two seconds, and idles the main looper each round
		// so callbacks posted by the save thread run; it stops early once the file exists with the
		// expected content.
		for (int i = 0; i < 200 && !(file.exists() && read(file).equals(content)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more sleep and idle after the match lets callbacks posted after the write run before
		// callers assert on dialogs, flags or toasts; if polling timed out, the assertEquals below
		// reports the mismatch.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(content, read(file));
	}

	@Test
	public void aTextOpenedFromHomeIsEditedAndSavedOverItself() throws Exception {
		File file = text("todo.txt", "milk");
		UxTextEditorActivity editor = open(file);
		assertEquals("milk", ((EditText) editor.findViewById(R.id.text_editor)).getText().toString());
		// The banner container must be visible, and its title view must show the literal text
		// asserted below.
		View banner = editor.findViewById(R.id.banner_container);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("NATIVE_EDITOR_ALLTIME_AD_ID", ((TextView) banner.findViewById(R.id.title_text)).getText().toString());
		type(editor, "\neggs");
		assertTrue(editor.isChanged());

		// The progress dialog is showing right after the click, which shows that the write runs
		// off the main thread; only after waitFor can the test check that the dialog closed, the
		// changed flag cleared and the toast names the absolute path.
		shadowOf(editor).clickMenuItem(UxTextEditorActivity.MENU_SAVE);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(file, "milk\neggs");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(editor.isChanged());
		assertEquals(editor.getString(R.string.string_filesave_complete_msg, file.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string; the loop
	 * condition stops at the first hit, and null comes back when nothing matches, so the caller's
	 * performClick would then throw NullPointerException.
	 */
	private static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		View found = null;
		for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			found = find(((ViewGroup) root).getChildAt(i), text);
		return found;
	}

	@Test
	public void theRibbonsEncodingReadsTheTextAndSavingKeepsIt() throws Exception {
		File file = text("letter.txt", "");
		// StandardCharsets.UTF_16 writes a big-endian byte order mark before the text, so the
		// content only reads back as "Grüße" once the editor decodes it as UTF-16.
		Files.write(file.toPath(), "Grüße".getBytes(StandardCharsets.UTF_16));
		UxTextEditorActivity editor = open(file);
		// Walks every unit of every group in the current ribbon tab and clicks only the one bound
		// to the encoding panel event.
		for (AbstractRibbonGroup<?> group : editor.getRibbonProvider().getCurrentTab().getGroups())
			for (IRibbonUnit unit : group.getRibbonUnits(0))
				if (unit.getRibbonCommandEvent() == RibbonCommandEvent.PANEL_TXT_ENCODING) unit.getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the looper has shown the panel, clicks its "UTF-16" entry so that the editor
		// decodes the file again.
		find(editor.findViewById(com.privenex.akaribbon.R.id.panel), "UTF-16").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Grüße", ((EditText) editor.findViewById(R.id.text_editor)).getText().toString());

		type(editor, "!");
		shadowOf(editor).clickMenuItem(UxTextEditorActivity.MENU_SAVE);
		// Polls by hand instead of calling waitFor, because read assumes UTF-8; reading "Grüße!"
		// back as UTF-16 shows the save kept the chosen encoding.
		for (int i = 0; i < 200 && !new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16).equals("Grüße!"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Grüße!", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_16));
	}

	@Test
	public void aTextFromACloudAccountIsUploadedThereOnSave() throws Exception {
		File cloud = new File(RuntimeEnvironment.getApplication().getFilesDir(), "servers");
		// Points the cloud server preference at a folder under the app's files, and the test
		// expects the upload at servers/Dropbox/alice/shared.txt beneath it.
		PreferencesUtil.setAppPreferencesString(RuntimeEnvironment.getApplication(), WSCloudServer.PREF, WSCloudServer.KEY_ROOT, cloud.getPath());
		new File(cloud, "Dropbox/alice").mkdirs();
		Files.write(new File(cloud, "Dropbox/alice/shared.txt").toPath(), "v1".getBytes(StandardCharsets.UTF_8));
		WebStorage.getInstance().createData("alice", "token", "token", WSDefine.ServiceType.WS_DROPBOX);
		FmWebStorageAccount.addAccount(RuntimeEnvironment.getApplication(), WSDefine.ServiceType.WS_DROPBOX, "alice", false);
		// The intent opens a local copy and names the Dropbox service and the "alice" account in
		// the sync extras, so the save targets that account.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UxTextEditorActivity.class)
				.putExtra("key_filename", text("shared.txt", "v1").getAbsolutePath()).putExtra("file_type", 12).putExtra("current_path", "/")
				.putExtra("key_sync_service_type", WSDefine.ServiceType.WS_DROPBOX).putExtra("key_sync_storage_id", "alice");
		UxTextEditorActivity editor = Robolectric.buildActivity(UxTextEditorActivity.class, intent).setup().get();
		type(editor, "v2");
		shadowOf(editor).clickMenuItem(UxTextEditorActivity.MENU_SAVE);
		// The local and remote copies both start as "v1", so appending "v2" and saving must leave
		// "v1v2" in the remote file.
		waitFor(new File(cloud, "Dropbox/alice/shared.txt"), "v1v2");
	}

	@Test
	public void closingAModifiedTextAsksSaveDontSaveOrCancel() throws Exception {
		File file = text("close.txt", "a");
		UxTextEditorActivity editor = open(file);
		// An unmodified file finishes on back without any prompt.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());

		// Buttons pair by index with the expected file content and with finishing: button3 keeps
		// "a" and leaves the editor open, button2 keeps "a" and finishes, and button1 writes "ab"
		// and finishes.
		int[] buttons = {R.id.button3, R.id.button2, R.id.button1};
		String[] saved = {"a", "a", "ab"};
		for (int i = 0; i < buttons.length; i++) {
			editor = open(file);
			type(editor, "b");
			editor.onBackPressed();
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(prompt.isShowing());
			prompt.findViewById(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// When the content is unchanged, waitFor matches on its first check and only adds the
			// final sleep and idle.
			waitFor(file, saved[i]);
			assertEquals(i > 0, editor.isFinishing());
			// Restores "a" so that each round starts from the same file.
			Files.write(file.toPath(), "a".getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void saveAsOnAPhoneGoesThroughTheSaveActivity() throws Exception {
		UxTextEditorActivity editor = open(text("draft.txt", "x"));
		type(editor, "y");
		shadowOf(editor).clickMenuItem(UxTextEditorActivity.MENU_SAVE_AS);
		// In the default configuration, save-as starts UiFileSaveActivity for a result instead of
		// showing a fragment.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(UiFileSaveActivity.class.getName(), request.getComponent().getClassName());

		// Builds the save activity from the captured intent, and its name field must be prefilled
		// with the base name "draft" without the extension.
		ActivityController<UiFileSaveActivity> phone = Robolectric.buildActivity(UiFileSaveActivity.class, request).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.holder_edit_common_filesave_filename);
		assertEquals("draft", name.getText().toString());
		name.setText("final");
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(phone.get().isFinishing());

		// Passes the save activity's result back to the editor, which must write "xy" to final.txt
		// under the root and change its title to that name.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(phone.get()).getResultIntent());
		File saved = new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, "final.txt");
		waitFor(saved, "xy");
		assertEquals("final.txt", editor.getTitle().toString());
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void theSaveDialogChecksTheNameAndMakesFolders() throws Exception {
		File taken = text("taken.txt", "old");
		UxTextEditorActivity editor = open(text("memo.txt", "new"));
		shadowOf(editor).clickMenuItem(UxTextEditorActivity.MENU_SAVE_AS);
		shadowOf(Looper.getMainLooper()).idle();
		UiFileSaveDialogFragment fragment = (UiFileSaveDialogFragment) ((FragmentActivity) editor).getSupportFragmentManager().findFragmentByTag(UiFileSaveDialogFragment.TAG);
		AlertDialog dialog = (AlertDialog) fragment.getDialog();
		EditText name = dialog.findViewById(R.id.holder_edit_common_filesave_filename);

		// The name field drops "/", ":" and "*", so "a/b:c*d" becomes "abcd"; it also caps input
		// at 80 characters, and an empty name disables the positive button.
		name.setText("a/b:c*d");
		assertEquals("abcd", name.getText().toString());
		name.setText("n".repeat(100));
		assertEquals(80, name.length());
		name.setText("");
		assertFalse(dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled());

		// An existing name is refused with a toast, the dialog stays open and the existing file
		// keeps "old".
		name.setText("taken");
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals(editor.getString(R.string.string_filesave_file_exist_error_msg), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("old", read(taken));

		ConnectivityManager network = editor.getSystemService(ConnectivityManager.class);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network and the Dropbox account selected, saving must show the offline
		// toast; the saved NetworkInfo and local storage are restored before the folder step.
		shadowOf(network).setActiveNetworkInfo(null);
		FmWebStorageAccount.m_nCurrentServiceType = CloudFileUtil.convertWSStorageType(PoServiceStorageType.DropBox);
		FmWebStorageAccount.m_strCurrentID = "alice";
		fragment.onStorageSelect(new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.DropBox, "alice"));
		name.setText("cloud");
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals(editor.getString(R.string.string_info_Offline), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		shadowOf(network).setActiveNetworkInfo(online);
		FmWebStorageAccount.m_nCurrentServiceType = -2;
		fragment.onStorageSelect(new PoServiceInterface.PoServiceStorageData(PoServiceStorageType.LocalStorage));

		dialog.findViewById(R.id.new_folder_button).performClick();
		AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
		// The new-folder edit field is the first child of the holder view, not the holder itself.
		EditText folder = (EditText) ((android.view.ViewGroup) create.findViewById(R.id.holder_edit_common_simpleedit_edit)).getChildAt(0);
		folder.setText("Work");
		// Appending "?" is rejected, and the 86-character replacement below is rejected whole, not
		// truncated, so the field keeps "Work".
		folder.getText().append("?");
		assertEquals("Work", folder.getText().toString());
		folder.setText("w".repeat(86));
		assertEquals("Work", folder.getText().toString());
		// Confirming creates the directory under the root, and the folder list must then include
		// it.
		create.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(FmFileDefine.ROOT_FILE_MANAGER_PATH, "Work").isDirectory());
		ListView list = dialog.findViewById(R.id.folder_list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((com.privenex.filemanager.FmFileItem) list.getAdapter().getItem(i)).getFileName());
		assertTrue(names.contains("Work"));
	}

	@Test
	public void anSdCardWithoutAGrantAsksThenOpensThePickerAndTheCopyReports() throws Exception {
		UxTextEditorActivity editor = open(text("card.txt", "c"));
		// Shows the SD-card permission prompt directly; its button1 must start an
		// ACTION_OPEN_DOCUMENT_TREE picker and show the permission toast.
		SafHelper.showNeedToExtSDCardWritePermission(editor, false);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
		assertEquals(editor.getString(R.string.saf_permission_ok_toast_msg), ShadowToast.getTextOfLatestToast());

		List<Message> reports = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copies each message, because the looper recycles the original after
				// handleMessage returns.
				reports.add(Message.obtain(msg));
			}
		};
		File target = new File(editor.getCacheDir(), "copy.txt");
		// Starts two copy threads: one copies a real file into the cache, and the other has an
		// empty source path and a non-null third argument.
		new SafCopyThread(text("src.txt", "copied").getAbsolutePath(), target.getAbsolutePath(), null, handler).execute();
		new SafCopyThread("", target.getAbsolutePath(), "shown", handler).execute();
		// Waits up to about one second for three reports.
		for (int i = 0; i < 100 && reports.size() < 3; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("copied", read(target));
		// Reports are checked by arrival index, so the expected codes and arg1 values depend on
		// the order in which the two threads post them.
		assertEquals(-258, reports.get(0).what);
		assertEquals(-269, reports.get(1).what);
		assertEquals(0, reports.get(1).arg1);
		assertEquals(-1555, reports.get(2).what);
		assertEquals(1, reports.get(2).arg1);
		assertNotNull(reports.get(2).obj);
	}

	@Test
	public void exportAndDuplicateGoThroughTheSameDialog() throws Exception {
		// For each mode, UiFileSaveActivity is started directly with the mode ordinal and the
		// source path, and plan.txt is rewritten on each pass.
		for (UiFileSaveDialogFragment.SaveMode mode : new UiFileSaveDialogFragment.SaveMode[]{
				UiFileSaveDialogFragment.SaveMode.EXPORT_PDF, UiFileSaveDialogFragment.SaveMode.MAKE_DUPLICATE}) {
			Intent request = new Intent(RuntimeEnvironment.getApplication(), UiFileSaveActivity.class)
					.putExtra("SaveMode", mode.ordinal()).putExtra("Filepath", text("plan.txt", "p").getAbsolutePath());
			UiFileSaveActivity phone = Robolectric.buildActivity(UiFileSaveActivity.class, request).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			String chosen = shadowOf(phone).getResultIntent().getStringExtra("fullPath");
			// Accepting the prefilled name must return plan.pdf for export and "plan copy.txt" for
			// duplicate.
			assertEquals(mode == UiFileSaveDialogFragment.SaveMode.EXPORT_PDF ? "plan.pdf" : "plan copy.txt", new File(chosen).getName());
		}
	}
}
