/*
 * Binds one ribbon View to a command and manages its size, layout, keyboard focus movement and
 * execution. Width and height are kept per display state; widths may start as a negative sentinel
 * that is replaced by a measured pixel width the first time it is read. Clicks, Enter on MENU
 * commands, shortcuts and requestExecute all go through doRibbonCommand, which asks the executor
 * to run the command and notifies the toggle listener only when the executor returns true. Arrow
 * and Tab keys go first to an optional focus-change listener and, if it does not consume them, to
 * the focus-out listener along with the unit's rectangle. The command side calls back through the
 * notify methods and OnChangeStatus to refresh enabled, checked, visible, hidden, locale and
 * selected state.
 */
package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonCommand;
import com.privenex.akaribbon.rule.RibbonCommandCategory;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.akaribbon.rule.RibbonCommandExecutor;
import com.privenex.akaribbon.rule.RibbonExecuteStatusListener;
import com.privenex.akaribbon.rule.RibbonHidableCommand;
import com.privenex.akaribbon.rule.RibbonKeyDirection;
import com.privenex.akaribbon.rule.RibbonToggleStatusChangeListener;
import com.privenex.akaribbon.rule.RibbonUnitFocusOutListener;
import com.privenex.akaribbon.rule.RibbonUnitPriority;
import com.privenex.akaribbon.rule.RibbonUnitStatusObserver;
import com.privenex.akaribbon.rule.UnitDisplayState;
import com.privenex.akaribbon.rule.resize.Insets;
import com.privenex.akaribbon.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Besides the unit contract, implements the execute-status and status-observer callbacks, so a
 * command can push selection and status changes straight into this unit.
 */
public class RibbonUnit implements IRibbonUnit, RibbonExecuteStatusListener, RibbonUnitStatusObserver {

    public interface OnRibbonTabChangeListener {
        void onTabChanged();
    }

    public interface OnUpdateStatusListener {
        void onUpdateUnitStatus(IRibbonUnit unit);
    }

    /**
     * Negative sentinels stored in the width map instead of a pixel width. DEFAULT means icon
     * width plus measured text width. DOCUMNET_BUTTON means the add-button width plus the larger
     * of the measured text width and a minimum text width.
     */
    public static final int WIDTH_SIZE_DEFAULT = -1;
    public static final int WIDTH_SIZE_DOCUMNET_BUTTON = -2;

    public interface OnOtherUnitExecutedListener {
        void OnOtherUnitExecuted();
    }

    /**
     * Only stored and returned here; no sizing logic in this class reads it.
     */
    private boolean mUseCustomSize = false;
    /**
     * Written back into the FULL width slot by reloadText, so a sentinel here makes the next
     * getWidth re-measure the new text.
     */
    private int mDefaultWidth = WIDTH_SIZE_DEFAULT;

    /**
     * Requested state; getDisplayState reports INVISIBLE instead while hidePriority is set.
     */
    protected UnitDisplayState mState = UnitDisplayState.FULL;

    /**
     * Width entries act as a cache: a sentinel is overwritten with the resolved pixel width on
     * first lookup for that state.
     */
    protected Map<UnitDisplayState, Integer> mStateWidthMap;
    protected Map<UnitDisplayState, Integer> mStateHeightMap;
    /**
     * Background resources per state; applied only when setDisplayState switches to a state that
     * has an entry.
     */
    protected Map<UnitDisplayState, Integer> mStateIconMap;

    protected View mView = null;

    private RibbonUnitPriority mPriority = null;

    /**
     * Set from a RibbonHidableCommand in notifyHidableStatusChanged; when true it overrides both
     * the priority (HIDDEN) and the display state (INVISIBLE).
     */
    private boolean hidePriority = false;

    /**
     * Added only by getWidth(UnitDisplayState); getWidth() and the heights ignore it.
     */
    protected Insets mInsets;

    protected RibbonCommand mCommand = null;
    protected RibbonCommandEvent mCommandEvent = RibbonCommandEvent.NONE;
    protected RibbonCommandExecutor mExecutor;
    protected RibbonToggleStatusChangeListener mToggleStatusChangeListener = null;
    protected RibbonUnitFocusOutListener mFocusOutListener = null;
    protected OnFocusChangeListener mFocusChangeListener = null;
    protected OnOtherUnitExecutedListener mOtherUnitExecutedListener = null;

    private OnUpdateStatusListener updateUnitStatusListener;
    private OnRibbonTabChangeListener tabChangeListener;

