/*
 * Feeds search-history suggestions to a list. runQueryOnBackgroundThread asks PoLinkSearchManager
 * for history entries matching the typed text. It builds an in-memory cursor of (_id, key) rows
 * and also stores the keys as a list in the cursor's extras. bindView puts each key into a
 * simple_list_item_1 row in black, and convertToString gives the key for a chosen suggestion.
 * getSearchKey reads a key by position from the extras of the cursor currently shown.
 */
package com.privenex.service.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import com.privenex.service.search.db.POSearchItem;
import com.privenex.service.search.db.PoLinkSearchManager;

import java.util.ArrayList;

public class SearchKeyAdapter extends ResourceCursorAdapter {

    /**
     * The column order must match INDEX_ID and INDEX_SEARCH_KEY.
     */
    private final String[] PROJECTION = new String[] { "_id", "key" };
    private final Context context;
    private static final int INDEX_ID = 0;
    private static final int INDEX_SEARCH_KEY = 1;
    private SearchMatrixCursor mCursor;

    public SearchKeyAdapter(Context context) {
        // Starts with no cursor and with auto-requery turned off.
        super(context, android.R.layout.simple_list_item_1, null, false);
        this.context = context;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(INDEX_SEARCH_KEY);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(cursor.getString(INDEX_SEARCH_KEY));
        tv.setTextColor(Color.BLACK);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

        // A null constraint gives a null cursor, so no suggestions are shown.
        if (constraint == null)
            return null;

        SearchMatrixCursor mCursor = new SearchMatrixCursor(PROJECTION);

        ArrayList<POSearchItem> list = PoLinkSearchManager.getInstance().getSearchHistoryList(constraint.toString());

        ArrayList<String> keys = new ArrayList<>();

        for (int i = 0, size = list.size(); i < size; i++) {

            POSearchItem item = list.get(i);
            Object[] tempobject = new Object[PROJECTION.length];

            // _id is the row's position in the history list; the third entry gets 2.
            tempobject[INDEX_ID] = i;

            tempobject[INDEX_SEARCH_KEY] = item.getSearchKey();
            mCursor.addRow(tempobject);

            // Filled alongside the rows, so index i in the extras list names the same key as row
            // i.
            keys.add(item.getSearchKey());
        }

        Bundle extras = new Bundle();
        extras.putStringArrayList(SearchMatrixCursor.KEY_FILE_LIST, keys);
        mCursor.setExtras(extras);

        // getSearchKey reads the keys from the extras of the cursor the adapter is showing.
        return this.mCursor = mCursor;
    }

    /**
     * Keeps the bundle in a field, so getExtras returns exactly the bundle that setExtras stored.
     */
    private class SearchMatrixCursor extends MatrixCursor {

        private final static String KEY_FILE_LIST = "KEY_SEARCH_ITEM";
        private Bundle mExtras;

        public SearchMatrixCursor(String[] columnNames) {
            super(columnNames);
        }

        @Override
        public void setExtras(Bundle extras) {
            mExtras = extras;
        }

        @Override
        public Bundle getExtras() {
            return mExtras;
        }
    }

    /**
     * Returns null when no cursor is shown or its extras hold no key list. A position outside the
     * list makes get throw IndexOutOfBoundsException.
     */
    public synchronized String getSearchKey(int position) {
        Cursor shown = getCursor();
        if (null == shown) {
            return null;
        }
        ArrayList<String> shownKeys = shown.getExtras().getStringArrayList(SearchMatrixCursor.KEY_FILE_LIST);
        if (shownKeys != null) {
            return shownKeys.get(position);
        }
        return null;
    }

}
