package com.privenex.akaribbon.rule;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.resize.Insets;
import com.privenex.akaribbon.rule.resize.RibbonGroupResizeRule;
import com.privenex.akaribbon.rule.ui.CheckableLinearLayout;
import com.privenex.akaribbon.rule.ui.CheckableRelativeLayout;
import com.privenex.akaribbon.rule.ui.CustomRibbonUnit;
import com.privenex.akaribbon.rule.ui.RibbonDescriptionPopup;
import com.privenex.akaribbon.rule.ui.RibbonIcon;
import com.privenex.akaribbon.rule.ui.RibbonUnit;
import com.privenex.akaribbon.util.CoLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 리본 탭 UI에 속하는 한 개의 그룹을 구성하기 위한 클래스
 * </p>
 *
 * <p>
 * AbstracRibbonGroup 클래스는 리본 그룹의 기능과 구성에 필요한 추상 클래스이다 개발자가 직접 AbstractRibbonGroup을 상속받아 임의의 리본 그룹을
 * 구성할 수도 있지만 일반적으로 LargeRibbonGroup 클래스나 SmallRibbonGroup 클래스를 상속받아서 개발자가 필요한 크기에 따른 리본 그룹을 구성하게 된다
 * </p>
 * <p>
 * 이 클래스에 대해서는 전반적인 사항을 추상 레벨에서 설명하기 때문에 유닛 병합(smart layout)등, 구현부에 따라 동작이 달라질 수 있는 사항들은 별도로 기술하지 않는다.
 *
 */

public abstract class AbstractRibbonGroup<T extends AbstractGroupDesk> extends LinearLayout implements RibbonCommandExecutor, RibbonExecuteStatusListener, RibbonUnitFocusOutListener, RibbonUnitStatusObserver {

    protected RibbonCommand mExpandCommand = null;

    protected RibbonCommandEvent mExpandCommandEvent = RibbonCommandEvent.NONE;

    protected RibbonIcon ribbonIcon = null;

    public static final int FAKE_UNIT_XPOS_MIN = -1; // 가상 유닛 좌표 MIN Value
    public static final int FAKE_UNIT_XPOS_MAX = 10000; // 가상 유닛 좌표 Max Value

    private String title; // 그룹 타이틀 Text
    protected T desk; // 뷰 감싸는 레이아웃. Desk.

    private boolean hasGallery = false; // 해당 그룹에 Gallery 가 있는지 여부.

    private Map<String, RibbonToggleGroup> toggleGroups;
    private AbstractRibbonGroup<?> popupRibbonGroup;

    private Insets mInsets;

    private LinearLayout mExpand;

    protected int mMiniMizedIconResId;
    private RibbonGroupPriority mPriority = RibbonGroupPriority.THEREST; // 병합 대상 우선 순위. Defautl Priority 는 THEREST

    protected RibbonGroupFocusChangeListener mFocusChangeListener = null;
    private OnRibbonFocusOutListener mRibbonFocusOutListener = null;

    private RibbonDescriptionPopup mDescriptionPopup = null;

    private RibbonGroupResizeRule currResizeRule; // 현재 적용된 크기 변경 규칙
    protected List<RibbonGroupResizeRule> resizeRuleSet; // 크기 변경에 대한 규칙들의 열거

    protected RibbonTab ribbonTab; // 이 그룹이 속한 리본 탭

    private FrameLayout mShortcutView;

    // 리본 명령 실행이 잠겨 있는지 여부. 잠겨 있으면 execute 가 명령을 수행하지 않는다.
    private boolean isCommandExecutedLocked = false;

