/*
 * Lists a fixed set of charset names, checks the one the UxTextEditorActivity currently reports,
 * and asks that activity to reload its file in the chosen one.
 */
package com.privenex.office.uxcontrol.fragment.text;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.uxcontrol.customwidget.recyclerview.RecyclerListViewFragment;

import java.util.Arrays;

/** The text encoding the text editor reads its file in. */
public class UiHomeEncodingFragment extends RecyclerListViewFragment {
	private static final String[] ENCODINGS = {"UTF-8", "UTF-16", "EUC-KR", "Shift_JIS", "GB2312", "Big5", "ISO-8859-1", "windows-1252"};

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.string_texteditor_pref_encoding);
	}

	@Override
	protected String[] getItems() {
		return ENCODINGS;
	}

	@Override
	protected int getCheckedPosition() {
		// indexOf compares with equals, so a name outside the list, or one in other letter case
		// such as utf-8, gives -1 and no checked row.
		return Arrays.asList(ENCODINGS).indexOf(((UxTextEditorActivity) getActivity()).getEncoding());
	}

	/**
	 * The list's own string is passed, so the editor gets exactly the name shown.
	 */
	@Override
	protected void onItemSelected(int position) {
		((UxTextEditorActivity) getActivity()).reloadWithEncoding(ENCODINGS[position]);
	}
}
