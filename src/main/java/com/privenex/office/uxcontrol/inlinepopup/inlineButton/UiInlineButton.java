/*
 * Builds the inline menu's popups from a fixed table of commands per kind of selection.
 * createMainPopup filters the table through checkVisiable, puts up to four visible commands in a
 * row and saves the rest for createMorePopup, which must be called after it. createSubPopup shows
 * a table's commands in a dialog instead. A button is enabled only when both checkEnable and
 * isEnableFunction agree, and enableObjectState reruns that check on the row's buttons; subclasses
 * supply the checks, each given a FunctionType ordinal.
 */
package com.privenex.office.uxcontrol.inlinepopup.inlineButton;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.googleservice.translation.GoogleTranslationHelper;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.FunctionType;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction.InlineType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the inline menu for a kind of selection: its first commands in a row, the rest in the
 * "more" popup; a subclass decides per document which commands show and which are enabled.
 * Each button's tag is its FunctionType ordinal.
 */
public abstract class UiInlineButton {
	/**
	 * Buttons shown in the row; with 6 visible commands, 4 go in the row and 2 in the more popup.
	 */
	private static final int MAIN_COUNT = 4;

	/**
	 * Indexed by InlineType ordinal; each entry lists that selection's commands in their display
	 * order.
	 */
	private static final FunctionType[][] FUNCTIONS = new FunctionType[InlineType.values().length][];

	static {
		FUNCTIONS[InlineType.CARET.ordinal()] = new FunctionType[]{FunctionType.SELECT_ALL, FunctionType.PASTE, FunctionType.FORMAT_PASTE,
				FunctionType.SHOW_MEMO, FunctionType.RUN_HYPERLINK, FunctionType.EDIT_HYPERLINK, FunctionType.REMOVE_HYPERLINK};
		FUNCTIONS[InlineType.TEXT.ordinal()] = new FunctionType[]{FunctionType.COPY, FunctionType.CUT, FunctionType.PASTE, FunctionType.SELECT_ALL,
				FunctionType.FORMAT_COPY, FunctionType.FORMAT_PASTE, FunctionType.TRANSLATION, FunctionType.SHOW_MEMO, FunctionType.RUN_HYPERLINK,
				FunctionType.EDIT_HYPERLINK, FunctionType.REMOVE_HYPERLINK};
		FUNCTIONS[InlineType.SUBMENU_DELETE.ordinal()] = new FunctionType[]{FunctionType.DELETE};
		FUNCTIONS[InlineType.OBJECT.ordinal()] = new FunctionType[]{FunctionType.COPY, FunctionType.CUT, FunctionType.PASTE, FunctionType.DELETE};
		FUNCTIONS[InlineType.TABLE_CELL.ordinal()] = new FunctionType[]{FunctionType.COPY, FunctionType.CUT, FunctionType.PASTE, FunctionType.DELETE,
				FunctionType.FORMAT_COPY, FunctionType.FORMAT_PASTE};
		FUNCTIONS[InlineType.SHEET_CELL.ordinal()] = new FunctionType[]{FunctionType.COPY, FunctionType.CUT, FunctionType.PASTE, FunctionType.DELETE,
				FunctionType.PASTE_VALUE, FunctionType.PASTE_FORMULA, FunctionType.FORMAT_COPY, FunctionType.FORMAT_PASTE, FunctionType.SHOW_MEMO,
				FunctionType.RUN_HYPERLINK, FunctionType.EDIT_HYPERLINK, FunctionType.REMOVE_HYPERLINK, FunctionType.CELL_HIDE,
				FunctionType.CELL_UNHIDE, FunctionType.TRANSLATION};
		FUNCTIONS[InlineType.VIDEO.ordinal()] = new FunctionType[]{FunctionType.DELETE};
		FUNCTIONS[InlineType.PDF_TEXT.ordinal()] = new FunctionType[]{FunctionType.COPY};
		FUNCTIONS[InlineType.PDF_ANNOTATION.ordinal()] = new FunctionType[]{FunctionType.ANNOTATION_NOTE, FunctionType.ANNOTATION_ATTRIBUTES,
				FunctionType.ANNOTATION_DELETE, FunctionType.ANNOTATION_DRAWING_PROPERTY};
	}

	protected UxDocViewerBase mActivity;
	protected GoogleTranslationHelper mTranslationHelper;
	/**
	 * Listener for the more popup's buttons; the row's buttons use the one passed to
	 * createMainPopup.
	 */
	private final View.OnClickListener mMenuClickListener;
	/**
	 * The kind of selection last built, set by createMainPopup or createSubPopup.
	 */
	private int mInlineId;
	private View mMenuView;
	private View mMoreView;
	private PopupWindow mMainPopup;
	private PopupWindow mMorePopup;
	/**
	 * Commands past the first four visible ones, filled by createMainPopup and read by
	 * createMorePopup.
	 */
	private final List<FunctionType> mMoreFunctions = new ArrayList<>();

	public UiInlineButton(UxDocViewerBase activity, View.OnClickListener menuClickListener) {
		mActivity = activity;
		mMenuClickListener = menuClickListener;
		mTranslationHelper = new GoogleTranslationHelper(activity);
	}

	protected abstract int convertDocType();

	protected abstract boolean isEnableFunction(int id);

	protected abstract boolean checkVisiable(int id);

	protected abstract boolean checkEnable(int id);

