/*
 * Supplies two InputFilters for search text. The first strips characters that isValidChar rejects,
 * cuts the input at a newline and shows a toast when something was dropped. The second keeps the
 * whole text within MAX_BYTE bytes of UTF-8. Android applies filters in array order, so the byte
 * limit sees the already stripped text.
 */
package com.privenex.service.search;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;

public class SearchInputFilter {
    /**
     * Limit in UTF-8 bytes, not characters.
     */
    final private int MAX_BYTE = 100;

    private Context mParent;
    private InputFilter[] filters = new InputFilter[2];

    public SearchInputFilter(Context argParent) {
        mParent = argParent;
        filters[0] = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the source as typed; a returned string replaces it.
                int charCount = end-start;
                if ( charCount > 0 ) {
                    String inputChar = "";

                    for (int i = start; i < end; i++) {
                        if (isValidChar(source.charAt(i)))
                            inputChar = inputChar + source.charAt(i);

                        // At the first newline or carriage return the scan stops and only the
                        // characters kept before it are returned, with no toast.
                        if (isCarriageReturn(source.charAt(i))) {
                            return inputChar;
                        }
                    }

                    // The toast appears only when a character was removed; for example, typing a*b
                    // keeps ab and shows the message.
                    if ( inputChar.equals(source.subSequence(start, end).toString())) {
                        return null;
                    } else {
                        Toast.makeText(mParent, mParent.getString(R.string.string_err_regist_email_value), Toast.LENGTH_SHORT).show();
                        return inputChar;
                    }
                } else {
                    return null;
                }
            }
        };

        filters[1] = new InputFilter() {
            public CharSequence filter(CharSequence argSource, int start, int end, Spanned dest, int dstart, int dend) {

                try {
                    int strLength = dest.toString().getBytes("utf-8").length;
                    int replaceLength = dest.subSequence(dstart, dend).toString().getBytes("utf-8").length;
                    // Bytes left once the replaced range is removed; for example, a 98-byte text
                    // with nothing selected leaves 2.
                    int restLength = MAX_BYTE - (strLength - replaceLength);

                    if ( restLength <= 0 ) {
                        return "";
                    }

                    int charCount = end-start;

                    if ( charCount > 0 ) {

                        String inputChar = "";
                        // Adds one character at a time and cuts before the first one that
                        // overflows. With 2 bytes left, ab passes whole, while a three-byte UTF-8
                        // character yields an empty result.
                        for( int i = start; i < end; i++ ) {
                            inputChar += argSource.charAt(i);
                            if ( inputChar.getBytes("utf-8").length > restLength ) {
                                return argSource.subSequence(start, i);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An encoding failure rejects the input.
                    return "";
                }

                return null;
            }
        };

    }

    /**
     * Rejects the nine characters \ / : * ? < > | and ", accepts space, and leaves every other
     * character to FmFileUtil.isGraphic.
     */
    private boolean isValidChar(char argChar) {
        boolean result = false;
        if (argChar == '\\') result = false;
        else if (argChar == '/') result = false;
        else if (argChar == ':') result = false;
        else if (argChar == '*') result = false;
        else if (argChar == '?') result = false;
        else if (argChar == '<') result = false;
        else if (argChar == '>') result = false;
        else if (argChar == '|') result = false;
        else if (argChar == '"') result = false;
        else if (argChar == 0x20) result = true;
        else {
            if (FmFileUtil.isGraphic(argChar)) result = true;
            else result = false;
        }
        return result;
    }

    public InputFilter[] getFilters() {
        return filters;
    }

    private boolean isCarriageReturn(char argChar) {
        boolean result = false;

        if ( argChar == '\n' || argChar == '\r' ) {
            result = true;
        }

        return result;

    }
}
