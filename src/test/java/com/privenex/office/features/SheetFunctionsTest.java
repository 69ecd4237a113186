/*
 * Tests the sheet editor's insert-function dialog on a three-row CSV. Search text filters the
 * function list, and a picked name is written into the formula bar as "=NAME(". Reopening the
 * dialog shows the recently used tab and the category tabs. Auto formulas committed on an empty
 * cell are expected to span the numbers above it.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.uxcontrol.uicontrol.sheet.UiFunctionsContentDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SheetFunctionsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final CoCoreFunctionInterface mEngine = CoCoreFunctionInterface.getInstance();

	/**
	 * Inflates each adapter row with no convertView and reads its function-name text, in adapter
	 * order.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textview_for_function_name)).getText().toString());
		return names;
	}

	/** Taps down the first column until the cell with the text is selected. */
	private void tapCell(UxSheetEditorActivity sheet, String text) {
		// Taps down column x 40 from y 0 to 1996 in steps of 4, stopping when the engine's
		// selected text equals text. For "" the sweep stops at the first empty cell.
		for (int y = 0; y < 2000 && !text.equals(mEngine.getSelectedString()); y += 4)
			sheet.onSingleTap(40, y);
		assertEquals(text, mEngine.getSelectedString());
	}

	@Test
	public void insertFunctionFiltersPutsTheNameInTheFormulaBarAndRemembersIt() throws Exception {
		File csv = folder.newFile("budget.csv");
		// Column A holds 12, then 30, then an empty cell, so the auto formulas below cover A1:A2.
		Files.write(csv.toPath(), "12,a\n30,b\n,c".getBytes(StandardCharsets.UTF_8));
		UxSheetEditorActivity sheet = Docs.open(UxSheetEditorActivity.class, csv);

		sheet.findViewById(R.id.formula_fx).performClick();
		UiFunctionsContentDialog dialog = sheet.showFunctionsDialog(sheet.findViewById(R.id.formula_fx));
		ListView list = dialog.getContentView().findViewById(R.id.listview_function_list);
		((EditText) dialog.getContentView().findViewById(R.id.edittext_for_search)).setText("su");
		assertEquals(List.of("SUM", "SUMIF"), names(list));

		list.performItemClick(null, 0, 0);
		// Waits 600 ms on the main looper so delayed insertion work runs before the formula bar is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("=SUM(", sheet.getFormulaEditText().getText().toString());

		dialog = sheet.showFunctionsDialog(sheet.findViewById(R.id.formula_fx));
		dialog.onTabChanged(1);
		// Tab 1 is expected to hold only SUM, the function just inserted.
		assertEquals(List.of("SUM"), names(dialog.getContentView().findViewById(R.id.listview_function_list)));
		dialog.onTabChanged(9);
		// Tab 9 is expected to list these six names in alphabetical order.
		assertEquals(List.of("AND", "FALSE", "IF", "NOT", "OR", "TRUE"), names(dialog.getContentView().findViewById(R.id.listview_function_list)));

		// the auto formulas' menu order maps onto the engine's: 1 is AVERAGE, 4 MIN
		tapCell(sheet, "");
		// Menu index 1 is expected to produce AVERAGE and index 4 MIN, each over the two numbers
		// above the empty cell.
		dialog.commitAutoFormula(1);
		assertEquals("=AVERAGE(A1:A2)", mEngine.getSelectedString());
		dialog.commitAutoFormula(4);
		assertEquals("=MIN(A1:A2)", mEngine.getSelectedString());
		idle();
	}
}
