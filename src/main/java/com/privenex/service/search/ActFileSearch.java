/*
 * Hosts the file search screen: a toolbar with a custom title view, a POSearchView placed as the
 * options-menu action view, and a UISearchController that does the search work. Lifecycle calls,
 * activity results, fragment binding and back presses are forwarded to the controller, while the
 * activity itself handles leaving the screen and title visibility per orientation. The controller
 * is created in onCreate, before onCreateOptionsMenu hands it the configured search view through
 * setupSearchView.
 */
package com.privenex.service.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.privenex.CommonContext;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.office.reader.team.R;
import com.privenex.service.search.adapter.SearchKeyAdapter;
import com.privenex.util.DeviceUtil;

public class ActFileSearch extends AppCompatActivity  implements UIControllerChannel {

    public static final String EXTRA_FILE_ITEM = "fileItem";
    public static final String kEY_STORAGE_TYPE = "kEY_STORAGE_TYPE";


    private POSearchView mSearchView;
    private TextView mTitle;
    private UISearchController mUIController;
    /**
     * Last seen orientation, kept so onConfigurationChanged reacts only when it really changes.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_file_search);
        // Read before setupToolbar, which uses it to decide whether the title is shown.
        mOrientation = getResources().getConfiguration().orientation;

        // 기존 ActionBar 대신에 Toolbar 로 태체
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupToolbar();
        // Must run before the options menu is built, since setupSearchView passes the view to
        // mUIController.
        initLayout();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers this activity in CommonContext each time it returns to the foreground.
        CommonContext.setFmActivity(this);
        mUIController.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The controller is torn down before the activity's own destruction.
        mUIController.onDestroy();
        super.onDestroy();
    }

    public void initLayout()
    {
        mUIController = new UISearchController(this);
    }

    private void setupToolbar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.appbar_ico_back));
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The title is a custom TextView shown as the action bar's custom view; the built-in title
        // is switched off below.
        mTitle = new TextView(this);
        mTitle.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mTitle.setBackgroundResource(R.drawable.btn_action_bg);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.titleTextSize));
        mTitle.setTextColor(Color.WHITE);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setEnabled(false);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mTitle, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT
        ));
        mTitle.setText(getString(R.string.search_title));

        // Phones in portrait hide the title to leave room for the search field; tablets and
        // landscape show it. onConfigurationChanged applies the same rule.
        if (DeviceUtil.isPhone(this) && mOrientation == Configuration.ORIENTATION_PORTRAIT)
            mTitle.setVisibility(View.GONE);
        else
            mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.act_search, menu);
        MenuItem searchItem = menu.findItem(R.id.act_search);
        // The menu's action view must be a POSearchView, or this cast throws ClassCastException;
        // setupSearchView returns early on null.
        mSearchView = (POSearchView) searchItem.getActionView();
        setupSearchView(mSearchView);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home arrow is handled here: it leaves the screen with RESULT_CANCELED; other
        // items fall through to super.
        switch (item.getItemId())
        {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        mUIController.onActivityResult(requestCode, resultCode, data);
    }

    public void requestClearFocus()
    {
        if( mSearchView != null )
            mSearchView.clearFocus();
    }

    private void setupSearchView(POSearchView searchView)
    {
        if( searchView == null ) return;

        searchView.init();
        // Expands the field at once instead of showing only the search icon.
        searchView.setIconified(false);
        searchView.setSuggestionsAdapter(new SearchKeyAdapter(this));
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i)
            {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i)
            {
                // Maps the clicked row to its keyword, submits it (second argument true), then
                // drops focus; returning true marks the click as handled.
                String suggestion = ((SearchKeyAdapter)searchView.getSuggestionsAdapter()).getSearchKey(i);
                searchView.setQuery(suggestion, true);
                if (mSearchView.hasFocus())
                    mSearchView.clearFocus();
                return true;
            }
        });
        searchView.setOnCloseButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An empty query closes the screen with RESULT_CANCELED; a non-empty one is only
                // cleared, without submitting.
                if ( TextUtils.isEmpty(searchView.getQuery().toString()) ) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    searchView.setQuery("", false);
                }
            }
        });

        searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Runs on every layout pass: width grows by leftPadding minus the absolute offset,
                // and the offset becomes -leftPadding. With width 600, offset 0 and leftPadding
                // 16, the first pass gives 616 and -16; the next gives 616 - 16 + 16 = 616, so it
                // settles.
                int offset = searchView.mAutoComplete.getDropDownHorizontalOffset();
                searchView.mAutoComplete.setDropDownWidth(searchView.mAutoComplete.getDropDownWidth() - Math.abs(offset) + searchView.leftPadding);
                searchView.mAutoComplete.setDropDownHorizontalOffset(0 - searchView.leftPadding);
            }
        });

        // Typed input passes through the filters built by SearchInputFilter.
        searchView.mAutoComplete.setFilters((new SearchInputFilter(this)).getFilters());

        mUIController.setSearchView(searchView);
    }

    @Override
    public void onBackPressed()
    {
        // The controller returns true when it consumed the back press; otherwise it is told the
        // screen is finishing before finish.
        if( !mUIController.onBackPressed() )
        {
            mUIController.onFinished();
            finish();
        }
    }

    @Override
    public UIControllerChannel onFragmentBinded(String fragmentKey, FmtPOCloudBase f)
    {
        return mUIController.onFragmentBinded( fragmentKey, f );
    }

    @Override
    public void onFragmentUnbinded(String fragmentKey, FmtPOCloudBase f)
    {
        mUIController.onFragmentUnbinded( fragmentKey, f );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Title visibility follows the same phone-portrait rule as setupToolbar; only phones pass
        // the new orientation on to the controller.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            if (DeviceUtil.isPhone(this) && mOrientation == Configuration.ORIENTATION_PORTRAIT)
                mTitle.setVisibility(View.GONE);
            else
                mTitle.setVisibility(View.VISIBLE);

            if (DeviceUtil.isPhone(this) && mUIController != null) {
                mUIController.onChagedOrientation(mOrientation);
            }
        }

    }

}
