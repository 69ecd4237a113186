/*
 * Binds a section header row: the title comes from the HeaderSection inside FileHeaderData, and a
 * group count label appears beside it only when that section reports a positive count.
 */
package com.privenex.service.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.filemanager.HeaderSection;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileHeaderData;

public class FileHeaderViewHolder extends RecyclerView.ViewHolder {

    View mView;
    RelativeLayout mRlContainer;
    TextView mTvTitle;

    TextView mTvGroupCount;

    public FileHeaderViewHolder(View headerView) {
        super(headerView);
        mView = headerView;
        mRlContainer = headerView.findViewById(R.id.rlContainer);
        mTvTitle = headerView.findViewById(R.id.header);
        mTvGroupCount = headerView.findViewById(R.id.groupCount);
    }

    public void bindView(FileHeaderData data) {
        HeaderSection headerSection = data.getHeaderSection();
        mTvTitle.setText(headerSection.titleString);
        // Both branches set visibility because a recycled holder may still show an earlier
        // section's count; a count of 0 or below hides the label rather than showing it.
        if(headerSection.getGroupCount() > 0) {
            mTvGroupCount.setVisibility(View.VISIBLE);
            mTvGroupCount.setText(headerSection.getGroupCount() + "");
        } else {
            mTvGroupCount.setVisibility(View.GONE);
        }
    }
}
