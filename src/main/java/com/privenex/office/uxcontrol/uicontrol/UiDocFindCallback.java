/*
 * Extends the generic find bar for documents: find sends the text and the match case and whole
 * word flags to the engine, and the replace items call the engine's replaceText. The mode lives in
 * the inherited m_nMode; onRaiseKeypad reads it from the options fragment's replace switch, and
 * updateLayout then shows or hides the replace menu group and the replace field. Replace is
 * offered only when the activity is a document editor.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

/**
 * The document's find bar: finds in the engine with the options popup's settings, and in an
 * editor also replaces, once the popup's mode button has switched to replace.
 */
public class UiDocFindCallback extends UiFindCallback {
	/**
	 * Compared with the inherited m_nMode; MODE_FIND is the other value.
	 */
	public static final int MODE_REPLACE = 1;

	private final UxDocViewerBase mActivity;
	private EditText mReplaceEditText;
	private Menu mMenu;

	public UiDocFindCallback(UxDocViewerBase activity) {
		super(activity);
		mActivity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		// Kept for updateLayout, which toggles the replace group in it.
		mMenu = menu;
		boolean created = super.onCreateActionMode(actionMode, menu);
		// The replace field is a sibling of the find layout, found through their shared parent
		// once super has set up mFindLayout.
		mReplaceEditText = ((View) mFindLayout.getParent()).findViewById(R.id.replace);
		updateLayout();
		return created;
	}

	@Override
	public void find(String textToFind, boolean isForward) {
		mTextToFind = textToFind;
		CoCoreFunctionInterface.getInstance().searchText(textToFind, mbMatchCase, mbWholeWordOnly, isForward);
	}

	@Override
	public void showOptionMenu() {
		mOptionFragment = new UiFindMenuFragment(mActivity, m_nMode == MODE_REPLACE, this);
		// The options popup starts from the current replace mode and match flags.
		mOptionFragment.onCreateView(mFindLayout, mbMatchCase, mbWholeWordOnly);
	}

	@Override
	public boolean checkReplaceOffered() {
		return mActivity instanceof UxDocEditorBase;
	}

	@Override
	public void onRaiseKeypad() {
		super.onRaiseKeypad();
		// With no options fragment yet, the mode falls back to find.
		int mode = mOptionFragment != null && mOptionFragment.isReplaceMode() ? MODE_REPLACE : MODE_FIND;
		if (mode != m_nMode) {
			m_nMode = mode;
			updateLayout();
		}
	}

	@Override
	public void updateLayout() {
		super.updateLayout();
		// Skipped until onCreateActionMode has found the replace field.
		if (mReplaceEditText == null)
			return;
		boolean replace = m_nMode == MODE_REPLACE;
		mMenu.setGroupVisible(R.id.replace_group, replace);
		mReplaceEditText.setVisibility(replace ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		int id = menuItem.getItemId();
		if (id != R.id.replace && id != R.id.replace_all)
			return super.onActionItemClicked(actionMode, menuItem);
		// Both fields are read at click time, so edits since the last find are used.
		mTextToFind = mFindEditText.getText().toString();
		mTextToReplace = mReplaceEditText.getText().toString();
		// The replace-all flag is kept on the activity as well as passed to the engine.
		mActivity.m_bReplaceAll = id == R.id.replace_all;
		CoCoreFunctionInterface.getInstance().replaceText(mTextToFind, mTextToReplace, mbMatchCase, mbWholeWordOnly, mActivity.m_bReplaceAll);
		// Replace clicks are handled here and never reach super.
		return true;
	}
}
