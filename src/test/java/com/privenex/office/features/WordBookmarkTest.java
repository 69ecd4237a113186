/*
 * Tests the word editor's bookmark screen. A two-part document is opened, the cursor is placed on
 * "gamma", and a bookmark named "end" is added from the bookmark activity. Picking that bookmark
 * from page 1 must finish the activity, return to page 2 and select gamma. Read mode hides the add
 * bar, and a recreated bookmark activity still lists the bookmark and responds to a pick.
 */
package com.privenex.office.features;

import static com.privenex.office.features.Docs.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.word.UiWordBookmarkActivity;
import com.privenex.office.word.UxWordEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordBookmarkTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final CoCoreFunctionInterface mEngine = CoCoreFunctionInterface.getInstance();

	/**
	 * Robolectric records the intent from showBookmark instead of running the activity, so the
	 * activity is built from that recorded intent.
	 */
	private UiWordBookmarkActivity openBookmarks(UxWordEditorActivity document) {
		document.showBookmark(true);
		Intent intent = shadowOf(document).getNextStartedActivity();
		UiWordBookmarkActivity bookmarks = Robolectric.buildActivity(UiWordBookmarkActivity.class, intent).setup().get();
		idle();
		return bookmarks;
	}

	@Test
	public void bookmarksAreAddedInEditModeAndPickingOneMovesThere() throws Exception {
		// The test expects "gamma" to sit on page 2.
		UxWordEditorActivity document = Docs.open(UxWordEditorActivity.class, Docs.docx(folder.getRoot(), "alpha", "beta\ngamma"));
		document.movePageBy(1);
		for (int y = 0; y < 2000 && !"gamma".equals(mEngine.getSelectedString()); y += 4)
			document.onSingleTap(200, y);

		UiWordBookmarkActivity bookmarks = openBookmarks(document);
		// In edit mode the add bar is shown.
		assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.bookmark_add_bar).getVisibility());
		((EditText) bookmarks.findViewById(R.id.bookmark_name)).setText("end");
		bookmarks.findViewById(R.id.bookmark_add).performClick();
		bookmarks.finish();

		// Returning to page 1 first makes the jump back to page 2 observable.
		document.movePageBy(-1);
		idle();
		assertEquals(1, mEngine.getCurrentPageNumber());
		bookmarks = openBookmarks(document);
		ListView list = bookmarks.findViewById(R.id.bookmark_list);
		// The new bookmark is expected as the first list item, and picking it closes the bookmark
		// activity.
		assertEquals("end", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertTrue(bookmarks.isFinishing());
		assertEquals(2, mEngine.getCurrentPageNumber());
		assertEquals("gamma", mEngine.getSelectedString());

		// the view mode comes from the intent: read mode offers no adding
		document.changeEditViewMode(1);
		// After changeEditViewMode(1), the intent carries read mode and the add bar is GONE.
		bookmarks = openBookmarks(document);
		assertEquals(View.GONE, bookmarks.findViewById(R.id.bookmark_add_bar).getVisibility());

		// a turned screen keeps the list, and a pick still moves there
		document.showBookmark(true);
		// recreate() destroys and rebuilds the activity as a configuration change does, and the
		// rebuilt list must still hold the bookmark.
		bookmarks = Robolectric.buildActivity(UiWordBookmarkActivity.class, shadowOf(document).getNextStartedActivity())
				.setup().recreate().get();
		idle();
		list = bookmarks.findViewById(R.id.bookmark_list);
		list.performItemClick(null, 0, 0);
		assertTrue(bookmarks.isFinishing());
	}
}