	/** The menu for the kind of selection; null when none of its commands shows. */
	public PopupWindow createMainPopup(int inlineId, View.OnClickListener menuClickListener, View.OnClickListener moreClickListener) {
		mInlineId = inlineId;
		List<FunctionType> shown = new ArrayList<>();
		// Keeps table order, so the first visible commands take the row.
		for (FunctionType type : FUNCTIONS[inlineId])
			if (checkVisiable(type.ordinal()))
				shown.add(type);
		// With nothing visible no popup is built, and mMenuView keeps the previous menu.
		if (shown.isEmpty())
			return null;
		LinearLayout menu = new LinearLayout(mActivity);
		menu.setBackgroundResource(R.drawable.inline_popup_bg);
		// Stops at MAIN_COUNT: with 3 visible commands all 3 go here and the more list ends empty.
		for (int i = 0; i < shown.size() && i < MAIN_COUNT; i++)
			menu.addView(createButton(shown.get(i), menuClickListener));
		// Cleared first so commands from an earlier menu never carry over.
		mMoreFunctions.clear();
		// min keeps the start index inside the list: with 3 shown, subList(3, 3) is empty; with 7,
		// subList(4, 7) holds the last three.
		mMoreFunctions.addAll(shown.subList(Math.min(MAIN_COUNT, shown.size()), shown.size()));
		// The more button appears only when some command overflowed the row.
		if (!mMoreFunctions.isEmpty()) {
			View more = LayoutInflater.from(mActivity).inflate(R.layout.inline_popup_more_button, menu, false);
			more.setOnClickListener(moreClickListener);
			menu.addView(more);
		}
		mMenuView = menu;
		mMainPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return mMainPopup;
	}

	/** The commands that did not fit the row; null when all did. */
	public PopupWindow createMorePopup() {
		// Relies on the list left by the last createMainPopup call.
		if (mMoreFunctions.isEmpty())
			return null;
		mMoreView = createList(mMoreFunctions, mMenuClickListener);
		mMorePopup = new PopupWindow(mMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sized from the list's unconstrained measure so the popup fits its buttons.
		mMorePopup.setWidth(getMorePopupWidth());
		mMorePopup.setHeight(getMoreMeasuredHeight());
		return mMorePopup;
	}

	/** A dialog listing the commands of a sub menu, such as the delete choices. */
	public Dialog createSubPopup(int inlineId, View.OnClickListener menuClickListener) {
		mInlineId = inlineId;
		List<FunctionType> shown = new ArrayList<>();
		for (FunctionType type : FUNCTIONS[inlineId])
			if (checkVisiable(type.ordinal()))
				shown.add(type);
		if (shown.isEmpty())
			return null;
		Dialog dialog = new Dialog(mActivity);
		// The dialog closes before the command runs, so the listener sees it already dismissed.
		dialog.setContentView(createList(shown, v -> {
			dialog.dismiss();
			menuClickListener.onClick(v);
		}));
		return dialog;
	}

	/**
	 * Rechecks each row button's enabled state from its ordinal tag; nothing happens before a main
	 * menu was built.
	 */
	public void enableObjectState(int objectType, boolean selectOne) {
		if (mMenuView == null)
			return;
		ViewGroup menu = (ViewGroup) mMenuView;
		for (int i = 0; i < menu.getChildCount(); i++) {
			View button = menu.getChildAt(i);
			// Only views carrying an Integer tag, the command buttons, are updated.
			if (button.getTag() instanceof Integer)
				button.setEnabled(isEnabled((Integer) button.getTag()));
		}
	}

	public void setFocusable(boolean focusable) {
		if (mMainPopup != null)
			mMainPopup.setFocusable(focusable);
		if (mMorePopup != null)
			mMorePopup.setFocusable(focusable);
	}

	public int getInlineId() {
		return mInlineId;
	}

	/**
	 * Measures the row with no limits, giving its natural size.
	 */
	public int getMenuMeasuredWidth() {
		return measure(mMenuView).getMeasuredWidth();
	}

	public int getMenuMeasuredHeight() {
		return measure(mMenuView).getMeasuredHeight();
	}

	public int getMorePopupWidth() {
		// 0 when no more list has been built.
		return mMoreView == null ? 0 : measure(mMoreView).getMeasuredWidth();
	}

	public int getMoreMeasuredHeight() {
		return mMoreView == null ? 0 : measure(mMoreView).getMeasuredHeight();
	}

	private boolean isEnabled(int id) {
		// Both the subclass's checks must pass.
		return checkEnable(id) && isEnableFunction(id);
	}

	private View createList(List<FunctionType> functions, View.OnClickListener listener) {
		LinearLayout list = new LinearLayout(mActivity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundResource(R.drawable.inline_popup_bg);
		for (FunctionType type : functions)
			list.addView(createButton(type, listener));
		return list;
	}

	private View createButton(FunctionType type, View.OnClickListener listener) {
		TextView button = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.inline_popup_button, null);
		// The label is taken from a string array by the command's ordinal, so that array must list
		// names in FunctionType order.
		button.setText(mActivity.getResources().getStringArray(R.array.inline_function_names)[type.ordinal()]);
		// The tag lets enableObjectState map the view back to its command.
		button.setTag(type.ordinal());
		button.setEnabled(isEnabled(type.ordinal()));
		button.setOnClickListener(listener);
		return button;
	}

	private static View measure(View view) {
		// UNSPECIFIED on both sides lets the view take whatever size its content needs.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return view;
	}
}
