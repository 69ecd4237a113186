/*
 * Builds one text row per filter type into the menu layout at construction and toggles the menu
 * from the floating button. Opening the menu asks the listener for the current filter to select
 * its row, and choosing a row closes the menu before telling the listener. The button and menu
 * start hidden until showMenu.
 */
package com.privenex.service.mgr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.common.constants.EFilteringType;
import com.privenex.office.reader.team.R;

/**
 * The file-type filter's floating button (R.id.fabFilter) and the menu it opens (R.id.llFilterMenu),
 * one row per filter; the current filter's row is selected.
 */
public class FloatingMenuFilterManager {

	public interface FilterMenuListener {
		void onClickFilterBtn(EFilteringType type);

		EFilteringType getFilteringType();
	}

	/**
	 * Parallel to LABELS by index; expand also relies on the menu's child i being the row for
	 * TYPES[i].
	 */
	private static final EFilteringType[] TYPES = {EFilteringType.TypeAllFile, EFilteringType.TypeWordFile, EFilteringType.TypeSheetFile,
			EFilteringType.TypeSlideFile, EFilteringType.TypePdfFile, EFilteringType.TypeHwpFile, EFilteringType.TypeEtcFile};
	private static final int[] LABELS = {R.string.fm_filter_all, R.string.fm_filter_word, R.string.fm_filter_sheet,
			R.string.fm_filter_slide, R.string.fm_filter_pdf, R.string.fm_filter_hwp, R.string.fm_filter_etc};

	private final FilterMenuListener mListener;
	private final View mButton;
	private final LinearLayout mMenu;

	public FloatingMenuFilterManager(AppCompatActivity activity, FilterMenuListener listener) {
		mListener = listener;
		mButton = activity.findViewById(R.id.fabFilter);
		mMenu = activity.findViewById(R.id.llFilterMenu);
		for (int i = 0; i < TYPES.length; i++) {
			TextView row = new TextView(activity);
			row.setText(LABELS[i]);
			row.setPadding(32, 24, 32, 24);
			EFilteringType type = TYPES[i];
			row.setOnClickListener(v -> {
				// Closes the menu before the listener acts on the new filter.
				collapse();
				mListener.onClickFilterBtn(type);
			});
			mMenu.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mButton.setOnClickListener(v -> {
			if (isExpanded())
				collapse();
			else
				expand();
		});
		// The button starts hidden and the menu collapsed.
		hideMenu();
	}

	private void expand() {
		// Selection is refreshed on every open, so a filter changed elsewhere shows correctly.
		EFilteringType current = mListener.getFilteringType();
		for (int i = 0; i < TYPES.length; i++)
			mMenu.getChildAt(i).setSelected(TYPES[i] == current);
		mMenu.setVisibility(View.VISIBLE);
	}

	public void collapse() {
		mMenu.setVisibility(View.GONE);
	}

	public boolean isExpanded() {
		return mMenu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		mButton.setVisibility(View.VISIBLE);
	}

	public void hideMenu() {
		// Closes the menu first, so it is not left open without its button.
		collapse();
		mButton.setVisibility(View.GONE);
	}

	/**
	 * The menu opens upwards from the button at the bottom end of the screen.
	 */
	public void setOpenDirection() {
		mMenu.setGravity(android.view.Gravity.END | android.view.Gravity.BOTTOM);
	}
}
