package com.privenex.common.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one cloud service row.
 */
public class CloudViewHolder {
	public ImageView ivPhoto;
	public TextView tvName;
}