    /**
     * Container that revealShortcut adds badges to; it must be set before revealShortcut(true) is
     * called.
     */
    private FrameLayout mShortcutView;

    /**
     * Only recorded by the three-argument setCommand with a non-null command; runShortcut does
     * nothing while it is null.
     */
    private String mShortcut = null;

    /**
     * Created in the constructor, so delayed tooltip posts run on the looper of the thread that
     * built the unit.
     */
    private Handler mHandler = null;

    /**
     * Values of 0 or less mean no text resource; setTextWithResId and reloadText both skip those.
     */
    private int mTextResId;

    public interface OnFocusChangeListener {
        /**
         * 상하좌우 방향키로 focus 이동시에 항목 이동 후 focus처리가 필요한 경우 사용
         * UnitFocusChangeListener가 set되어 있는경우 사용 될수 있다.
         * UnitFocusOutListener는 Ribbon focus 이동으로 판단 된다.
         * UnitFocusChangeListener는 unit 그룹 단위의 focus 변환을 처리 할때 사용 된다.
         * ex ) tabgroup 의 sublist 즉 line A -> B로 이동 할때와 같이 ribbon tree hierirchy에 포커스를 정의 할때 사용 한다.
         * @param direction 방향키 해당
         * @return
         * true : event 가 consumed 되어 상위 tree로 전파되지 않음
         * false : event 상위 tree로 전파 처리
         */
        boolean OnFocusChange(RibbonKeyDirection direction, boolean forceActivate);
    }

