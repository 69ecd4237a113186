// Stand-in for the cloud services' servers and their sign-in, which can't be reached here: each
// account's files are kept in a folder on this machine (root: the setting CLOUD_STUB_PREF /
// CLOUD_STUB_ROOT, else the app's files folder "cloud"), and the sign-in takes the typed account name.
package com.privenex.filemanager.webstorage.polink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;

import com.privenex.util.PreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WSCloudServer {
	public static final String PREF = "CLOUD_STUB_PREF";
	public static final String KEY_ROOT = "CLOUD_STUB_ROOT";

	public interface Progress {
		/** False stops the transfer. */
		boolean onProgress(long done, long total);
	}

	public static File getRoot(Context context) {
		String root = PreferencesUtil.getAppPreferencesString(context, PREF, KEY_ROOT);
		return root == null || root.isEmpty() ? new File(context.getFilesDir(), "cloud") : new File(root);
	}

	/**
	 * Signs an account in: its token, or null for an empty name.
	 */
	public static String signIn(Context context, String service, String account) {
		if (account == null || account.trim().isEmpty())
			return null;
		File folder = file(context, service, account, "/");
		return folder.isDirectory() || folder.mkdirs() ? service + "/" + account : null;
	}

	public interface SignInListener {
		void onSignedIn(String account, String token);
	}

	/**
	 * The sign-in page: asks for the account name and keeps asking while it is empty.
	 */
	public static Dialog showSignIn(Activity activity, String service, SignInListener listener) {
		EditText name = new EditText(activity);
		name.setHint(R.string.cloud_sign_in_account);
		Dialog[] dialog = new Dialog[1];
		dialog[0] = DlgFactory.createDefaultDialogWithView(activity, service, 0, null, activity.getString(R.string.cm_btn_ok),
				activity.getString(R.string.string_common_button_cancel), null, name, false, (positive, negative, neutral, which) -> {
					if (!positive)
						return;
					String account = name.getText().toString().trim();
					String token = signIn(activity, service, account);
					if (token == null) {
						Toast.makeText(activity, R.string.cloud_sign_in_empty, Toast.LENGTH_SHORT).show();
						showSignIn(activity, service, listener);
					} else {
						listener.onSignedIn(account, token);
					}
				});
		dialog[0].show();
		return dialog[0];
	}

	public static File file(Context context, String service, String account, String path) {
		return new File(new File(new File(getRoot(context), service), account), path);
	}

	public static File[] list(Context context, String service, String account, String path) {
		return file(context, service, account, path).listFiles();
	}

	public static boolean makeFolder(Context context, String service, String account, String path) {
		File folder = file(context, service, account, path);
		return !folder.exists() && folder.mkdir();
	}

	public static boolean delete(Context context, String service, String account, String path) {
		return delete(file(context, service, account, path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		return file.delete();
	}

	public static void download(Context context, String service, String account, String path, File dest, Progress progress) throws IOException {
		dest.getParentFile().mkdirs();
		copy(file(context, service, account, path), dest, progress);
	}

	/**
	 * Stores a file at the path; an update replaces it, an upload refuses a taken name.
	 */
	public static void upload(Context context, String service, String account, String path, File src, boolean update, Progress progress) throws IOException {
		File dest = file(context, service, account, path);
		if (!update && dest.exists())
			throw new IOException("exists " + path);
		if (!dest.getParentFile().isDirectory())
			throw new IOException("no folder " + path);
		copy(src, dest, progress);
	}

	private static void copy(File src, File dest, Progress progress) throws IOException {
		File part = new File(dest.getPath() + ".part");
		long done = 0;
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[16384];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				if (!progress.onProgress(done, src.length()))
					throw new IOException("cancelled");
			}
		} catch (IOException e) {
			part.delete();
			throw e;
		}
		if (!part.renameTo(dest) && !(dest.delete() && part.renameTo(dest)))
			throw new IOException("rename " + dest);
	}
}
