/*
 * Binds a search result row by setting the file name with its first case-insensitive match of the
 * keyword in bold.
 */
package com.privenex.service.adapter.viewholder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.privenex.common.constants.EStorageType;
import com.privenex.service.adapter.recyclerdata.FileSearchData;

/**
 * A search result row: a file row whose name shows the keyword in bold.
 */
public class FileSearchItemViewHolder extends FileItemViewHolder {

	public FileSearchItemViewHolder(View itemView) {
		super(itemView);
	}

	public void bindView(FileSearchData data, EStorageType storageType, View.OnClickListener onClick) {
		String name = data.getFileItem().getFullFileName();
		String keyword = data.getKeyword();
		// Gives -1 for a null or empty keyword, so no span is set. E.g. name "Report.docx" and
		// keyword "port" give start 2 and a bold range from 2 to 6.
		int start = keyword == null || keyword.isEmpty() ? -1 : name.toLowerCase().indexOf(keyword.toLowerCase());
		if (start >= 0) {
			SpannableString text = new SpannableString(name);
			text.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvFileName.setText(text);
		}
	}
}
