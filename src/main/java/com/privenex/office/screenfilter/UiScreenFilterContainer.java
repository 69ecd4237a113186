/*
 * Panel of six screen filter buttons that keeps one selected and reports clicks to a
 * FilterSelectListener. mIndexMap maps positions 0–5 to button ids. buildContents inflates the
 * layout, restores the selection at mLastIndex and wires each button to selectFilter. selectFilter
 * records the new position, notifies the listener and moves the highlight.
 */
package com.privenex.office.screenfilter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class UiScreenFilterContainer extends RelativeLayout {

    private View mContent;

    private int mFilterCount;
    private int mLastIndex;

    /**
     * Keys 0–5 are contiguous, so each key equals its array position; selectFilter relies on this
     * when it uses indexOfValue.
     */
    private SparseIntArray mIndexMap = new SparseIntArray();

    private FilterSelectListener mSelectListener;

    UiScreenFilterContainer(@NonNull Context context) {
        super(context, null);
        mIndexMap.put(0, R.id.filter_none);
        mIndexMap.put(1, R.id.filter_beige);
        mIndexMap.put(2, R.id.filter_gray);
        mIndexMap.put(3, R.id.filter_dark_gray);
        mIndexMap.put(4, R.id.filter_paper1);
        mIndexMap.put(5, R.id.filter_paper2);
        // Six entries, so both loops run over positions 0–5.
        mFilterCount = mIndexMap.size();
        buildContents(context);
    }

    void buildContents(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContent = inflater.inflate(R.layout.screen_filter_container, null);

        if (!DeviceUtil.isPhone(context)) {
            mContent.findViewById(R.id.filter_title).setVisibility(GONE);
        } else { // if Device is Handset
            mContent.findViewById(R.id.space).setVisibility(VISIBLE);
        }
        // mLastIndex starts at 0, so a first build selects filter_none, and a rebuild reselects
        // the last clicked filter.
        mContent.findViewById(mIndexMap.get(mLastIndex)).setSelected(true);
        for (int index=0; index<mFilterCount; ++index) {
            mContent.findViewById(mIndexMap.get(index)).setOnClickListener(view->{
                selectFilter(view);
            });
        }
        addView(mContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void setListener(@NonNull FilterSelectListener listener) {
        mSelectListener = listener;
    }

    private void selectFilter(View selected) {
        // indexOfValue returns the array position of the clicked id, e.g. filter_gray gives 2,
        // which equals its key.
        mLastIndex = mIndexMap.indexOfValue(selected.getId());
        // The listener is told before the highlights change, and it must be set before any click.
        mSelectListener.onFilterSelect(selected.getId());
        for(int index=0;index<mFilterCount; ++index){
            mContent.findViewById(mIndexMap.get(index)).setSelected(false);
        }
        selected.setSelected(true);
    }
}
