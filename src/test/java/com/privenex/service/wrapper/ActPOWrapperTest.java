/*
 * Opens the wrapper that the home screen's Builder makes for panel 2. It checks that this panel
 * lists four document types and that picking the second one starts the sheet editor for a new XLSX
 * document and finishes the wrapper.
 */
package com.privenex.service.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.privenex.office.evengine.E;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.service.activity.ActNHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActPOWrapperTest {

	@Test
	public void newDocumentPanelOpensTheEditorOfThePickedType() {
		ActNHome home = Robolectric.buildActivity(ActNHome.class).setup().get();
		Intent intent = new ActPOWrapper.Builder(home, 2).createIntent();
		ActPOWrapper wrapper = Robolectric.buildActivity(ActPOWrapper.class, intent).setup().get();
		// Advances the main looper by one second, so delayed posts that set up the panel's
		// fragment have run before its view is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		ListView types = (ListView) wrapper.getFragment(2).getView();
		assertEquals(4, types.getAdapter().getCount());
		types.performItemClick(null, 1, 0);

		Intent editor = shadowOf(wrapper).getNextStartedActivity();
		assertEquals(UxSheetEditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLSX, editor.getIntExtra("file_type", -1));
		assertTrue(editor.getBooleanExtra("isNewDoc", false));
		assertTrue(wrapper.isFinishing());
	}
}
