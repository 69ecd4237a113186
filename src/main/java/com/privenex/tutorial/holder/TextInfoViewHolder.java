/*
 * Shows a TextInfo as a description TextView placed at fixed coordinates inside a RelativeLayout
 * parent. bindHolder positions and sizes the view first, then sets its text and gravity.
 */
package com.privenex.tutorial.holder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.reader.team.R;
import com.privenex.tutorial.target.TextInfo;

public class TextInfoViewHolder {

	public View mView;
	public TextView mTvDescription;

	public TextInfoViewHolder(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mView = inflater.inflate(R.layout.tutorial_target_text, null);
		mTvDescription = (TextView) mView.findViewById(R.id.description);
	}

	public void bindHolder(TextInfo info) {
		setTextViewPosition(info);
		mTvDescription.setText(info.getText());
		mTvDescription.setGravity(info.getTextGravity());
	}

	@SuppressWarnings("deprecation")
	private void setTextViewPosition(TextInfo info) {
		Point startPoint = info.getViewStartPosition();
		int width = info.getViewWidth();
		int height = info.getViewHeight();
		int x = startPoint.x;
		int y = startPoint.y;

		// The left and top margins act as coordinates from the parent's top-left corner. The
		// WRAP_CONTENT values are replaced right after by the explicit width and height.
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParam.setMargins(x, y, 0, 0);
		textParam.width = width;
		textParam.height = height;
		mTvDescription.setLayoutParams(textParam);

		// Padding is applied only when one was set; otherwise the layout's own padding stays.
		Rect textPadding = info.getTextPadding();
		if(textPadding != null)
			mTvDescription.setPadding(textPadding.left, textPadding.top, textPadding.right, textPadding.bottom);
	}

}
