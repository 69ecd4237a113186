/*
 * Shows an advertisement row by placing the content view held by FileAdvertisementData into the
 * ad_content container at full width and wrapped height.
 */
package com.privenex.service.adapter.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileAdvertisementData;

public class FileADItemViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout mAdContent;

    public FileADItemViewHolder(View adView) {
        super(adView);
        mAdContent = adView.findViewById(R.id.ad_content);
    }

    public void bindView(FileAdvertisementData data) {
        // The holder is recycled, so the previous ad's view is removed first; otherwise the new ad
        // would be stacked beside it.
        mAdContent.removeAllViews();
        mAdContent.addView(data.getContentView(),
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
