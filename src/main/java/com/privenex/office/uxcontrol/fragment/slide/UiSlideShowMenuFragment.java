/*
 * Shows a two-item list dialog and calls the slide editor's playSlideShow with the start slide: 0
 * for the first item, or the core engine's current page number for the second. The host activity
 * must be a UxSlideEditorActivity.
 */
package com.privenex.office.uxcontrol.fragment.slide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideEditorActivity;

/**
 * The slide show menu of the slide editor: play from the first slide or from the current one.
 */
public class UiSlideShowMenuFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		UxSlideEditorActivity editor = (UxSlideEditorActivity) getActivity();
		// which is 0 for the first item; any other index starts from the current page.
		return new AlertDialog.Builder(editor)
				.setTitle(R.string.string_slide_subtoolbar_slideshow_title)
				.setItems(new CharSequence[]{getString(R.string.slide_show_from_first), getString(R.string.slide_show_from_current)},
						(dialog, which) -> editor.playSlideShow(which == 0 ? 0 : CoCoreFunctionInterface.getInstance().getCurrentPageNumber()))
				.create();
	}

	public boolean isSlideShowMenuShowing() {
		// Returns false before the dialog is built and after it is dismissed.
		return getDialog() != null && getDialog().isShowing();
	}
}
