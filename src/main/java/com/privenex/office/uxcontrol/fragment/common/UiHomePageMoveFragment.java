/*
 * Takes a number typed into a field and moves there. In a UxDocViewerBase it goes to that page
 * through the core engine; otherwise it goes to the start of that line of the text_editor
 * EditText. count gives the upper limit for both the hint and the check, and the panel closes only
 * when moveTo returns true.
 */
package com.privenex.office.uxcontrol.fragment.common;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;
import com.privenex.office.uxcontrol.fragment.UiNavigationController;

/** Goes to a page of the document, or to a line of the text editor's text. */
public class UiHomePageMoveFragment extends UiCommonBaseFragment {
	private EditText mNumber;

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.string_common_button_move);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout box = new LinearLayout(inflater.getContext());
		mNumber = new EditText(inflater.getContext());
		mNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The hint is formatted with the page or line count as it is when the view is made.
		mNumber.setHint(getString(R.string.string_ribbon_panel_page_range, count()));
		box.addView(mNumber, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button move = new Button(inflater.getContext());
		move.setText(R.string.string_common_button_move);
		move.setOnClickListener(v -> {
			if (moveTo(mNumber.getText().toString()))
				UiNavigationController.getInstance().dismiss();
		});
		box.addView(move);
		return box;
	}

	/**
	 * Counts pages in a document viewer; in any other activity it counts the lines of the
	 * text_editor field, which must then exist.
	 */
	private int count() {
		if (getActivity() instanceof UxDocViewerBase)
			return CoCoreFunctionInterface.getInstance().getPageCount();
		return ((EditText) getActivity().findViewById(R.id.text_editor)).getLineCount();
	}

	/** @return false for a number out of 1..count, which leaves the panel open */
	private boolean moveTo(String typed) {
		int n;
		try {
			// An empty field, or a number beyond int range, throws here and is refused like a
			// number out of range.
			n = Integer.parseInt(typed);
		} catch (NumberFormatException e) {
			return false;
		}
		if (n < 1 || n > count())
			return false;
		if (getActivity() instanceof UxDocViewerBase) {
			CoCoreFunctionInterface.getInstance().movePage(6, n);
		} else {
			EditText text = getActivity().findViewById(R.id.text_editor);
			text.requestFocus();
			// Lines are counted from 1 for the user and from 0 in the Layout, so typing 3 puts the
			// caret at the start of the third line. Focus is requested first so the caret shows in
			// the field.
			text.setSelection(text.getLayout().getLineStart(n - 1));
		}
		return true;
	}
}
