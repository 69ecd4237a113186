/*
 * Holds the footer row's view for the recycler and binds no data.
 */
package com.privenex.service.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FileFooterViewHolder extends RecyclerView.ViewHolder {
    public FileFooterViewHolder(View footerView) {
        super(footerView);
    }
}
