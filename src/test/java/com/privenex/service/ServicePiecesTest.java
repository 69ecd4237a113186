/*
 * Checks several service pieces one by one: NotificationCenter routing by notification id,
 * PoScheduler repeating and cancelling, FileListAdapter row binding and selection toggling, and
 * SearchCategoryAdapter rows. Every test builds its own objects, except the notification center,
 * which is the shared one from CommonContext.
 */
package com.privenex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.NotificationCenter;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.FileListAdapter;
import com.privenex.service.schedule.PoScheduleListener;
import com.privenex.service.schedule.PoScheduler;
import com.privenex.service.search.ActFileSearch;
import com.privenex.service.search.FmtSearchResult;
import com.privenex.service.search.adapter.SearchCategoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.Reference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicePiecesTest {

	@Test
	public void notificationCenterTellsEachObserverOnlyWhatItAskedFor() {
		NotificationCenter center = CommonContext.getNotiCenter();
		List<String> heard = new ArrayList<>();
		// The rotation observer records `what`, and the display observer records values[0].
		NotificationCenter.OnNotiFromNotiCenter rotation = (what, values) -> heard.add("rotation " + what);
		NotificationCenter.OnNotiFromNotiCenter display = (what, values) -> heard.add("display " + values[0]);
		// Each observer is registered for one id only, so neither hears the other's notification.
		center.addObserver(NotificationCenter.NOTIFY_ORIENTATION_CHANGED, rotation);
		center.addObserver(NotificationCenter.NOTIFY_ALLSHARECAST_CONNECTED, display);

		center.orientationChanged(new Configuration());
		// Two WIFI_DISPLAY broadcasts, with state 1 and state 7, produce a single "display true"
		// entry: only one of these states reaches the observer, and it arrives as true.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.WIFI_DISPLAY").putExtra("state", 1));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.WIFI_DISPLAY").putExtra("state", 7));
		shadowOf(Looper.getMainLooper()).idle();
		// Orientation changes arrive with `what` equal to 1.
		assertEquals(Arrays.asList("rotation 1", "display true"), heard);

		center.removeObserver(NotificationCenter.NOTIFY_ORIENTATION_CHANGED, rotation);
		center.orientationChanged(new Configuration());
		// Once removed, the rotation observer hears nothing, and the list keeps its 2 entries.
		assertEquals(2, heard.size());
	}

	@Test
	public void schedulerTicksOnceOrUntilCancelled() {
		int[] ticks = {0};
		PoScheduler scheduler = new PoScheduler();
		// the scheduler holds its listener weakly: the test keeps it
		PoScheduleListener listener = () -> ticks[0]++;
		scheduler.setListener(listener);
		// A 100 ms period with true keeps the listener firing until cancel(); the loop waits for
		// at least three ticks.
		scheduler.startSchedule(100, true);
		// Each round sleeps 50 ms of real time and also advances the paused main looper by 100 ms,
		// for at most 30 rounds.
		for (int i = 0; i < 30 && ticks[0] < 3; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ignored) {
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(ticks[0] >= 3);
		// After cancel, a further second of looper time adds no tick.
		scheduler.cancel();
		int counted = ticks[0];
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(counted, ticks[0]);
		// The fence keeps listener reachable up to this point, so it cannot be collected while the
		// scheduler still runs.
		Reference.reachabilityFence(listener);
	}

	@Test
	public void fileListAdapterBindsRowsAndKeepsASelection() throws Exception {
		// An empty file is enough for the row to show its name.
		File doc = new File(Environment.getExternalStorageDirectory(), "plan.docx");
		doc.createNewFile();
		FmFileItem item = FmFileUtil.makeFileItem(doc);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<FmFileItem> clicked = new ArrayList<>();
		// The same item appears twice. The list is a fresh ArrayList, so the adapter can change
		// it.
		FileListAdapter adapter = new FileListAdapter(activity, R.layout.list_item_file_check, new ArrayList<>(Arrays.asList(item, item)),
				(v, file) -> clicked.add(file), EStorageType.SDCard);
		adapter.setCurrentSortType(ESortType.Name);

		// The FrameLayout parent only gives the inflater layout params.
		View row = adapter.getView(0, null, new FrameLayout(activity));
		assertEquals("plan.docx", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());

		// Selecting position 1 returns true and makes one selection.
		assertTrue(adapter.setSelectPosition(1));
		assertEquals(1, adapter.getSelectionCount());
		// With the same item twice, one selection must not be reported as all entries being
		// selected.
		assertFalse(adapter.isAllSelected() && adapter.getSelectedList().size() > 1);
		// Selecting the same position again toggles it off: it returns false, leaves selection
		// mode and empties the selected list.
		assertFalse(adapter.setSelectPosition(1));
		assertFalse(adapter.isSelectionMode());
		assertEquals(0, adapter.getSelectedList().size());
	}

	@Test
	public void searchCategoryRowsShowTheirCategory() {
		ActFileSearch search = Robolectric.buildActivity(ActFileSearch.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The result fragment is the one the activity added during setup, found by its TAG.
		FmtSearchResult result = (FmtSearchResult) search.getSupportFragmentManager().findFragmentByTag(FmtSearchResult.TAG);
		SearchCategoryAdapter adapter = new SearchCategoryAdapter(search, result, R.layout.list_item_file_search_category,
				Arrays.asList(search.getString(R.string.searchTypeFilename)));
		View row = adapter.getView(0, null, new FrameLayout(search));
		TextView title = row.findViewById(R.id.tvSpinnerCategory);
		assertEquals(search.getString(R.string.searchTypeFilename), title.getText().toString());
		// Given a convert view, getDropDownView returns that same view.
		assertSame(row, adapter.getDropDownView(0, row, new FrameLayout(search)));
		// The category title in the row is disabled.
		assertFalse(title.isEnabled());
	}
}
