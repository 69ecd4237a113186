/*
 * Runs the spreadsheet editor on UxDocEditorBase and keeps a one-line formula bar in step with the
 * selected cell. onCreate adds the bar to the root layout, and onPostCreate then moves it into a
 * row behind a function button. Taps, bitmap updates and screen moves all call CheckFunctionBar,
 * which rewrites the bar unless it has the focus. Enter writes the bar's text to the cell and
 * returns the focus to the sheet. A function picked in the popup arrives as a handler message that
 * fills the bar.
 */
package com.privenex.office.sheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.privenex.office.common.ICoDocViewerCB;
import com.privenex.office.common.UxCoreStatusHelper;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.inlinepopup.UiBaseInlinePopup;
import com.privenex.office.uxcontrol.inlinepopup.UiSheetInlinePopup;
import com.privenex.office.uxcontrol.inlinepopup.inlineFunction.UiInlineFunction;
import com.privenex.office.uxcontrol.uicontrol.sheet.UiFormulaEditText;
import com.privenex.office.uxcontrol.uicontrol.sheet.UiFunctionsContentDialog;

import java.util.regex.Pattern;

/**
 * Opens and edits spreadsheets (.xls, .xlsx, .csv); each sheet is a page. A tap selects a cell,
 * whose value shows in the formula bar above the sheet; Enter there writes it to the cell.
 */
public class UxSheetEditorActivity extends UxDocEditorBase {

	/**
	 * matches() needs the whole text to be one error token, so "#REF!" shows red but "=A1/0" and
	 * "#REF! x" do not.
	 */
	private static final Pattern ERROR_VALUE = Pattern.compile("#(DIV/0!|N/A|NAME\\?|NULL!|NUM!|REF!|VALUE!)");

