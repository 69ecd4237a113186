/*
 * Scrolls a laid-out RecyclerView and checks what the scroll listener does to two header views:
 * the logo moves up by half the scroll until it rests at minus half the top container height, and
 * the search bar fades from 1 to 0 over that height. The offset is then saved to a Parcel and
 * restored into a second helper on the same list. After the main looper runs, that helper is
 * expected to apply the offset to a new logo.
 */
package com.privenex.service.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTopTransitionHelperTest {

	@Test
	public void headerMovesAtHalfTheScrollAndFadesAndKeepsItsStateAcrossRestore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				View row = new View(parent.getContext());
				row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				return new RecyclerView.ViewHolder(row) { };
			}
			@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
			@Override public int getItemCount() { return 30; }
		});
		activity.setContentView(list);
		// Real bounds let scrollBy move the list; 30 rows of 100 px give 3000 px of content,
		// enough for the 500 px scrolled below.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 300, 400);
		View logo = new View(activity), searchBar = new View(activity);
		HomeTopTransitionHelper helper = new HomeTopTransitionHelper(activity, logo, null, searchBar, list);
		list.addOnScrollListener(helper);
		int fixedHeight = activity.getResources().getDimensionPixelSize(com.privenex.office.reader.team.R.dimen.home_top_container_height);

		// 100 px of scroll puts the logo at 100 / 2 = 50 px up and the alpha at 1 - 100 / height.
		list.scrollBy(0, 100);
		assertEquals(-50f, logo.getTranslationY(), 0f);
		assertEquals(1 - 100f / fixedHeight, searchBar.getAlpha(), 0.001f);
		// After 500 px in all, the computed value still follows half the scroll, -250, while the
		// logo stays at the cap.
		list.scrollBy(0, 400);
		assertEquals(-fixedHeight / 2f, logo.getTranslationY(), 0f);
		assertEquals(0f, searchBar.getAlpha(), 0f);
		assertEquals(-250, helper.getComputedTransitionY());

		Parcel parcel = Parcel.obtain();
		helper.onSaveInstanceState().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		View newLogo = new View(activity);
		HomeTopTransitionHelper restored = new HomeTopTransitionHelper(activity, newLogo, null, new View(activity), list);
		restored.onRestoreInstanceState(HomeTopTransitionHelper.SavedState.CREATOR.createFromParcel(parcel));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-250, restored.getComputedTransitionY());
		assertEquals(-fixedHeight / 2f, newLogo.getTranslationY(), 0f);
	}
}
