/*
 * Full-screen host for the bookmark fragment with an up arrow that closes the screen. The view
 * mode and document type come from intent extras and default to 0. They reach the fragment only
 * through a listener that also lets the fragment finish this activity.
 */
package com.privenex.office.uxcontrol.uicontrol.word;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.office.reader.team.R;

public class UiWordBookmarkActivity extends AppCompatActivity {

	public static final String EXTRA_VIEW_MODE = "key_view_mode";
	public static final String EXTRA_DOC_TYPE = "key_doc_type";

	private	int 				mViewMode;
	private	int 				mDocType;

	private UiWordBookmarkFragment mBookmarkFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frame_activity_word_bookmark);

		mViewMode = getIntent().getIntExtra(EXTRA_VIEW_MODE, 0);
		mDocType = getIntent().getIntExtra(EXTRA_DOC_TYPE, 0);

		// After recreation the fragment manager has already restored the fragment, so it is reused
		// rather than a second one being added.
		mBookmarkFragment = (UiWordBookmarkFragment) getFragmentManager().findFragmentById(R.id.bookmark_layout);
		final boolean isNewFragment = mBookmarkFragment == null;
		if (isNewFragment) {
			mBookmarkFragment = new UiWordBookmarkFragment();
		}
		// The listener is set on both new and restored fragments so the fragment always calls back
		// into this activity instance.
		mBookmarkFragment.setListener(mListener);

		if (isNewFragment) {
			final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.bookmark_layout, mBookmarkFragment);
			fragmentTransaction.commit();
		}

		initActionBar();
	}

	private void initActionBar() {
		getSupportActionBar().setTitle(R.string.string_word_contextmenu_insert_bookmark);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation finishes the screen, and the item is still passed to super
				// afterwards.
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the values read in onCreate; before onCreate runs, both are 0.
	 */
	private UiWordBookmarkFragment.UiWordBookmarkListener mListener = new UiWordBookmarkFragment.UiWordBookmarkListener() {
		@Override
		public void close() {
			finish();
		}

		@Override
		public int getViewMode() {
			return mViewMode;
		}

		@Override
		public int getDocTypd() {
			return mDocType;
		}
	};
}