	private UiFormulaEditText mFormulaEdit;
	private boolean mFormulaError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sheet takes the focus first, so key events reach it and the formula bar does not
		// count as editing.
		m_oSurfaceView.setFocusableInTouchMode(true);
		m_oSurfaceView.requestFocus();
		mFormulaEdit = new UiFormulaEditText(this);
		mFormulaEdit.setId(R.id.formula_edit);
		mFormulaEdit.setSingleLine(true);
		mFormulaEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mFormulaEdit.setOnEditorActionListener((view, actionId, event) -> {
			// Accepts the IME Done action or a hardware Enter; any other action returns false and
			// is left to default handling.
			if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))
				return false;
			// A false result means the cell refused the text. The bar is refreshed below either
			// way, showing what the core now reports.
			if (!m_oCoreInterface.setCellText(mFormulaEdit.getText().toString()))
				Toast.makeText(this, R.string.sheet_cell_not_editable, Toast.LENGTH_SHORT).show();
			hideSheetKeypad();
			// The focus must leave the bar before CheckFunctionBar, which skips every refresh
			// while the bar is focused.
			m_oSurfaceView.requestFocus();
			CheckFunctionBar();
			return true;
		});
		((LinearLayout) findViewById(R.id.frame_activity_word_editor)).addView(mFormulaEdit, 1,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Until m_bLoadComplete is set, this leaves the bar empty and disabled.
		CheckFunctionBar();
	}

	@Override
	public int getDocType() {
		return 2;
	}

	public Handler getHandler() {
		return m_oHandler;
	}

	public UiFormulaEditText getFormulaEditText() {
		return mFormulaEdit;
	}

	public boolean isEditingCell() {
		return mFormulaEdit.isFocused();
	}

	@Override
	public void onSingleTap(int x, int y) {
		super.onSingleTap(x, y);
		CheckFunctionBar();
	}

	@Override
	public void onUpdateBitMap() {
		super.onUpdateBitMap();
		CheckFunctionBar();
	}

	/** Shows the selected cell's value in the formula bar, which edits only an editable cell. */
	public void CheckFunctionBar() {
		// Skipping while the bar is focused keeps taps and redraws from overwriting text being
		// typed.
		if (mFormulaEdit == null || isEditingCell())
			return;
		// A negative first row means no cell is selected.
		boolean selected = m_bLoadComplete && m_oCoreInterface.getSheetCellInfo().tSelectedRange.nRow1 >= 0;
		mFormulaEdit.setText(selected ? m_oCoreInterface.getSelectedString() : "");
		// Editable only with a selection, outside viewer mode and on an unprotected sheet. On a
		// protected sheet the value still shows but cannot be edited.
		mFormulaEdit.setEnabled(selected && !isViewerMode() && !m_oCoreInterface.isCurrentSheetProtected());
		checkFormulaErrInfo();
	}

	/** A cell holding an error value (#DIV/0!, #REF!, ...) shows it in red. */
	public void checkFormulaErrInfo() {
		mFormulaError = ERROR_VALUE.matcher(mFormulaEdit.getText()).matches();
		mFormulaEdit.setTextColor(mFormulaError ? Color.RED : Color.BLACK);
	}

	public boolean hasFormulaError() {
		return mFormulaError;
	}

	/** After the screen changed, the formula bar shows the selected cell again. */
	public void moveCellInlineEdit() {
		CheckFunctionBar();
	}

	/** Text boxes are edited in the formula bar as well. */
	public void moveTextboxEditText() {
		CheckFunctionBar();
	}

	public void onChangeImm(boolean show) {
		showIme(show);
	}

	public void showIme(boolean show) {
		InputMethodManager ime = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// The focus moves to the bar first, so the keypad has a target and isEditingCell
			// becomes true.
			mFormulaEdit.requestFocus();
			ime.showSoftInput(mFormulaEdit, 0);
		} else {
			// Hiding leaves the focus where it is; the Enter handler moves it back to the sheet
			// itself.
			ime.hideSoftInputFromWindow(mFormulaEdit.getWindowToken(), 0);
		}
	}

	public void showSheetKeypad() {
		showIme(true);
	}

	public void hideSheetKeypad() {
		showIme(false);
	}

	/** Whether the selected cell's link comes from a HYPERLINK formula. */
	public boolean isHeyperLinkFunction() {
		String cell = m_oCoreInterface.getSelectedString();
		// Leading spaces and letter case are ignored, so " =hyperlink(A1)" counts.
		return cell != null && cell.trim().toUpperCase().startsWith("=HYPERLINK(");
	}

	public boolean IsPivotTableInSheet() {
		return m_oCoreInterface.isPivotTableInSheet();
	}

	private UiFunctionsContentDialog mFunctionsDialog;

	/** The function button before the formula bar opens the insert-function popup. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		LinearLayout root = findViewById(R.id.frame_activity_word_editor);
		// The bar is taken out and put back at the same index inside a horizontal row after the fx
		// button, so onCreate must have added it first.
		int index = root.indexOfChild(mFormulaEdit);
		root.removeView(mFormulaEdit);
		LinearLayout bar = new LinearLayout(this);
		ImageButton fx = new ImageButton(this);
		fx.setId(R.id.formula_fx);
		fx.setImageResource(R.drawable.ico_sheet_fx);
		fx.setContentDescription(getString(R.string.function_insert));
		fx.setOnClickListener(view -> showFunctionsDialog(view));
		bar.addView(fx);
		// Width 0 with weight 1 lets the edit fill whatever space the button leaves.
		bar.addView(mFormulaEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public UiFunctionsContentDialog showFunctionsDialog(View anchor) {
		mFunctionsDialog = new UiFunctionsContentDialog(this, 0, anchor);
		// createView must run before getContentView, which the spinner lookup below needs.
		mFunctionsDialog.createView(0);
		((Spinner) mFunctionsDialog.getContentView().findViewById(R.id.function_category)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each category picked in the spinner switches the dialog's list to that position.
				mFunctionsDialog.onTabChanged(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mFunctionsDialog.show(true);
		return mFunctionsDialog;
	}

	/** -516: a function picked in the popup goes into the formula bar as "=NAME(". */
	@Override
	protected void onHandleMessage(Message msg) {
		// Every other message goes to the base handler.
		if (msg.what != -516) {
			super.onHandleMessage(msg);
			return;
		}
		mFormulaEdit.setText(msg.getData().getString("szName"));
		// The cursor goes to the end, so typing continues inside the parentheses.
		mFormulaEdit.setSelection(mFormulaEdit.length());
	}

	/** A selection in a sheet is a cell. */
	@Override
	protected int getInlineType() {
		return UiInlineFunction.InlineType.SHEET_CELL.ordinal();
	}

	@Override
	protected ICoDocViewerCB createViewerCallback() {
		return new ICoSheetViewerCB(m_oSurfaceView, null, this) {
			@Override
			public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY editorObject) {
				getObjectHandler().setObjectInfo(editorObject);
			}
		};
	}

	@Override
	protected UxCoreStatusHelper createStatusHelper() {
		return new UxSheetCoreStatusHelper(this, getClipboardManager(), m_oObjectHandler);
	}

	@Override
	protected UiBaseInlinePopup createInlinePopup() {
		return new UiSheetInlinePopup(this, getObjectHandler());
	}
}
