package com.privenex.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.office.reader.team.R;

/**
 * Limits a field to a number of characters; input past the limit is cut with a toast.
 */
public class InputLengthFilter {
	private final InputFilter[] mFilters = new InputFilter[1];

	public InputLengthFilter(final Context context, final int maxLength) {
		mFilters[0] = new InputFilter.LengthFilter(maxLength) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
				if (kept != null)
					Toast.makeText(context, context.getString(R.string.input_length_limit, maxLength), Toast.LENGTH_SHORT).show();
				return kept;
			}
		};
	}

	public InputFilter[] getFilters() {
		return mFilters;
	}
}
