/*
 * Exercises the file search screen end to end against files made on external storage: a folder
 * "sub", "Report2024.docx", "notes.txt" and "sub/final-REPORT.pdf". Each test reaches the search
 * through home's search menu item, types into the toolbar's POSearchView, and polls for the result
 * count text, because results are not ready right after the query is set. Found folders go back to
 * home as an OK result, and home opens them in local storage; found documents open in the editor
 * from the search itself. Further cases cover deleting a result, stored keys as suggestions, the
 * input filter and cancelling.
 */
package com.privenex.service.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.search.adapter.SearchKeyAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActFileSearchTest {
	private ActNHome mHome;
	/**
	 * Kept so results can be handed back to home, and so a second search can be started with the
	 * same intent.
	 */
	private Intent mSearchIntent;
	private ActFileSearch mSearch;
	private POSearchView mSearchView;

	@Before
	public void setUp() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "sub").mkdirs();
		new File(root, "Report2024.docx").createNewFile();
		new File(root, "notes.txt").createNewFile();
		new File(root, "sub/final-REPORT.pdf").createNewFile();
		// Sets local storage as the last one used before home is built, so home starts on it.
		EStorageType.setLastAccessStorage(EStorageType.SDCard);
		mHome = Robolectric.buildActivity(ActNHome.class).setup().get();
		idle();
		startSearch();
	}

	/** Home's search action starts the search for a result. */
	private void startSearch() {
		shadowOf(mHome).clickMenuItem(R.id.menuSearch);
		mSearchIntent = shadowOf(mHome).getNextStartedActivityForResult().intent;
		assertEquals(ActFileSearch.class.getName(), mSearchIntent.getComponent().getClassName());
		mSearch = Robolectric.buildActivity(ActFileSearch.class, mSearchIntent).setup().get();
		idle();
		Toolbar toolbar = mSearch.findViewById(R.id.toolbar);
		mSearchView = (POSearchView) toolbar.getMenu().findItem(R.id.act_search).getActionView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 300 rounds of 10 ms, about 3 seconds: each sleep gives background work time, and
		// each idle runs what it posted to the main thread; the final assert fails the test on
		// timeout.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private RecyclerView list() {
		RecyclerView list = mSearch.findViewById(R.id.lvSearch);
		// Without measure and layout the RecyclerView has no child rows; a height of 4000 px
		// leaves room for every result row here.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}

	/** The names of the result rows; the footer is left out. */
	private ArrayList<String> names() {
		ArrayList<String> names = new ArrayList<>();
		RecyclerView list = list();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.tvFileName);
			if (name != null) names.add(name.getText().toString());
		}
		return names;
	}

	private void search(String keyword) throws InterruptedException {
		TextView count = mSearch.findViewById(R.id.tvSearchResult);
		// Clearing the count first makes the wait end on this search's count, not on the one still
		// shown from the previous search.
		count.setText("");
		// The query is not submitted; setting the text alone is expected to start the search.
		mSearchView.setQuery(keyword, false);
		await(() -> count.getText().length() > 0);
	}

	@Test
	public void typingListsTheMatchingFilesWithTheKeywordHighlighted() throws Exception {
		search("report");
		// "report" matches both names whatever their case, including the file inside "sub", but
		// not "notes.txt"; extensions are stripped before comparing.
		assertEquals("[Report2024, final-REPORT]", names().toString().replace(".docx", "").replace(".pdf", ""));
		assertEquals(mSearch.getString(R.string.search_result_total, "2"), ((TextView) mSearch.findViewById(R.id.tvSearchResult)).getText().toString());
		TextView first = list().getChildAt(0).findViewById(R.id.tvFileName);
		assertTrue(((Spanned) first.getText()).getSpans(0, first.length(), Object.class).length > 0);

		search("nothing-like-this");
		// A query with no match still sets the count text, which ends the wait, and it shows the
		// empty view.
		assertEquals(View.VISIBLE, mSearch.findViewById(R.id.rlEmpty).getVisibility());
	}

	@Test
	public void aTappedFolderGoesBackToHomeWhichOpensIt() throws Exception {
		search("sub");
		// Row 0 holds the folder; a folder tap ends the search instead of opening anything.
		list().getChildAt(0).performClick();
		idle();
		assertTrue(mSearch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mSearch).getResultCode());
		Intent result = shadowOf(mSearch).getResultIntent();
		assertEquals("sub", ((FmFileItem) result.getParcelableExtra("fileItem")).getFullFileName());

		homeOpensSub(result);
	}

	/** Home takes the found folder "sub": it lists it in the local storage, under its name. */
	private void homeOpensSub(Intent result) throws InterruptedException {
		// The result is delivered with the intent home started the search with, as Robolectric
		// does not pass it on by itself.
		shadowOf(mHome).receiveResult(mSearchIntent, Activity.RESULT_OK, result);
		await(() -> {
			RecyclerView list = mHome.findViewById(R.id.lvList);
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 4000);
			ArrayList<String> names = new ArrayList<>();
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView name = list.getChildAt(i).findViewById(R.id.tvFileName);
				if (name != null) names.add(name.getText().toString());
			}
			// The wait ends when the list shows exactly the folder's one file.
			return names.toString().equals("[final-REPORT.pdf]");
		});
		assertEquals(EStorageType.SDCard, mHome.getController().getUIStatus().getStorageType());
		assertEquals("sub", ((Toolbar) mHome.findViewById(R.id.toolbar)).getTitle().toString());
	}

	@Test
	public void aFolderFoundWhileHomeShowsAllDocumentsOrFavoritesOpensInItsLocalStorage() throws Exception {
		// a first start shows all documents
		RuntimeEnvironment.getApplication().getSharedPreferences("POLink_pref", Context.MODE_PRIVATE).edit().clear().commit();
		mHome = Robolectric.buildActivity(ActNHome.class).setup().get();
		idle();
		assertEquals(EStorageType.AllDocuments, mHome.getController().getUIStatus().getStorageType());
		for (EStorageType shown : new EStorageType[] {EStorageType.AllDocuments, EStorageType.Favorite}) {
			// Home is switched to each non-local view before searching; either way, the found
			// folder must open in local storage under its own name.
			mHome.onClickStorage(shown, null, false);
			startSearch();
			search("sub");
			list().getChildAt(0).performClick();
			idle();
			homeOpensSub(shadowOf(mSearch).getResultIntent());
		}
	}

	@Test
	public void aTappedDocumentOpensFromTheSearchAndTheInterstitialFollowsItsClose() throws Exception {
		search("2024");
		// "2024" puts Report2024.docx in row 0; a document tap keeps the search open and starts
		// the editor for a result, with request code 7000.
		list().getChildAt(0).performClick();
		idle();
		assertFalse(mSearch.isFinishing());
		ShadowActivity.IntentForResult editor = shadowOf(mSearch).getNextStartedActivityForResult();
		assertEquals(UxWordEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals(7000, editor.requestCode);

		// Closing the editor is simulated with an OK result and no data, and two seconds of looper
		// time let the delayed interstitial appear.
		shadowOf(mSearch).receiveResult(editor.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("INTERSTITIAL_AD_ID", shadowOf(ad).getTitle().toString());
		ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(mSearch.getString(R.string.recommend_ad_free_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void deletingAResultRefreshesTheSameSearch() throws Exception {
		search("report");
		mSearch.getSupportFragmentManager().executePendingTransactions();
		FmtSearchResult result = (FmtSearchResult) mSearch.getSupportFragmentManager().findFragmentByTag(FmtSearchResult.TAG);
		// Position 1 is the second result, which the file check below shows is
		// sub/final-REPORT.pdf; the confirm dialog's button1 then deletes it.
		result.onFileDeleteMenuClicked(1);
		idle();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		TextView count = mSearch.findViewById(R.id.tvSearchResult);
		// The count falling from 2 to 1 shows the same keyword was searched again.
		await(() -> count.getText().toString().equals(mSearch.getString(R.string.search_result_total, "1")));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "sub/final-REPORT.pdf").exists());
		assertEquals(1, names().size());
	}

	@Test
	public void submittedKeysAreSuggestedAndATappedOneRunsThatSearch() throws Exception {
		// Submitting stores "notes" as a search key; the query is then emptied without submitting.
		mSearchView.setQuery("notes", true);
		mSearchView.setQuery("", false);
		idle();
		SearchKeyAdapter adapter = (SearchKeyAdapter) mSearchView.getSuggestionsAdapter();
		// The cursor query runs on the test thread, and "NO" finds the stored "notes", so matching
		// ignores case; the step after calls SearchView's onItemClicked reflectively for position
		// 0, as a tap on the first suggestion would.
		adapter.changeCursor(adapter.runQueryOnBackgroundThread("NO"));
		assertEquals(1, adapter.getCount());
		assertEquals("notes", adapter.getSearchKey(0));
		// a tapped suggestion runs its search
		ReflectionHelpers.callInstanceMethod(SearchView.class, mSearchView, "onItemClicked",
				ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 0),
				ReflectionHelpers.ClassParameter.from(String.class, null));
		assertEquals("notes", mSearchView.getQuery().toString());
		TextView count = mSearch.findViewById(R.id.tvSearchResult);
		await(() -> count.getText().toString().equals(mSearch.getString(R.string.search_result_total, "1")));
		assertEquals("[notes.txt]", names().toString());
	}

	@Test
	public void theInputFilterRefusesNameCharactersAndStopsAt100Bytes() {
		// "/" and ":" are dropped as they are typed, and a toast is shown.
		mSearchView.mAutoComplete.setText("a/b:c");
		assertEquals("abc", mSearchView.mAutoComplete.getText().toString());
		assertEquals(mSearch.getString(R.string.string_err_regist_email_value), ShadowToast.getTextOfLatestToast());

		// A string of 120 "x" characters, one byte each, is cut to 100.
		mSearchView.mAutoComplete.setText(new String(new char[120]).replace('\0', 'x'));
		assertEquals(100, mSearchView.mAutoComplete.length());
		// In UTF-8 each of these characters takes 3 bytes, so 33 fit in 100 (99 bytes) and a 34th
		// would reach 102.
		mSearchView.mAutoComplete.setText(new String(new char[40]).replace('\0', '한'));
		assertEquals(33, mSearchView.mAutoComplete.length());
	}

	@Test
	public void upAndCloseOnAnEmptyQueryCancel() {
		shadowOf(mSearch).clickMenuItem(android.R.id.home);
		assertTrue(mSearch.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(mSearch).getResultCode());

		// A second search from the same intent checks the close button on its empty query.
		ActFileSearch again = Robolectric.buildActivity(ActFileSearch.class, mSearchIntent).setup().get();
		idle();
		POSearchView view = (POSearchView) ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.act_search).getActionView();
		view.mCloseButton.performClick();
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}
}
