/*
 * Runs a find bar as an Android action mode, with a custom text field and next, previous and
 * option menu items. onCreateActionMode builds the view and menu; after that, every text change
 * keeps next and previous enabled only while the field holds text. Enter and the next and previous
 * items pass the typed text to the abstract find with a direction. The option item hides the
 * keyboard and calls the abstract showOptionMenu. Option changes come back through listener
 * callbacks that set the match-case and whole-word flags. Most methods read mMenu or
 * mFindEditText, so they need onCreateActionMode to have run first.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.privenex.akaribbon.util.RibbonUtils;
import com.privenex.office.reader.team.R;
import com.privenex.util.EditorUtil;
import com.privenex.util.InputLengthFilter;

/**
 * Subclasses supply find and showOptionMenu, may assign mOptionFragment, and may override
 * setButtonEnabled to react to text changes.
 */
public abstract class UiFindCallback implements ActionMode.Callback, UiFindMenuFragment.OnConfigurationChangeListener, UiReplaceStatusListener
{
    public static final int MODE_NONE = -1;
    public static final int MODE_FIND = 0;

    protected EditText mFindEditText;
    protected FrameLayout mFindLayout;
    protected UiFindMenuFragment mOptionFragment;
    private boolean m_bIsEnteredFindText = false;

    private Context mContext;
    /**
     * Only MODE_FIND turns on the Enter handling in setListeners and the group visibility in
     * updateLayout; any other value leaves both inactive.
     */
    protected int m_nMode = MODE_FIND;
    protected String mTextToFind;
    protected String mTextToReplace;
    private Menu mMenu;
    protected boolean m_bActionmodeShow;

    protected boolean mbMatchCase = false;
    /**
     * Set to true by either option callback; nothing in this class resets it, so it stays true
     * until a subclass clears it.
     */
    protected boolean m_bSeekConfigChanged = false;

    /**@brief 단어 단위로 검색 여부를 지정하는 플래그*/
    protected boolean mbWholeWordOnly = false;

    private View mCustomLayout;

    private ActionMode m_oActionmode;

    public UiFindCallback(Context context) {
        mContext = context;
    }

    public boolean shouldMatchCase() {
        return mbMatchCase;
    }

    public boolean shouldMatchWholeWord() {
        return mbWholeWordOnly;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.find_actionmode, menu);
        mCustomLayout = LayoutInflater.from(mContext).inflate(R.layout.frame_actionmode_common_find, null);

