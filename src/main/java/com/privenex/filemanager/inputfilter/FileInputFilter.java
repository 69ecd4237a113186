package com.privenex.filemanager.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;

/**
 * The filters of a file-name field: characters a name may not hold are dropped with a toast, and
 * the name keeps at most the set length (a toast when cut). A folder name may also not start with
 * a dot.
 */
public class FileInputFilter {
	private final Context mContext;
	private final boolean mIsFolder;
	private int mMaxLength = 255;

	public FileInputFilter(Context context, boolean isFolder) {
		mContext = context;
		mIsFolder = isFolder;
	}

	public void setMaxLength(int maxLength) {
		mMaxLength = maxLength;
	}

	public InputFilter[] getFilters() {
		return new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (FmFileUtil.isAvailableFoldername(String.valueOf(c)) && !(mIsFolder && c == '.' && dstart == 0 && kept.length() == 0))
						kept.append(c);
				}
				if (kept.length() == end - start)
					return null;
				Toast.makeText(mContext, R.string.string_accountlist_keyboard_error_invalid_char, Toast.LENGTH_SHORT).show();
				return kept.toString();
			}
		}, new InputFilter.LengthFilter(mMaxLength) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				CharSequence result = super.filter(source, start, end, dest, dstart, dend);
				if (result != null)
					Toast.makeText(mContext, mContext.getString(R.string.string_filename_limit_msg, mMaxLength), Toast.LENGTH_SHORT).show();
				return result;
			}
		}};
	}
}
