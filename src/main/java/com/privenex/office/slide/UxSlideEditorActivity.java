package com.privenex.office.slide;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.reader.team.R;

/**
 * Opens and edits presentations (.ppt, .pptx); each slide is a page.
 */
public class UxSlideEditorActivity extends UxDocEditorBase {
	@Override
	public int getDocType() {
		return 3;
	}

	/** Back to one slide at a time, after the slide notes were shown beside it. */
	public void setSingleSlideMode() {
		m_oCoreInterface.setSingleSlideMode(true);
	}


	private static final int REQUEST_SLIDE_SHOW = 10481;
	private static final int RESULT_SLIDE_SHOW_PERMITTED = 10482;

	/** Plays the open presentation full screen from the given slide (1-based), or from the first for 0. */
	public void playSlideShow(int page) {
		Intent intent = new Intent(this, UxSlideShowActivity.class);
		intent.putExtra("key_filename", m_strFilePath);
		intent.putExtra("file_type", getDocExtensionType());
		intent.putExtra("key_pps", false);
		intent.putExtra("start_page", page);
		startActivityForResult(intent, REQUEST_SLIDE_SHOW);
	}

	/**
	 * The show took the engine's callbacks: they come back here, on the slide the show ended on. A
	 * show that stopped for the storage permission starts again once it is granted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SLIDE_SHOW)
			return;
		m_oCoreInterface.setListener(m_oViewerCB);
		if (resultCode == RESULT_SLIDE_SHOW_PERMITTED) {
			playSlideShow(Math.max(0, data.getIntExtra("slide_show_current_page", 0)));
			return;
		}
		m_oCoreInterface.movePage(6, Math.max(1, m_oCoreInterface.getCurrentPageNumber()));
	}

	private TextView mSlideNote;

	/** Shows the current slide's note under the slide, or takes it away. */
	public void showSlideNote(boolean show) {
		ViewGroup holder = findViewById(R.id.holder_layout_word_document_view);
		holder.removeView(mSlideNote);
		mSlideNote = null;
		if (show) {
			mSlideNote = new TextView(this);
			mSlideNote.setBackgroundColor(0xEEFFFFFF);
			mSlideNote.setText(m_oCoreInterface.getSlideNote(m_oCoreInterface.getCurrentPageNumber()));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.addView(mSlideNote, params);
		}
	}

	public boolean isSlideNoteShown() {
		return mSlideNote != null;
	}
}
