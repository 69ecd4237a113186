package com.privenex.office.uxcontrol.inlinepopup.inlineFunction;

/**
 * The inline menu's commands and the kinds of selection it is shown for.
 */
public class UiInlineFunction {

	/** The order is fixed: the button checks switch on these ordinals. */
	public enum FunctionType {
		SELECT_ALL, COPY, CUT, PASTE, FORMAT_COPY, FORMAT_PASTE, RUN_HYPERLINK, EDIT_HYPERLINK,
		REMOVE_HYPERLINK, DELETE, PASTE_VALUE, PASTE_FORMULA, SHOW_MEMO, SHOW_MORE, CELL_HIDE,
		CELL_UNHIDE, ANNOTATION_ATTRIBUTES, TRANSLATION, ANNOTATION_DELETE, ANNOTATION_NOTE,
		ANNOTATION_DRAWING_PROPERTY
	}

	/** What is selected; SUBMENU_DELETE is the delete choices' own menu. */
	public enum InlineType {
		CARET, TEXT, SUBMENU_DELETE, OBJECT, TABLE_CELL, SHEET_CELL, VIDEO, PDF_TEXT, PDF_ANNOTATION
	}
}