    /**
     * Builds the size maps from dimension resources read through the view's own context, installs
     * the keyboard handler, then applies the FULL layout.
     */
    public RibbonUnit(Context context, View view) {
        mView = view;

        Resources resources = mView.getContext().getResources();


        mStateWidthMap = new HashMap<UnitDisplayState, Integer>();
        // FULL starts as the DEFAULT sentinel so its width follows the label; SHRINK shows only
        // the icon, so it uses the icon width; INVISIBLE takes no width.
        mStateWidthMap.put(UnitDisplayState.FULL,       WIDTH_SIZE_DEFAULT);
        //add shrink width size
        mStateWidthMap.put(UnitDisplayState.SHRINK,     resources.getDimensionPixelSize(R.dimen.ribbon_unit_icon_width));
        mStateWidthMap.put(UnitDisplayState.INVISIBLE,  0);

        mStateHeightMap = new HashMap<UnitDisplayState, Integer>();
        // All three states share one height, so only widths differ between states.
        mStateHeightMap.put(UnitDisplayState.FULL,      resources.getDimensionPixelSize(R.dimen.ribbon_unit_height));
        mStateHeightMap.put(UnitDisplayState.SHRINK,    resources.getDimensionPixelSize(R.dimen.ribbon_unit_height));
        mStateHeightMap.put(UnitDisplayState.INVISIBLE, resources.getDimensionPixelSize(R.dimen.ribbon_unit_height));

        mStateIconMap = new HashMap<UnitDisplayState, Integer>();

        mInsets = new Insets(0, 0, 0, 0);

        // Only ACTION_DOWN is handled. Every arrow and Tab key returns true, so it is consumed
        // even when no listener moves focus.
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    View unitView = getView();
                    // Built from getX/getY, so the rectangle is in the parent's coordinates; the
                    // focus-out listener receives it to pick the neighbour in the given direction.
                    Rect rect = new Rect((int) unitView.getX(), (int) unitView.getY(), (int) unitView.getX() + unitView.getWidth(), (int) unitView.getY() + unitView.getHeight());
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Reads as: if there is no focus-change listener, or it returns false
                            // (not consumed), hand the key to the focus-out listener.
                            if (mFocusChangeListener != null ? !mFocusChangeListener.OnFocusChange(RibbonKeyDirection.UP, false) : true) {
                                if (mFocusOutListener != null) {
                                    mFocusOutListener.nextFocus(rect, RibbonKeyDirection.UP);
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (mFocusChangeListener != null ? !mFocusChangeListener.OnFocusChange(RibbonKeyDirection.DOWN, false) : true) {
                                if (mFocusOutListener != null) {
                                    mFocusOutListener.nextFocus(rect, RibbonKeyDirection.DOWN);
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (mFocusChangeListener != null ? !mFocusChangeListener.OnFocusChange(RibbonKeyDirection.LEFT, false) : true) {
                                if (mFocusOutListener != null) {
                                    mFocusOutListener.nextFocus(rect, RibbonKeyDirection.LEFT);
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (mFocusChangeListener != null ? !mFocusChangeListener.OnFocusChange(RibbonKeyDirection.RIGHT, false) : true) {
                                if (mFocusOutListener != null) {
                                    mFocusOutListener.nextFocus(rect, RibbonKeyDirection.RIGHT);
                                }
                            }
                            return true;
                        // Tab maps to RIGHT and Shift+Tab to LEFT. Unlike the arrows, when
                        // nextFocus returns false there is no neighbour, and focus leaves the
                        // ribbon through OnRibbonFocusOut.
                        case KeyEvent.KEYCODE_TAB:
                            if(event.isShiftPressed()){
                                if (mFocusChangeListener != null ? !mFocusChangeListener.OnFocusChange(RibbonKeyDirection.LEFT, false) : true) {
                                    if (mFocusOutListener != null) {
                                        if(!mFocusOutListener.nextFocus(rect,RibbonKeyDirection.LEFT)){
                                            mFocusOutListener.OnRibbonFocusOut(RibbonKeyDirection.LEFT);
                                        }
                                    }
                                }
                            }else{
                                if (mFocusChangeListener != null ? !mFocusChangeListener.OnFocusChange(RibbonKeyDirection.RIGHT, false) : true) {
                                    if (mFocusOutListener != null) {
                                        if(!mFocusOutListener.nextFocus(rect,RibbonKeyDirection.RIGHT)){
                                            mFocusOutListener.OnRibbonFocusOut(RibbonKeyDirection.RIGHT);
                                        }
                                    }
                                }
                            }
                            return true;
                        // Enter runs the command only for MENU commands; other units fall through
                        // to return false, leaving the key to the view's normal handling.
                        case KeyEvent.KEYCODE_ENTER:
                            if (mCommand != null) {
                                if (mCommand.getCommandCategory(mCommandEvent) == RibbonCommandCategory.MENU) {
                                    if (mView != null) {
                                        mView.playSoundEffect(SoundEffectConstants.CLICK);
                                    }
                                    doRibbonCommand();
                                    return true;
                                }
                            }
                    }
                }
                return false;
            }
        });

        mHandler = new Handler();

        // mState is still FULL here, so icon and text both start visible.
        setupUnitLayout();
    }

    /**
     * Posted 500 ms after a hover enter and cancelled on hover exit. Any exception from the
     * command or executor is swallowed, so a failing lookup simply shows no tooltip.
     */
    private final Runnable mTooltipRunnable = new Runnable() {
public void run() {
    try {
        final String title = mCommand.getTitle(mCommandEvent);
        final String description = mCommand.getDescription(mCommandEvent);
        if (mExecutor != null) {
            mExecutor.showDescription(RibbonUnit.this, title, description);
        }
    } catch (Exception e) {
        // Ignore exception and just don't show description text
    }
}
    };

    /**
     * Ribbon Unit의 우선 순위를 처리 합니다.
     * @param priority
     */
    public void setPriority(RibbonUnitPriority priority) {
        mPriority = priority;
    }

    /**
     * 설정된 Priority 반환, 숨김 상태이면 HIDDEN 반환
     * @return
     */
    public RibbonUnitPriority getPriority() {
        // The hidden flag wins over any priority set through setPriority.
        return (hidePriority == false) ?  mPriority : RibbonUnitPriority.HIDDEN;
    }

    /**
     * Unit Size를 지정
     *
     * @param state
     * @param width
     * @param height
     */
    @Override
    public void setDisplayStateSize(UnitDisplayState state, int width, int height) {
        // Only states that already have an entry are updated; the constructor creates entries for
        // FULL, SHRINK and INVISIBLE. Passing a sentinel width here makes the next width lookup
        // measure again.
        if (mStateWidthMap.containsKey(state)) {
            mStateWidthMap.remove(state);
            mStateWidthMap.put(state, width);
        }

        if (mStateHeightMap.containsKey(state)) {
            mStateHeightMap.remove(state);
            mStateHeightMap.put(state, height);
        }
    }

    @Override
    public void setDisplayState(UnitDisplayState state) {
        // While hidden, the argument is ignored: mState is overwritten with INVISIBLE and the
        // layout is reapplied on every call. Otherwise nothing happens unless the state actually
        // changes. Because mState stays INVISIBLE after the hidden flag clears, a later call with
        // INVISIBLE does not relayout.
        if (hidePriority == true) {
            mState = UnitDisplayState.INVISIBLE;
            setupUnitLayout();
        } else if (mState != state) {
            mState = state;

            Integer resourceId = mStateIconMap.get(state);
            if (resourceId != null) {
                mView.setBackgroundResource(resourceId);
            }

            setupUnitLayout();
        }
    }

    @Override
    public UnitDisplayState getDisplayState() {
        // Same override as getPriority: hidden units report INVISIBLE whatever mState holds.
        return (hidePriority == false) ? mState : UnitDisplayState.INVISIBLE;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show() {
        // hide uses GONE, so a hidden unit takes no space in its parent's layout.
        if (mView != null && mView.getVisibility() != View.VISIBLE) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUnitRect(int left, int top, int right, int bottom) {
        if( mView != null ) {
            mView.getLayoutParams().width  = (right - left);
            mView.getLayoutParams().height = (bottom - top);
            mView.setX(left);
            mView.setY(top);
        }
    }

    /**
     * Resolves the current state's width and caches it. With the DEFAULT sentinel, an icon width
     * of 48 and a label measuring 60 give 108. With the document-button sentinel, an add width of
     * 20, a minimum of 80 and a label of 50 give 100. Insets are not added here.
     */
    @Override
    public int getWidth() {

        int width;
        if (mStateWidthMap.containsKey(mState)) {
            width = mStateWidthMap.get(mState);

            if (width == WIDTH_SIZE_DEFAULT) {
                Resources resources = mView.getContext().getResources();
                width = resources.getDimensionPixelSize(R.dimen.ribbon_unit_icon_width);
                TextView text = (TextView) mView.findViewById(R.id.text);
                if (text != null) {
                    // A measure spec of 0 is UNSPECIFIED, so the label reports its natural
                    // single-pass width, independent of any parent constraint.
                    text.measure(0, 0);
                    width += text.getMeasuredWidth();
                }
                mStateWidthMap.put(mState, width);
            } else if (width == WIDTH_SIZE_DOCUMNET_BUTTON) {
                Resources resources = mView.getContext().getResources();
                width = resources.getDimensionPixelSize(R.dimen.ribbon_document_button_add_width);
                int minWidth = resources.getDimensionPixelSize(R.dimen.ribbon_document_button_text_min_width);
                TextView text = (TextView) mView.findViewById(R.id.text);

                if (text != null) {
                    text.measure(0, 0);
                    if (minWidth < text.getMeasuredWidth()) {
                        width += text.getMeasuredWidth();
                    } else {
                        width += minWidth;
                    }
                }

                mStateWidthMap.put(mState, width);
            }

        } else {
            // For a state with no width entry, the FULL entry is returned as stored, without
            // resolving a sentinel.
            width = mStateWidthMap.get(UnitDisplayState.FULL);

        }

        return width;
    }

    @Override
    public int getHeight() {
        // Falls back to the FULL height for states with no entry of their own.
        int height;
        if (mStateHeightMap.containsKey(mState)) {
            height = mStateHeightMap.get(mState);
        } else {
            height = mStateHeightMap.get(UnitDisplayState.FULL);
        }

        return height;
    }

    @Override
    public int getWidth(UnitDisplayState state) {
        // Sentinel values are first handled as in getWidth(), then horizontal insets are added.
        // For example, a stored 40 with left 4 and right 6 gives 50.
        int width = mStateWidthMap.get(state);

        if (width == WIDTH_SIZE_DEFAULT) {
            Resources resources = mView.getContext().getResources();
            width = resources.getDimensionPixelSize(R.dimen.ribbon_unit_icon_width);
            TextView text = (TextView) mView.findViewById(R.id.text);
            if (text != null) {
                text.measure(0, 0);
                width += text.getMeasuredWidth();
            }

            mStateWidthMap.put(state, width);

        } else if (width == WIDTH_SIZE_DOCUMNET_BUTTON) {
            Resources resources = mView.getContext().getResources();
            width = resources.getDimensionPixelSize(R.dimen.ribbon_document_button_add_width);
            int minWidth = resources.getDimensionPixelSize(R.dimen.ribbon_document_button_text_min_width);
            TextView text = (TextView) mView.findViewById(R.id.text);

            if (text != null) {
                text.measure(0, 0);
                if (minWidth < text.getMeasuredWidth()) {
                    width += text.getMeasuredWidth();
                } else {
                    width += minWidth;
                }
            }

            mStateWidthMap.put(state, width);

        }

        return width + mInsets.left + mInsets.right;
    }

    @Override
    public int getHeight(UnitDisplayState state) {
        int height;
        if (mStateWidthMap.containsKey(state)) {
            height = mStateHeightMap.get(state);
        } else {
            height = mStateHeightMap.get(UnitDisplayState.FULL);
        }

        return height;
    }

    @Override
    public Insets getInsets() {
        return mInsets;
    }

    @Override
    public void setInsets(int left, int top, int right, int bottom) {
        // Mutates the existing Insets object instead of replacing it, so references obtained
        // earlier through getInsets see the new values.
        mInsets.setMargins(left, top, right, bottom);
    }

    @Override
    public void setDisplayStateIcon(UnitDisplayState state, int resourceId) {
        // Both branches amount to a put. The icon is not applied here; it is set as the background
        // only on the next change to that state.
        if (mStateIconMap.containsKey(state)) {
            mStateIconMap.remove(state);
            mStateIconMap.put(state, resourceId);
        } else {
            mStateIconMap.put(state, resourceId);
        }
    }

    /**
     * With no executor nothing runs. The toggle listener is called only when the executor's
     * execute returns true.
     */
    protected void doRibbonCommand() {

        boolean allowToggleExecution = false;
        if (mExecutor != null) {
            allowToggleExecution = mExecutor.execute(this);
        }
        if (allowToggleExecution) {
            if (mToggleStatusChangeListener != null) {
                mToggleStatusChangeListener.onChange(this);
            }
        }
    }

    @Override
    public void setCommand(RibbonCommand command, RibbonCommandEvent commandEvent) {
        // Installs click and hover handlers that read mCommand when the event fires, so swapping
        // commands later needs no reinstall. A null command removes both handlers; keyboard Enter
        // still checks mCommand itself.
        mCommand = command;
        mCommandEvent = commandEvent;
        if (mCommand != null) {
            if (mView != null) {
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doRibbonCommand();
                    }
                });
            }

            if (mView != null) {
                mView.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        // Hover enter is consumed only when a command exists. Exit, and every
                        // other hover action, return false.
                        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                            if (mCommand != null) {
                                mHandler.postDelayed(mTooltipRunnable, 500);
                                return true;
                            }
                        } else if(event.getAction() == MotionEvent.ACTION_HOVER_EXIT ){
                            // Cancelling the pending runnable and hiding the description together
                            // cover both cases: the tooltip not yet shown and already shown.
                            mHandler.removeCallbacks(mTooltipRunnable);
                            if (mExecutor != null) {
                                mExecutor.hideDescription(RibbonUnit.this);
                            }
                        }
                        return false;
                    }
                });
            }

        } else {
            if (mView != null) {
                mView.setOnClickListener(null);
                mView.setOnHoverListener(null);
            }
        }
    }

    @Override
    public void setCommand(RibbonCommand command, RibbonCommandEvent commandEvent, String shortcut) {
        // A null command leaves any earlier shortcut in mShortcut unchanged.
        setCommand(command, commandEvent);

        if (mCommand != null)
            mShortcut = shortcut;

    }

    @Override
    public RibbonCommand getRibbonCommand() {
        return mCommand;
    }

    @Override
    public RibbonCommandEvent getRibbonCommandEvent() {
        return mCommandEvent;
    }

    @Override
    public void setRibbonCommandExecutor(RibbonCommandExecutor executor) {
        mExecutor = executor;
    }

    @Override
    public void setUncheckIfPossible() {
        // Only CheckableRelativeLayout views carry a checked state; other view types are left as
        // they are.
        if (mView instanceof CheckableRelativeLayout) {
            ((CheckableRelativeLayout) mView).setChecked(false);
        }
    }

    public void setToggleStatusChangeListener(RibbonToggleStatusChangeListener listener) {
        mToggleStatusChangeListener = listener;
    }

    @Override
    public void revealShortcut(boolean isVisible) {
        // Each true call adds a new 22×22 px badge holding mShortcut; false adds nothing and
        // removes nothing. The badge is placed at the unit's window position minus the
        // container's, then 3 dp lower: a unit at (300,120) in a container at (0,100) puts the
        // badge at (300, 20 + 3 dp).
        if (isVisible) {

            TextView shortcutTextView = new TextView(mView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(22, 22);
            shortcutTextView.setLayoutParams(params);
            shortcutTextView.setText(mShortcut);
            shortcutTextView.setBackgroundResource(R.drawable.shortcut_bg);
            // setTextSize with a single argument uses SP units, so the badge text scales with the
            // user's font setting.
            shortcutTextView.setTextSize(14);
            shortcutTextView.setIncludeFontPadding(false);

            shortcutTextView.setGravity(Gravity.CENTER);
            shortcutTextView.setTextColor(Color.BLACK);

            int[] shortcutViewPos = {0, 0};
            mShortcutView.getLocationInWindow(shortcutViewPos);

            int[] unitViewPos = {0, 0};
            mView.getLocationInWindow(unitViewPos);

            shortcutTextView.setX(unitViewPos[0] - shortcutViewPos[0]);
            shortcutTextView.setY(unitViewPos[1] - shortcutViewPos[1] + Utils.dipToPixel(mView.getContext(), 3));


            mShortcutView.addView(shortcutTextView);
        }
    }

    @Override
    public void runShortcut() {
        // Needs both a command and a shortcut, so units without a shortcut ignore this call.
        if (mCommand != null && mShortcut != null) {
            doRibbonCommand();
        }
    }

    @Override
    public String getShortcut() {
        return mShortcut;
    }

    @Override
    public void notifyEnableStatusChanged() {
        if (mCommand != null) {
            // Reads the command's enabled state for this unit's event each time it is notified,
            // rather than caching it.
            mView.setEnabled(mCommand.isEnable(mCommandEvent));
        }
    }

    @Override
    public void notifyCheckStatusChanged() {
        if (mCommand != null) {
            // Checked state is shown only when the view is a CheckableRelativeLayout.
            if (mView instanceof CheckableRelativeLayout) {
                ((CheckableRelativeLayout) mView).setChecked(mCommand.isChecked(mCommandEvent));
            }
        }
    }

    @Override
    public void notifyVisibleStatusChanged() {

        // Visibility is applied to the parent container, not to mView, so the whole wrapper
        // appears or disappears; the command's isVisible value is passed as a View visibility
        // constant.
        if (mCommand != null && mView.getParent() != null) {
            if(mView.getParent() instanceof FrameLayout){
                ((FrameLayout) mView.getParent()).setVisibility(mCommand.isVisible(mCommandEvent));
            }else{
                ((LinearLayout) mView.getParent()).setVisibility(mCommand.isVisible(mCommandEvent));
            }
        }
    }

    @Override
    public void notifyHidableStatusChanged() {
        // Only updates the flag; no relayout happens here. The effect shows through getPriority,
        // getDisplayState and the next setDisplayState call.
        if (mCommand != null &&
                mCommand instanceof RibbonHidableCommand) {

            hidePriority = ((RibbonHidableCommand) mCommand).shouldBeHidden(mCommandEvent);
        }
    }

    @Override
    public void notifyLocaleStatusChanged() {
       // Re-reads the stored text resource so the label follows the new locale, and resets the
       // FULL width for re-measurement.
       reloadText();
    }

    @Override
    public void getUnitViewLocation(int[] location) {
        if (mView != null) {
            // Fills location with screen coordinates; the array is left untouched when there is no
            // view.
            mView.getLocationOnScreen(location);
        }
    }

    @Override
    public void setOnUpdateUnitStatusListener(OnUpdateStatusListener listener) {
        this.updateUnitStatusListener = listener;
    }

    @Override
    public void setOnRibbonTabChangeListener(OnRibbonTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    @Override
    public void setOnOtherUnitExecutedListener(OnOtherUnitExecutedListener listener) {
        this.mOtherUnitExecutedListener = listener;
    }

    @Override
    public void notifyUnitStatusUpdate() {
        if (this.updateUnitStatusListener != null) {
            this.updateUnitStatusListener.onUpdateUnitStatus(this);

        }
    }

    @Override
    public void notifyTabChanged() {
        if (this.tabChangeListener != null) {
            this.tabChangeListener.onTabChanged();

        }
    }

    @Override
    public void notifyUnitExecuted(IRibbonUnit executedRibbonUnit) {
        // Skips units that report INVISIBLE, including hidden ones, and the unit that executed
        // itself, so the listener hears only about other units.
        if(getDisplayState() != UnitDisplayState.INVISIBLE && mOtherUnitExecutedListener != null){
            if(executedRibbonUnit != this){
                mOtherUnitExecutedListener.OnOtherUnitExecuted();
            }
        }
    }

    @Override
    public boolean hasToBeNotifiedUpdateStatus() {
       // This unit never asks to be notified of status updates.
       return false;
    }


    @Override
    public void setShortcutView(FrameLayout shortcutView) {
        this.mShortcutView = shortcutView;
    }

    @Override
    public void OnChangeStatus(boolean is_on) {
        if(mView != null) {
            mView.setSelected(is_on);

            if (mCommand != null) {
                if (mCommand.getCommandCategory(mCommandEvent) == RibbonCommandCategory.MENU) {
                    if (!is_on) {
                        mView.clearFocus();
                        Handler h = new Handler();
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                // The synthetic ACTION_CANCEL ends any touch sequence the view is
                                // still tracking, clearing its pressed state before clicks are
                                // accepted again.
                                mView.dispatchTouchEvent(dummyTouchCancelEvnet());
                                mView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mView.requestFocus();
                                        doRibbonCommand();
                                    }
                                });
                            }
                        });
                    } else {
                        mView.setOnClickListener(null);
                    }
                }
            }
        }

        if (mCommand != null ) {
            if(!is_on)
                mCommand.unRegisterExecuteStatusListener(this);
        }
    }

    @Override
    public void setFocusOutListener(RibbonUnitFocusOutListener focusOutListener) {
        mFocusOutListener = focusOutListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        mFocusChangeListener = focusChangeListener;
    }

    public OnFocusChangeListener getUnitFocusChangeListener() {
        return mFocusChangeListener;
    }

    public RibbonUnitFocusOutListener getUnitFocusOutListener() {
        return mFocusOutListener;
    }

    @Override
    public void buildUnitView() {
        if(mView != null) {
            if (mView.getLayoutParams() != null) {
                mView.getLayoutParams().width = getWidth();
                mView.getLayoutParams().height = getHeight();
            } else {
                mView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
            }
        }
    }

    @Override
    public void doLayout(){}

    /**
     * Applies per-state visibility to the children with ids icon and text: FULL shows both, SHRINK
     * keeps only the icon, INVISIBLE hides both. Missing children are skipped.
     */
    protected void setupUnitLayout() {
        if( mView != null ) {
            switch (mState) {
                case FULL:
                    View icon = mView.findViewById(R.id.icon);
                    if (icon != null) {
                        icon.setVisibility(View.VISIBLE);
                    }

                    View text = mView.findViewById(R.id.text);
                    if (text != null) {
                        text.setVisibility(View.VISIBLE);
                    }
                    break;
                case SHRINK:
                    View shrinkIcon = mView.findViewById(R.id.icon);
                    if (shrinkIcon != null) {
                        shrinkIcon.setVisibility(View.VISIBLE);
                    }

                    View shrinkText = mView.findViewById(R.id.text);
                    if (shrinkText != null) {
                        shrinkText.setVisibility(View.GONE);
                    }
                    break;
                case INVISIBLE:
                    View hiddenIcon = mView.findViewById(R.id.icon);
                    if (hiddenIcon != null) {
                        hiddenIcon.setVisibility(View.GONE);
                    }

                    View hiddenText = mView.findViewById(R.id.text);
                    if (hiddenText != null) {
                        hiddenText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Pixels per dp for the view's display, e.g. 2.0 on a 320 dpi screen.
     */
    public float getDensity() {
        return mView.getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public void requestExecute() {
        doRibbonCommand();
    }

    @Override
    public void setUseCustomSize(boolean set) {
        mUseCustomSize = set;
    }

    @Override
    public boolean getUseCustomSize() {
        return mUseCustomSize;
    }

    @Override
    public void OnCommandFired() {
        if (mExecutor != null) {
            mExecutor.OnRibbonUnitFired();
        }
    }

    /**
     * Builds a cancel event at (0,0) with no meta keys, timed 100 ms after its down time.
     */
    private MotionEvent dummyTouchCancelEvnet() {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = 0.0f;
        float y = 0.0f;
        int metaState = 0;
       return  MotionEvent.obtain(downTime,
                eventTime,
                MotionEvent.ACTION_CANCEL,
                x,
                y,
                metaState);
    }

    @Override
    public void setTextWithResId(int resId) {
        mTextResId = resId;
        if(mTextResId > 0) {
            reloadText();
        }
    }

    /**
     * After setting the text, the FULL width slot is reset to mDefaultWidth. With a sentinel, the
     * next width lookup re-measures the new label; with a pixel value, FULL gets that fixed width.
     */
    public void reloadText(){
        TextView text = (TextView) mView.findViewById(R.id.text);
        if (text != null) {
            if(mTextResId > 0) {
                text.setText(mTextResId);
                mStateWidthMap.remove(UnitDisplayState.FULL);
                mStateWidthMap.put(UnitDisplayState.FULL, mDefaultWidth);
            }
        }
    }

    @Override
    public void setDefaultWidthOption(int widthOption) {
        mDefaultWidth = widthOption;
    }

    /**
     * Standalone version of the constructor's arrow and Tab navigation for any view. The unit must
     * actually be a RibbonUnit, because its focus listeners are read through casts. It has no
     * Enter handling.
     */
    public static class OnKeyListener implements View.OnKeyListener {

        private IRibbonUnit unit;

        public OnKeyListener(IRibbonUnit unit) {
            this.unit = unit;
        }
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                View unitView = unit.getView();
                // Same parent-coordinate rectangle as the built-in handler, taken from the unit's
                // view, not from the view that received the key.
                Rect rect = new Rect((int) unitView.getX(), (int) unitView.getY(), (int) unitView.getX() + unitView.getWidth(), (int) unitView.getY() + unitView.getHeight());
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (((RibbonUnit)unit).getUnitFocusChangeListener() != null ? !((RibbonUnit)unit).getUnitFocusChangeListener().OnFocusChange(RibbonKeyDirection.UP, false) : true) {
                            if (((RibbonUnit)unit).getUnitFocusOutListener() != null) {
                                ((RibbonUnit)unit).getUnitFocusOutListener().nextFocus(rect, RibbonKeyDirection.UP);
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (((RibbonUnit)unit).getUnitFocusChangeListener() != null ? !((RibbonUnit)unit).getUnitFocusChangeListener().OnFocusChange(RibbonKeyDirection.DOWN, false) : true) {
                            if (((RibbonUnit)unit).getUnitFocusOutListener() != null) {
                                ((RibbonUnit)unit).getUnitFocusOutListener().nextFocus(rect, RibbonKeyDirection.DOWN);
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (((RibbonUnit)unit).getUnitFocusChangeListener() != null ? !((RibbonUnit)unit).getUnitFocusChangeListener().OnFocusChange(RibbonKeyDirection.LEFT, false) : true) {
                            if (((RibbonUnit)unit).getUnitFocusOutListener() != null) {
                                ((RibbonUnit)unit).getUnitFocusOutListener().nextFocus(rect, RibbonKeyDirection.LEFT);
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (((RibbonUnit)unit).getUnitFocusChangeListener() != null ? !((RibbonUnit)unit).getUnitFocusChangeListener().OnFocusChange(RibbonKeyDirection.RIGHT, false) : true) {
                            if (((RibbonUnit)unit).getUnitFocusOutListener() != null) {
                                ((RibbonUnit)unit).getUnitFocusOutListener().nextFocus(rect, RibbonKeyDirection.RIGHT);
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_TAB:
                        if(event.isShiftPressed()){
                            if (((RibbonUnit)unit).getUnitFocusChangeListener() != null ? !((RibbonUnit)unit).getUnitFocusChangeListener().OnFocusChange(RibbonKeyDirection.LEFT, false) : true) {
                                if (((RibbonUnit)unit).getUnitFocusOutListener() != null) {
                                    if(!((RibbonUnit)unit).getUnitFocusOutListener().nextFocus(rect,RibbonKeyDirection.LEFT)){
                                        ((RibbonUnit)unit).getUnitFocusOutListener().OnRibbonFocusOut(RibbonKeyDirection.LEFT);
                                    }
                                }
                            }
                        }else{
                            if (((RibbonUnit)unit).getUnitFocusChangeListener() != null ? !((RibbonUnit)unit).getUnitFocusChangeListener().OnFocusChange(RibbonKeyDirection.RIGHT, false) : true) {
                                if (((RibbonUnit)unit).getUnitFocusOutListener() != null) {
                                    if(!((RibbonUnit)unit).getUnitFocusOutListener().nextFocus(rect,RibbonKeyDirection.RIGHT)){
                                        ((RibbonUnit)unit).getUnitFocusOutListener().OnRibbonFocusOut(RibbonKeyDirection.RIGHT);
                                    }
                                }
                            }
                        }
                        // As in the built-in handler, Tab is always consumed, whether or not focus
                        // moved or left the ribbon.
                        return true;
                }
            }
            return false;
        }
    }

}
