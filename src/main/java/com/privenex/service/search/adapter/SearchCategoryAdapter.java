/*
 * Supplies the rows of a spinner that lists search category strings. Both getView and
 * getDropDownView go through getCustomView, which inflates a new row or reuses a recycled one. The
 * row's holder is left in the shared holder field, and the caller styles the row through that
 * field. Drop-down rows get a white background, 15dp side padding and a disabled title; the closed
 * spinner's row gets dark text.
 */
package com.privenex.service.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privenex.office.reader.team.R;
import com.privenex.service.search.FmtSearchResult;
import com.privenex.util.DeviceUtil;

import java.util.List;

public class SearchCategoryAdapter extends ArrayAdapter<String> {

    private FmtSearchResult mMainFragment;
    private Context mContext;
    /**
     * Points at the holder of the row handled most recently; callers must style through it before
     * another row is requested.
     */
    private SearchCategoryHolder holder;

    public SearchCategoryAdapter(Context context, Fragment frag, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        mMainFragment = (FmtSearchResult) frag;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View mCustomView = getCustomView(position, convertView, true);
        holder.mContainer.setBackgroundColor(Color.WHITE);

        // 15dp is converted to pixels for the current screen density.
        int padding = ( int ) DeviceUtil.convertDpToPixel(15);
        holder.mTvTitle.setPadding(padding, 0, padding, 0);
        holder.mTvTitle.setEnabled(false);

        return mCustomView;
    }


    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mCustomView = getCustomView(position, convertView, false);

        holder.mTvTitle.setTextColor(Color.parseColor("#282828"));

        return mCustomView;
    }


    private View getCustomView(int position, View rowView, boolean isDropDown) {

        // A new row gets a fresh holder that buildHolder fills. A recycled row brings its holder
        // back from its tag, and the tag is set again in both cases.
        if (rowView == null) {
            holder = new SearchCategoryHolder();
            rowView = buildHolder();
        } else {
            holder = (SearchCategoryHolder) rowView.getTag();
        }

        rowView.setTag(holder);

        bindHolder(position, isDropDown);

        return rowView;
    }

    private class SearchCategoryHolder {
        private LinearLayout mContainer;
        private TextView mTvTitle;
    }

    /**
     * Needs holder to be assigned already, since it fills that holder's views from the newly
     * inflated row.
     */
    private View buildHolder() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = inflater.inflate(R.layout.list_item_file_search_category, null);

        holder.mContainer = mCustomView.findViewById(R.id.llSearchSpinnerContainer);
        holder.mTvTitle = mCustomView.findViewById(R.id.tvSpinnerCategory);

        return mCustomView;
    }

    private void bindHolder(int position, boolean isDropDown) {

        holder.mTvTitle.setText(getItem(position));
        // Clears any compound drawables, so a reused row shows only its text.
        holder.mTvTitle.setCompoundDrawables(null, null, null, null);
    }
}
