/*
 * Offers a fixed list of point sizes, and reads or writes the current size in one of two places.
 * It uses the text_editor EditText when the activity is a UxTextEditorActivity, and the core
 * engine through CoCoreFunctionInterface otherwise. The static fontSize and setFontSize make that
 * choice the same way for reading and writing.
 */
package com.privenex.office.uxcontrol.fragment.common;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.EditText;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.uxcontrol.customwidget.recyclerview.RecyclerListViewFragment;

/** Font size in points: of the text editor's text, or of the selected text of a document. */
public class UiHomeFontSizeFragment extends RecyclerListViewFragment {
	private static final int[] SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72};

	@Override
	public String getTitleString(UxOfficeBaseActivity activity) {
		return activity.getString(R.string.string_ribbon_panel_font_size);
	}

	@Override
	protected String[] getItems() {
		String[] items = new String[SIZES.length];
		for (int i = 0; i < SIZES.length; i++)
			items[i] = String.valueOf(SIZES[i]);
		return items;
	}

	private static EditText textEditor(Activity activity) {
		// Returns null for any other activity, which sends sizes to the core engine.
		return activity instanceof UxTextEditorActivity ? activity.findViewById(R.id.text_editor) : null;
	}

	/** The size of the text editor's text, or of the document's selected text. */
	public static int fontSize(Activity activity) {
		EditText text = textEditor(activity);
		// getTextSize is in pixels, and dividing by scaledDensity turns it back into sp: 42 pixels
		// at a scaled density of 3.5 gives 12.
		return text != null ? Math.round(text.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity)
				: CoCoreFunctionInterface.getInstance().getFontSize();
	}

	public static void setFontSize(Activity activity, int size) {
		EditText text = textEditor(activity);
		if (text != null)
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		else
			CoCoreFunctionInterface.getInstance().setFontSize(size);
	}

	@Override
	protected int getCheckedPosition() {
		int size = fontSize(getActivity());
		for (int i = 0; i < SIZES.length; i++)
			if (SIZES[i] == size) return i;
		return -1;
	}

	@Override
	protected void onItemSelected(int position) {
		// The position indexes SIZES directly, since getItems builds one row per entry in the same
		// order.
		setFontSize(getActivity(), SIZES[position]);
	}
}