    /**
     * The desk may be null, in which case the units come from popupRibbonGroup. The shortcut view
     * is looked up only in the desk given here. setDesk does not look it up again.
     */
    public AbstractRibbonGroup(Context context, String _title, T _desk) {
        super(context);
        title = _title;
        desk = _desk; // null 일 수 있음.
        if (desk != null) {
            desk.setRibbonGroup(this);
            mShortcutView = (FrameLayout) desk.findViewById( R.id.shortcut_view );
            this.addView(desk, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        mInsets = new Insets(0, 0, 0, 0);
    }

    /**
     * 리본그룹이 화면에 그려지는 좌표를 설정하는 메서드
     *
     * @param left 리본그룹의 Left 좌표
     * @param top 리본그룹의 Top 좌표
     * @param right 리본그룹의 Right 좌표
     * @param bottom 리본그룹의 Bottom 좌표
     */

    public void setRibbonRect(int left, int top, int right, int bottom) {
        // The layout params are sized to the rect, for example left 10 and right 110 give a width
        // of 100. The bounds are set directly so the position applies before the next layout pass.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if( layoutParams == null ) {
            this.setLayoutParams( new LinearLayout.LayoutParams( right-left, bottom-top ));
            CoLog.i( "ribbon", "setRibbonRect__LP == NULL");
        }
        else {
            layoutParams.width = right-left;
            layoutParams.height = bottom-top;
        }
        this.setLeft( left );
        this.setTop( top );
        this.setRight( right );
        this.setBottom( bottom );
    }

    public abstract void doLayout(int left, int top, int right, int bottom);

    /**
     * 리본그룹의 오른쪽, 아래쪽에 배치되는 여백을 지정하는 Inset 정보를 반환하는 메서드
     *
     * @return 리본그룹의 Inset 정보
     */

    public Insets getInsets() {
        return mInsets;
    }

    /**
     * 리본그룹의 제목을 반환하는 메서드
     *
     * @return 리본그룹의 제목
     */

    public String getTitle() {
        return title;
    }

    /**
     * 리본그룹이 가지고 있는 Desk 영역을 반환하는 메서드
     *
     * @return 리본그룹의 Desk
     */

    public T getDesk() {
        return desk;
    }

    /**
     * 리본그룹의 desk를 변경하는 메소드
     *
     * @param _desk 리본그룹에 설정될 Desk
     */

    public void setDesk(T _desk, boolean _bAddView) {
        // The old desk is detached before the new one is bound. With _bAddView false the new desk
        // is bound to this group but not added as a child.
        this.removeView(desk);

        if (_desk != null) {
            _desk.setRibbonGroup(this);
            if (_bAddView)
                this.addView(_desk, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        desk = _desk;
    }

    /**
     * 해당 리본 그룹의 병합 대상 우선 순위를 설정하는 메서드
     *
     * @param p 리본그룹 병합 대상 우선순위
     * <li> LEVEL_1 (제 1그룹)
     * <li> LEVEL_2 (제 2그룹)
     * <li> THEREST (기타)
     */

    public void setPriority(RibbonGroupPriority p) {
        mPriority = p;
    }

    /**
     * 해당 리본 그룹의 병합 대상 우선 순위를 반환하는 메서드
     *
     * @return 리본그룹 병합 대상 우선순위
     * <li> LEVEL_1(제 1그룹)
     * <li> LEVEL_2(제 2그룹)
     * <li> THEREST(기타)
     */

    public RibbonGroupPriority getPriority() {
        return mPriority;
    }

    /**
     * 리본 유닛을 추가하고 토글 그룹에 묶어주는 메서드
     *
     * @param unit 리본 그룹에 추가할 리본 유닛
     * @param p 리본 유닛 병합 대상 우선 순위
     * @param toggleGroup 리본 유닛이 속할 토글 그룹의 키
     */

    @SuppressWarnings("deprecation")
    public void addToggleUnit(IRibbonUnit unit, RibbonUnitPriority p, String toggleGroup) {
        // The unit is always added, but a RibbonCustomUnit never joins a toggle group. Groups are
        // created lazily, one per key, and units added with the same key share one group.
        addUnit(unit, p);
        if (!(unit instanceof CustomRibbonUnit)) {
            if (toggleGroups == null) {
                toggleGroups = new HashMap<String, RibbonToggleGroup>();
            }
            if (!toggleGroups.containsKey(toggleGroup)) {
                toggleGroups.put(toggleGroup, new RibbonToggleGroup());
            }
            RibbonToggleGroup group = toggleGroups.get(toggleGroup);
            group.addRibbonToggleGroup(unit);
            unit.setToggleStatusChangeListener(group);
        }
    }

    /**
     * 리본그룹에 리본 유닛을 추가하기 위해 사용하는 메서드
     *
     * @param unit 리본 그룹에 추가할 리본 유닛
     * @param p 리본 유닛 병합 대상 우선순위
     */

    public void addUnit(IRibbonUnit unit, RibbonUnitPriority p) {
        // This requires a non-null desk. The group becomes the unit's focus-out listener.
        desk.addUnit(unit, p);
        unit.setFocusOutListener(this);
    }

    /**
     * 접혀진 리본 UI의 아이콘을 설치하는 메서드
     *
     * @param u 접혀진 리본 UI의 아이콘 표시할 리본 유닛
     */

    public void setRibbonIcon(RibbonIcon u) {
        ribbonIcon = u;
    }

    /**
     * Gallery 존재 여부를 반환하는 메서드
     *
     * @return 현재 그룹에 RibbonGallery Unit이 있는지 여부
     */

    public boolean hasGallery() {
        return hasGallery;
    }

    /**
     * 해당 그룹의 IRibbonUnit간에 구분자를 삽입하는 메서드<br>
     * ',"이 연속되어 반복될 수 있으며 구분자의 시작과 종료 사이에 포함된 유닛들은 하나로 묶여 같은 규칙으로 레이아웃된다
     *
     * @return 추가된 구분자의 인덱스
     */

    public int divideSection() {
        return desk.divideSection();
    }

    /**
     * 그룹내에서 구분자가 시작되는 지점을 표시한다. IRibbonUnit간에 DivideSection이 호출된 후 추가된 유닛들이 속하는 구역의 시작점을 표시하는 용도로 사용된다
     */

    public void startSection() {
        desk.startSection(); // 시작 표시
    }

    /**
     * 그룹내에서 구분자가 끝나는 지점을 표시한다. IRibbonUnit간에 DivideSection이 호출된 후 추가된 유닛들이 속하는 구역의 끝점을 표시하는 용도로 사용된다
     */

    public void endSection() {
        desk.endSection(); // 끝 표시.
    }

    /**
     * 해당 리본 그룹에 속한 RibbonUnit 을 반환한다.
     *
     * @param independsID 현재 리본 그룹이 속한 리본 데이터의 ID
     */

    public List<IRibbonUnit> getRibbonUnits(int independsID) {
        // When there is no desk, popupRibbonGroup must be set, because its desk supplies the
        // units.
        T dest = desk;
        if (dest == null) {
            dest = (T) popupRibbonGroup.getDesk();
        }
        return dest.getRibbonUnits(independsID); // 팝업윈도우에 있는 그룹으로부터 불리워질 때를 대비함.
    }

    public AbstractRibbonGroup<?> getPopupRibbonGroup() {
        return popupRibbonGroup;
    }

    public void setPopupRibbonGroup(AbstractRibbonGroup<?> group) {
        popupRibbonGroup = group;
    }

    /**
     * 현재 리본 그룹의 사이즈 정보
     *
     * @return 리본 그룹의 현재 모드(Large, Small, Icon, Popup)
     */

    public RibbonGroupResizeRule getCurrentResizeRule() {
        return currResizeRule;
    }

    public void setCurrentResizeRule(RibbonGroupResizeRule rule) {
        currResizeRule = rule;
        if (popupRibbonGroup != null) {
            // The popup group mirrors the rule so that both always report the same size mode.
            popupRibbonGroup.setCurrentResizeRule(rule); // 둘은 동일 사이즈 Rule 을 공유
        }
    }

    /**
     * 그룹이 가질 수 있는 크기 변경 규칙 목록을 반환한다.
     *
     * @return 그룹이 가질 수 있는 크기 변경 규칙 목록
     */

    public List<RibbonGroupResizeRule> getResizeRuleSet() {
        // resizeRuleSet must already be set, since unmodifiableList rejects null.
        return Collections.unmodifiableList(resizeRuleSet);
    }

    /**
     * 그룹의 현재 크기 모드 값은 그룹의 크기 변경 규칙이 반환할 수 있는 모드 값과 그 순서가 동일하다.
     * 따라서 메소드를 통해 현재 크기 모드 값을 사용한다면 현재 크기 변경 규칙이 가지는 자신의 모드 값보다 올바른 결과를 얻을 수 있다.<br>
     * 이 값은 크기 변경 규칙 목록 내부의 index 값이다.
     *
     *
     * @return 현재 리본 그룹의 모드 인덱스
     */

    public int getCurrentResizeRuleIndex() {
        // This returns -1 when no rule is current or the current rule is not in the set.
        return resizeRuleSet.indexOf(currResizeRule);
    }

    /**
     * 그룹의 크기 변경 규칙 목록을 설정한다. 가장 우선순위가 높은 크기 변경 규칙을 첫 번째 요소로 해서 설정한다.
     *
     * @param rules 그룹이 가질 수 있는 크기 변경 규칙및 우선 순위
     */

    public void setResizeRuleSet(List<RibbonGroupResizeRule> rules) {
        // This stores a read-only view, so later changes to the caller's list still show through.
        // The consistency check runs here only once a tab is attached. setRibbonTab runs it on
        // attach, so either call order checks the pair.
        resizeRuleSet = Collections.unmodifiableList(rules);
        if (ribbonTab != null) {
            RibbonUtilities.checkResizeRuleSetConsistency(this);
        }
    }

    void setRibbonTab(RibbonTab rt) {
        ribbonTab = rt;
        RibbonUtilities.checkResizeRuleSetConsistency(this);
    }

    /**
     * 리본그룹의 Height 를 반환
     *
     */
    public int getPanelHeight() {
        return desk.getHeight();
    }

    @Override
    public String toString() {
        return "GROUP : " + title;
    }

    /**
     * 리본 유닛에서 발생하는 이벤트에 대해 UI 를 갱신하기위해,
     * 리본 유닛의 RibbonUnitStatusListener 를 등록하는 동작을 수행
     *
     * @param notificationCenter RibbonNotificationCenter Object
     */

    public void registerUnitStatusObservers( RibbonNotificationCenter notificationCenter ) {

        T ribbonGroup = desk;
        if (ribbonGroup == null) {
            ribbonGroup = (T) getPopupRibbonGroup().getDesk();
        }

        for( IRibbonUnit unit : ribbonGroup.getRibbonUnits() ) {
            // Java binds && before ||, so a unit that reports hasToBeNotifiedUpdateStatus() is
            // registered even when it is a CustomRibbonUnit or has no command. Every matching unit
            // is cast to RibbonUnitStatusObserver, so such units must implement it.
            if( !(unit instanceof CustomRibbonUnit) && ( unit.getRibbonCommand() != null ) || unit.hasToBeNotifiedUpdateStatus() ) {
                notificationCenter.registerUnitEnableStatusObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.registerUnitStatusUpdateObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.registerUnitVisibleStatusObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.registerUnitTabChangeObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.registerUnitExecutedObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.registerUnitLocaleStatusObserver( (RibbonUnitStatusObserver)unit );
            }
            if( (unit.getView() instanceof CheckableRelativeLayout) || unit.hasToBeNotifiedUpdateStatus()) {
                notificationCenter.registerUnitCheckStatusObserver( (RibbonUnitStatusObserver)unit );
            }
            if (( unit.getRibbonCommand() instanceof RibbonHidableCommand ) || unit.hasToBeNotifiedUpdateStatus()) {
                notificationCenter.registerUnitHidableStatusObserver( (RibbonUnitStatusObserver)unit );
            }
        }
        // The group itself listens for tab changes so that notifyTabChanged can close an open icon
        // popup.
        notificationCenter.registerUnitTabChangeObserver( this );
    }

    /**
     * 리본 유닛에서 발생하는 이벤트에 대해 UI 를 갱신하기위해 등록했던,
     * 리본 유닛의 RibbonUnitStatusListener 를 해제하는 동작을 수행
     *
     * @param notificationCenter RibbonNotificationCenter Object
     */

    public void unRegisterUnitStatusObservers( RibbonNotificationCenter notificationCenter ) {

        T ribbonGroup = desk;
        if (ribbonGroup == null) {
            ribbonGroup = (T) getPopupRibbonGroup().getDesk();
        }

        for( IRibbonUnit unit : ribbonGroup.getRibbonUnits() ) {
            if( !(unit instanceof CustomRibbonUnit) && ( unit.getRibbonCommand() != null ) || unit.hasToBeNotifiedUpdateStatus() ) {
                notificationCenter.unRegisterUnitEnableStatusObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.unRegisterUnitVisibleStatusObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.unRegisterUnitStatusUpdateObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.unRegisterUnitTabChangeObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.unRegisterUnitExecutedObserver( (RibbonUnitStatusObserver)unit );
                notificationCenter.unRegisterUnitLocaleStatusObserver( (RibbonUnitStatusObserver)unit );
            }
            if( (unit.getView() instanceof CheckableRelativeLayout) || unit.hasToBeNotifiedUpdateStatus() ) {
                notificationCenter.unRegisterUnitCheckStatusObserver( (RibbonUnitStatusObserver)unit );
            }
            if( ( unit.getRibbonCommand() instanceof RibbonHidableCommand ) || unit.hasToBeNotifiedUpdateStatus() ) {
                notificationCenter.unRegisterUnitHidableStatusObserver( (RibbonUnitStatusObserver)unit );
            }
        }
        notificationCenter.unRegisterUnitTabChangeObserver( this );
    }

    /**
     * 리본 유닛에서 사용하는 단축키들을 등록하는 동작을 수행
     *
     * @param notificationCenter RibbonNotificationCenter Object
     */

    public void registerShortCut( RibbonNotificationCenter notificationCenter ) {

        T ribbonGroup = desk;
        if (ribbonGroup == null) {
            ribbonGroup = (T) getPopupRibbonGroup().getDesk();
        }

        for( IRibbonUnit unit : ribbonGroup.getRibbonUnits() ) {
            String shortcut = unit.getShortcut();

            // Every unit receives the shortcut view, including units without a shortcut.
            unit.setShortcutView( mShortcutView );

            if( shortcut != null ) {
                notificationCenter.registerShortcut( shortcut, unit );
            }
        }
    }

    /**
     * 리본 유닛에서 사용하는 단축키들 등록을 해제하는 동작을 수행
     *
     * @param notificationCenter RibbonNotificationCenter Object
     */

    public void unRegisterShortCut( RibbonNotificationCenter notificationCenter ) {

        T ribbonGroup = desk;
        if (ribbonGroup == null) {
            ribbonGroup = (T) getPopupRibbonGroup().getDesk();
        }

        for( IRibbonUnit unit : ribbonGroup.getRibbonUnits() ) {
            String shortcut = unit.getShortcut();
            if( shortcut != null ) {
                // Shortcuts are unregistered by key alone.
                notificationCenter.unRegisterShortcut( shortcut );
            }
        }
    }

    public abstract void updateUI();

    public abstract void restructure();

    public abstract void hideRibbonIconPopup();

    public abstract AbstractRibbonGroup<T> cloneGroup();

    @Override
    public boolean execute( IRibbonUnit unit ) {

        // While locked, nothing is executed and no status update is posted.
        if (isCommandExecutedLocked)
            return false;

        boolean result = false;
        int[] location = { 0, 0 };
        RibbonCommand command = unit.getRibbonCommand();

        if(command != null) {
            // The executing flag brackets the command call and the shortcut reset. It is cleared
            // again before returning.
            ribbonTab.getNotificationCenter().setCommandExcuting(true);
            ribbonTab.getNotificationCenter().unitExecuted(unit);
            RibbonCommandCategory commandCateGory = command.getCommandCategory(unit.getRibbonCommandEvent());

            if(commandCateGory != null) {
                switch (commandCateGory) {
                    case MENU:
                        unit.getUnitViewLocation(location);
                        Rect r = new Rect();
                        int ySpace; // 리본 영역에 있는 메뉴의 경우 y 값의 Offset 을 계산

                        getRootView().getWindowVisibleDisplayFrame(r);

                        // The menu is placed just below the unit, in coordinates of the visible
                        // display frame. For example, a unit at screen y 300 with frame top 50 and
                        // height 80 gives ySpace 330.
                        ySpace = location[1] - r.top;
                        ySpace += unit.getView().getHeight();
                        // MENU and GALLERY_MENU cast the unit to RibbonUnit, so only RibbonUnit
                        // instances may carry commands of these categories.
                        command.registerExecuteStatusListener((RibbonUnit)unit);
                        // The x offset is also made relative to the visible display frame, so the
                        // menu lines up with the unit's left edge.
                        result = command.execute(command.getCommandCategory(unit.getRibbonCommandEvent()), unit.getRibbonCommandEvent(), unit.getView(), this, location[0] - r.left, ySpace);
                        break;
                    case GALLERY_MENU:
                        int[] xyLoc = { 0, 0 };
                        unit.getUnitViewLocation(xyLoc);
                        int[] xy = { 0, 0 };
                        getRootView().getLocationOnScreen(xy);
                        command.registerExecuteStatusListener((RibbonUnit)unit);
                        // Gallery menus use the unit's top-left corner relative to the root view's
                        // screen position, not a point below the unit.
                        result = command.execute(command.getCommandCategory(unit.getRibbonCommandEvent()), unit.getRibbonCommandEvent(), unit.getView(), this, xyLoc[0] - xy[0], xyLoc[1] - xy[1]);
                        break;
                    case FUNCTION:
                        result = command.execute(commandCateGory, unit.getRibbonCommandEvent(), unit.getView());
                        break;
                }
            } else { // 지정된 범주에 없어도 exception 으로
                // A null category throws. Categories other than MENU, GALLERY_MENU and FUNCTION
                // run nothing and leave result false.
                throw new IllegalArgumentException("Category is not defined.");
            }

            // Shortcut hints are hidden after any command whose category is defined.
            if (ribbonTab.isShortcutRevealed()) {
                ribbonTab.revealShortcut(false);
            }

            // The status refresh is posted so it runs after this command call has returned. The
            // notification center is fetched again at run time because it may be null by then.
            new Handler().post( new Runnable() {
            @Override
            public void run() {
                RibbonNotificationCenter notifier = ribbonTab.getNotificationCenter();
                if( notifier != null ) {
                    notifier.updateUnitStatus();
                }
            }
        } );

            ribbonTab.getNotificationCenter().setCommandExcuting(false);
            return result;
        }

        return false;
    }

    // Description Popup Dialog 표시.
    @Override
    public void showDescription(IRibbonUnit sender, String title, String description) {
        // A null description shows nothing. An existing popup is reused and dismissed first if it
        // is showing. hideDescription drops the popup, so the next call creates a new one.
        if(description != null) { // 텍스트가 없는 경우 표시 안함.

            if(mDescriptionPopup != null) {
                if(mDescriptionPopup.isShowing()) {
                    mDescriptionPopup.dismiss();
                }
            } else {
                mDescriptionPopup = new RibbonDescriptionPopup(getContext());
            }

            mDescriptionPopup.setTitle(title);
            mDescriptionPopup.setContents(description);

            int[] location = {0,0};
            sender.getUnitViewLocation(location);
            int[] startPoint = {0,0};
            int xOffset, yOffset;

            if(desk == null) {
                popupRibbonGroup.getDesk().getLocationOnScreen(startPoint);
            } else {
                desk.getLocationOnScreen(startPoint);
            }

            int[] xy = { 0, 0 };
            getRootView().getLocationOnScreen(xy);

            // The x offset is relative to the root view's position on screen.
            xOffset = location[0] - xy[0];
            yOffset = startPoint[1] - xy[1];

            mDescriptionPopup.showAtLocation(this, Gravity.NO_GRAVITY, xOffset, yOffset);
        }
    }
    @Override
    public void hideDescription(IRibbonUnit sender) {
        if( mDescriptionPopup != null && mDescriptionPopup.isShowing() ) {
            mDescriptionPopup.dismiss();
            mDescriptionPopup = null;
        }
    }

    public void setMinimizedIconResource(int iconResource) {
        mMiniMizedIconResId = iconResource;
    }

    /**
     * This needs the shortcut view found in the desk at construction. Hiding it also removes the
     * view's children.
     */
    public void showShortcutView(boolean isShowShortcut) {
        if (isShowShortcut) {
            mShortcutView.setVisibility(View.VISIBLE);
        } else {
            mShortcutView.removeAllViews();
            mShortcutView.setVisibility(View.GONE);
        }
    }

    public void setFocusChangeListener(RibbonGroupFocusChangeListener _listener) {
        mFocusChangeListener = _listener;
    }

    public void setRibbonFocusOutListener(OnRibbonFocusOutListener _listener) {
        mRibbonFocusOutListener = _listener;
    }

    // UnitViewFinder -> Tab -> Group -> Unit -> View 로 가는 Chain 구조
    @Override
    public boolean nextFocus(Rect rect, RibbonKeyDirection d) {
        // In collapsed icon mode the focus goes to the icon unless its popup is open, in which
        // case the popup group handles it. This branch always reports the key as handled.
        if( ribbonIcon != null ) {
            if( !ribbonIcon.isPopupVisible() ) {
                ribbonIcon.getView().requestFocus();
                return true;
            } else {
                popupRibbonGroup.nextFocus( rect, d );
                return true;
            }
        } else {
            IRibbonUnit nextUnit = findNextFocus( rect, d );
            // If no unit qualifies, LEFT, RIGHT and UP are passed to the group focus listener,
            // while DOWN returns false.
            if( nextUnit == null ) {
                if( d == RibbonKeyDirection.LEFT || d == RibbonKeyDirection.RIGHT || d == RibbonKeyDirection.UP ) {
                    if( mFocusChangeListener != null ) {
                        return mFocusChangeListener.nextFocus(this, rect, d );
                    }
                }
            } else {

                // The unit's own focus listener may consume the move, in which case the view is
                // not focused. The unit must be a RibbonUnit.
                RibbonUnit.OnFocusChangeListener l = ((RibbonUnit)nextUnit).getUnitFocusChangeListener();
                boolean consumed = false;

                if (l != null) {
                    consumed = l.OnFocusChange(d, true);
                }

                if(!consumed) {
                    nextUnit.getView().requestFocus();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public void OnRibbonFocusOut( RibbonKeyDirection d ) {
        if( mRibbonFocusOutListener!= null ) {
            mRibbonFocusOutListener.OnFocusOut( d );
        }
    }

    /**
     * Units that are not visible, not enabled or not focusable are skipped. The first match in
     * list order wins, except for LEFT, which scans from the end of the list. The method returns
     * null when nothing matches. Rect edges are compared with float view coordinates, so only
     * exact values count as equal.
     */
    private IRibbonUnit findNextFocus(Rect rect, RibbonKeyDirection d) {

        IRibbonUnit next = null;
        List<IRibbonUnit> listUnits = desk.getRibbonUnits();

        switch(d) {
            case UP :
                for(IRibbonUnit unit : listUnits) {

                    if(unit.getView().getVisibility() != View.VISIBLE || !unit.getView().isEnabled() || !unit.getView().isFocusable())
                        continue;

                    // For UP, a unit qualifies if it shares the left edge or horizontally contains
                    // the rect, and it starts above the rect's top.
                    if( rect.left == unit.getView().getX() || ( rect.left > unit.getView().getX() && rect.right <= (unit.getView().getX() + unit.getView().getWidth() ) ) ) {
                        if (rect.top > unit.getView().getY())
                            return unit;
                    }
                }
                break;
            case DOWN :
                for(IRibbonUnit unit : listUnits) {

                    if(unit.getView().getVisibility() != View.VISIBLE || !unit.getView().isEnabled() || !unit.getView().isFocusable())
                        continue;

                    // For DOWN, a unit qualifies only with the exact same left edge and a start
                    // below the rect's top.
                    if( rect.left == unit.getView().getX()) {
                        if (rect.top < unit.getView().getY())
                            return unit;
                    }
                }
                break;
            case LEFT :
                for(int i = listUnits.size() - 1; i >= 0; i--) {
                    IRibbonUnit unit = listUnits.get(i);
                    View view = listUnits.get(i).getView();

                    if(view.getVisibility() != View.VISIBLE || !view.isEnabled() || !view.isFocusable())
                        continue;

                    // For LEFT, a unit qualifies if it shares the top edge or the rect's bottom
                    // falls within the unit's height, and it starts left of the rect.
                    if( rect.top == view.getY() || ( rect.bottom > view.getY() && rect.bottom <= (view.getY() + view.getHeight() ) ) ) {
                        if (rect.left > view.getX())
                            return unit;
                    }
                }
                break;
            case RIGHT :
                for(IRibbonUnit unit : listUnits) {

                    View view = unit.getView();

                    if(view.getVisibility() != View.VISIBLE || !view.isEnabled() || !view.isFocusable())
                        continue;

                    // For RIGHT, a unit qualifies if it starts at or after the rect's right edge.
                    if( rect.top == view.getY() || ( rect.bottom <= view.getY() + view.getHeight() ) ) {
                        if (rect.right <= view.getX())
                            return unit;
                    }
                }
                break;
        }
        return next;
    }

    /**
     * 상태 추가 - 더미 유닛에서는 확장 런처 기능 필요
     *
     * @param command 타이틀 바 클릭시 수행될 Command 객체
     * @param event 타이틀 Bar 클릭  이벤트
     */

    public void setDummyExpandCommand(RibbonCommand command, RibbonCommandEvent event) {
        mExpandCommand = command;
        mExpandCommandEvent = event;
    }

    @Override
    public void OnChangeStatus(boolean changedEnableStatus) {
        if( mExpand != null ) {
            mExpand.setSelected(changedEnableStatus);
            // This applies only to EXPAND_MENU commands. A false status installs the touch
            // listener through a post, and a true status removes it.
            if( mExpandCommand != null && mExpandCommand.getCommandCategory(mExpandCommandEvent) == RibbonCommandCategory.EXPAND_MENU ) {
                if( !changedEnableStatus ) {
                    new Handler().post( new Runnable() {
                        @Override
                        public void run() {
                            mExpand.setOnTouchListener( new OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if( event.getAction() == MotionEvent.ACTION_DOWN && mExpandCommand != null ) {
                                        mExpand.playSoundEffect(SoundEffectConstants.CLICK);
                                        // A null unit is reported as executed for the expand
                                        // launcher.
                                        ribbonTab.getNotificationCenter().unitExecuted(null);
                                        mExpandCommand.registerExecuteStatusListener(AbstractRibbonGroup.this);
                                        mExpandCommand.execute(RibbonCommandCategory.EXPAND_MENU, mExpandCommandEvent, getTitle());
                                        if(ribbonIcon != null && ribbonIcon.isPopupVisible()) {
                                            ribbonIcon.hidePopup();
                                        }
                                    }
                                    // Returning false leaves the touch event to the view's other
                                    // handlers.
                                    return false;
                                }
                            });
                        }
                    });
                } else {
                    mExpand.setOnTouchListener( null );
                }
            }
        }
        // Any false status detaches this group from the expand command, whether or not mExpand
        // exists.
        if (mExpandCommand != null && !changedEnableStatus) {
            mExpandCommand.unRegisterExecuteStatusListener(this);
        }
    }

    @Override
    public void OnRibbonUnitFired() {
        hideRibbonIconPopup();
    }

    @Override
    public void OnCommandFired() {
    }

    @Override
    public void notifyHidableStatusChanged() {

    }

    @Override
    public void notifyUnitExecuted(IRibbonUnit unit) {

    }
    @Override
    public void notifyCheckStatusChanged() {

    }

    @Override
    public void notifyEnableStatusChanged() {
        if( mExpandCommand != null && desk == null ) {
            popupRibbonGroup.getDesk();
        }
    }

    @Override
    public void notifyVisibleStatusChanged() {

    }

    @Override
    public void notifyTabChanged() {
        if(ribbonIcon != null && ribbonIcon.isPopupVisible()) {
            ribbonIcon.hidePopup();
        }
    }

    @Override
    public void notifyUnitStatusUpdate() {}

    /**
     * The lock affects only execute. The expand launcher's touch handler still runs its command.
     */
    public void lockCommandExecution()
    {
        isCommandExecutedLocked = true;
    }
    public void unlockCommandExecution()
    {
        isCommandExecutedLocked = false;
    }
}