        // The order matters: mCustomLayout must exist before initUI looks up its views, and mMenu
        // must be stored before notifyTextChange and initMenuItemIcon read items from it.
        m_oActionmode = actionMode;
        m_nMode = MODE_FIND;
        mMenu = menu;
        m_bActionmodeShow = true;
        initUI();
        setListeners();
        updateLayout();
        actionMode.setCustomView(mCustomLayout);
        // Runs once at creation so next and previous start disabled while the field is still
        // empty.
        notifyTextChange();
        initMenuItemIcon();
        return true;
    }

    private void initMenuItemIcon() {
        // The next item reuses the backward icon rotated by 180 degrees, so the two arrows point
        // in opposite directions.
        mMenu.findItem(R.id.find_next).setIcon(RibbonUtils.getDrawableStateList(mContext, R.drawable.p7_ed_ico_backward, 180.0f));
        mMenu.findItem(R.id.find_previous).setIcon(RibbonUtils.getDrawableStateList(mContext, R.drawable.p7_ed_ico_backward));
        mMenu.findItem(R.id.option_button).setIcon(RibbonUtils.getDrawableStateList(mContext, R.drawable.p7_ed_ico_setting));
    }

    private void initUI() {
        mFindLayout = (FrameLayout) mCustomLayout.findViewById(R.id.find_layout);
        mFindEditText = (EditText) mCustomLayout.findViewById(R.id.find);
        // The field's input filters come from InputLengthFilter built with a limit of 40.
        mFindEditText.setFilters(new InputLengthFilter(mContext, 40).getFilters());
        mFindEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's action key keeps the search action but shows the done string as its
        // label.
        mFindEditText.setImeActionLabel(mContext.getString(R.string.cm_btn_done),EditorInfo.IME_ACTION_SEARCH);
        mFindEditText.requestFocus();
    }

    private void setListeners() {
        // swallows double taps so they don't reach the edit text
        final GestureDetector doubleTapFilter = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) { return true; }
        });

        mFindEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) { notifyTextChange(); }
        });

        mFindEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter on key-up in find mode is consumed, and it returns true even when the
                // field is empty, in which case no search runs. Enter key-down and all other keys
                // return false, so the field handles them normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (m_nMode == MODE_FIND) {
                            boolean bHasFindText = mFindEditText.length() > 0;
                            if (bHasFindText) {
                                String findText = mFindEditText.getText().toString();
                                find(findText, true);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mFindEditText.setLongClickable(false);
        mFindEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector reports true only when a handler claims the event, which here is
                // the second tap of a double tap, so single taps and drags still reach the field.
                return doubleTapFilter.onTouchEvent(event);
            }
        });
    }

    protected void notifyTextChange() {
        // Example: the text "ab" gives a length of 2, which enables both items; clearing the field
        // gives 0, which disables them.
        boolean bHasFindText = mFindEditText.length() > 0;
        mMenu.findItem(R.id.find_next).setEnabled(bHasFindText);
        mMenu.findItem(R.id.find_previous).setEnabled(bHasFindText);
        setButtonEnabled();
    }

    /**
     * The next text change calls notifyTextChange, which overrides whatever this sets.
     */
    public void setFindNextEnable(boolean bFlag){
        mMenu.findItem(R.id.find_next).setEnabled(bFlag);
    }

    public void setFindPrevEnable(boolean bFlag){
        mMenu.findItem(R.id.find_previous).setEnabled(bFlag);
    }


    protected void setButtonEnabled() {}

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

        if (mFindEditText != null) {
            // After 100 ms, null and focus are checked again, so the keyboard appears only if the
            // field still has focus at that moment.
            mFindEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ( mFindEditText != null )
                    {
                        if ( mFindEditText.isFocused() ) {
                            EditorUtil.showIme(mContext, mFindEditText);
                        }
                    }
                }
            }, 100);
        }

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Next and previous exclude each other, while the option item is checked on its own. Every
        // item returns true, so the action mode treats each click as handled.
        String text = mFindEditText.getText().toString();
        if ( menuItem.getItemId() == R.id.find_next )
        {
            find(text, true);
        }
        else if ( menuItem.getItemId() == R.id.find_previous )
        {
            find(text, false);
        }
        if ( menuItem.getItemId() == R.id.option_button )
        {
            EditorUtil.hideIme(mContext, mFindEditText.getWindowToken());
            showOptionMenu();
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        EditorUtil.hideIme(mContext, mFindEditText.getWindowToken());
        // Makes isShow report false once the action mode has ended.
        m_bActionmodeShow = false;
    }

    public void updateLayout() {
        // Only ever makes the groups visible; a different mode leaves their visibility as it was.
        if ( m_nMode == MODE_FIND )
        {
            mMenu.setGroupVisible(R.id.find_group, true);
            mMenu.setGroupVisible(R.id.option_group, true);
        }
    }

    public boolean isShow() { return m_bActionmodeShow; }

    public EditText getFindEditText() { return mFindEditText; }

    public boolean isEditTextFocused() { return mFindEditText.isFocused(); }

    public void setFindText(String findText)
    {
        if ( mFindEditText != null )
            mFindEditText.setText(findText);
    }

    public abstract void find(String textToFind, boolean isForward);

    @Override
    public void setEnabled(boolean enablePreBtn, boolean enableNextBtn) { }

    public abstract void showOptionMenu();

    public void onOrientationChanged(int orientation) {
        updateLayout();
        // Layout is refreshed first; the option popup is repositioned only while it is actually
        // showing.
        if ( mOptionFragment != null && mOptionFragment.isPopupShowing() )
            mOptionFragment.onOrientationChanged();
    }

    public void onLocale() {
        if( mOptionFragment != null && mOptionFragment.isPopupShowing() )
            mOptionFragment.onLocale();
    }

    public void dispatchKeyEvent() {
        if( mOptionFragment != null && mOptionFragment.isPopupShowing() )
            mOptionFragment.dispatchKeyEvent();
    }

    public void findNext() {
        // mTextToFind is never assigned in this class, so find receives whatever a subclass stored
        // there, or null.
        find(mTextToFind, true);
    }

    @Override
    public void onMatchCaseConfigChanged(boolean value) {
        mbMatchCase = value;
        m_bSeekConfigChanged = true;
    }

    @Override
    public void onWholeWordConfigChanged(boolean value) {
        mbWholeWordOnly = value;
        m_bSeekConfigChanged = true;
    }

    @Override
    public void onRaiseKeypad()
    {
        // Unlike onPrepareActionMode, there is no null check on the field here, and the wait is
        // 300 ms before showing the keyboard if the field is focused.
        mFindEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( mFindEditText.isFocused() ) {
                    EditorUtil.showIme(mContext, mFindEditText);
                }
            }
        }, 300);
    }

    public void finish() {
        // m_oActionmode is set only in onCreateActionMode.
        m_oActionmode.finish();
    }
}
