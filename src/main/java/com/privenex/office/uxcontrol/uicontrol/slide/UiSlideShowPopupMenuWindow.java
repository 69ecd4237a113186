/*
 * One focusable PopupWindow shows the link given to setHyperlink, and its open button hands that
 * link to an ACTION_VIEW intent. setPosition and setHyperlink must be called before show and
 * before the button is pressed, because show uses the stored coordinates and openLink reads the
 * stored link.
 */
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.customwidget.PaintBoardView;

/**
 * The popup over a hyperlink tapped in the slide show: it names the link and opens it.
 */
public class UiSlideShowPopupMenuWindow {

	private final Activity mActivity;
	private final PaintBoardView mAnchor;
	private final PopupWindow mPopup;
	private final TextView mLink;
	private EV.HYPER_LINK_EDITOR mHyperlink;
	private int mX;
	private int mY;

	public UiSlideShowPopupMenuWindow(Activity activity, PaintBoardView anchor) {
		mActivity = activity;
		mAnchor = anchor;
		View content = activity.getLayoutInflater().inflate(R.layout.slide_show_link_popup, null);
		mLink = content.findViewById(R.id.slide_link_text);
		content.findViewById(R.id.slide_link_open).setOnClickListener(v -> openLink());
		mPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setOutsideTouchable(true);
	}

	public void setPosition(int x, int y) {
		// show uses these as offsets with no gravity, drawn over the anchor's window.
		mX = x;
		mY = y;
	}

	public void setHyperlink(EV.HYPER_LINK_EDITOR hyperlink) {
		mHyperlink = hyperlink;
		mLink.setText(hyperlink.szHyperLink);
	}

	public void show() {
		mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, mX, mY);
	}

	private void openLink() {
		// The popup closes before the intent is sent, so it is gone even when no app can open the
		// link.
		mPopup.dismiss();
		try {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mHyperlink.szHyperLink)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, R.string.slide_link_no_app, Toast.LENGTH_SHORT).show();
		}
	}

	public void PopupMenuFinalize() {
		// This only dismisses the popup; the same window can be shown again.
		mPopup.dismiss();
	}
}
