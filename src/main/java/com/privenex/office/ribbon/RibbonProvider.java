package com.privenex.office.ribbon;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.privenex.CommonContext;
import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonCommand;
import com.privenex.akaribbon.rule.RibbonCommandEvent;
import com.privenex.akaribbon.rule.RibbonTab;
import com.privenex.akaribbon.rule.RibbonUnitPriority;
import com.privenex.akaribbon.rule.ui.CustomRibbonGroup;
import com.privenex.akaribbon.rule.ui.RibbonTabGroup;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.command.CommandItem;
import com.privenex.office.ribbon.command.CommandTableManager;
import com.privenex.office.ribbon.function.RibbonSingleFunctionManager;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory;
import com.privenex.office.ribbon.unit.UiMakeUnitFactory.UnitType;
import com.privenex.office.uxcontrol.fragment.UiCommonBaseFragment;
import com.privenex.office.uxcontrol.fragment.UiNavigationController;
import com.privenex.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The ribbon of a document activity: a Home tab whose groups hold the units CommandTableManager
 * lists for the document type (each row's group number is its group, in ascending order), under
 * the tab header. The units follow their commands' state, and the ribbon takes the keyboard:
 * Alt reveals the tab's letter, the letter the units' keys, a unit's key runs it; Back closes an
 * open panel first.
 */
public class RibbonProvider {
	private static final String FUNCTION_MANAGER = "com.privenex.office.ribbon.function.RibbonSingleFunctionManager";
	private static final String UNIT_SHORTCUTS = "123456789ABCDEFGIJKLMNOPQRSTUVWXYZ";
	private static final String TAB_SHORTCUT = "H";
	/** The command table of the text editor, the one document activity the engine does not show. */
	private static final int DOC_TYPE_TEXT = 8;
	private static final String PEN_TOGGLE_GROUP = "pen";
	private static final EnumSet<RibbonCommandEvent> PENS = EnumSet.of(RibbonCommandEvent.PEN_INKMODE_PENCLE, RibbonCommandEvent.PEN_INKMODE_INK,
			RibbonCommandEvent.PEN_INKMODE_HIGHLIGHTER, RibbonCommandEvent.PEN_INKMODE_RULER, RibbonCommandEvent.PEN_INKMODE_ERASER, RibbonCommandEvent.PEN_INKMODE_LASSO);

	/** Units of the editors that no command table lists: edit mode, and the pens in one group. */
	private static final CommandItem[] EDITOR_ITEMS = {
			new CommandItem(RibbonCommandEvent.VIEWMODE_EDIT_MODE, 1, FUNCTION_MANAGER, UnitType.NORMAL, R.drawable.p7_rb_btn_editmode, R.string.string_ribbon_unit_name_edit_mode),
			new CommandItem(RibbonCommandEvent.PEN_INKMODE_PENCLE, 3, FUNCTION_MANAGER, UnitType.CHECKABLE, R.drawable.p7_rb_btn_pen, R.string.string_ribbon_unit_name_pen),
			new CommandItem(RibbonCommandEvent.PEN_INKMODE_INK, 3, FUNCTION_MANAGER, UnitType.CHECKABLE, R.drawable.p7_rb_btn_ink, R.string.string_ribbon_unit_name_ink),
			new CommandItem(RibbonCommandEvent.PEN_INKMODE_HIGHLIGHTER, 3, FUNCTION_MANAGER, UnitType.CHECKABLE, R.drawable.p7_rb_btn_highlighter, R.string.string_ribbon_unit_name_highlighter),
			new CommandItem(RibbonCommandEvent.PEN_INKMODE_RULER, 3, FUNCTION_MANAGER, UnitType.CHECKABLE, R.drawable.p7_rb_btn_ruler, R.string.string_ribbon_unit_name_ruler),
			new CommandItem(RibbonCommandEvent.PEN_INKMODE_ERASER, 3, FUNCTION_MANAGER, UnitType.CHECKABLE, R.drawable.p7_rb_btn_eraser, R.string.string_ribbon_unit_name_eraser),
			new CommandItem(RibbonCommandEvent.PEN_INKMODE_LASSO, 3, FUNCTION_MANAGER, UnitType.CHECKABLE, R.drawable.p7_rb_btn_lasso, R.string.string_ribbon_unit_name_lasso),
			new CommandItem(RibbonCommandEvent.PEN_INKMODE_CLEAR_ALL, 3, FUNCTION_MANAGER, UnitType.NORMAL, R.drawable.p7_rb_btn_clearall, R.string.string_ribbon_unit_name_clear_all),
			new CommandItem(RibbonCommandEvent.PEN_SHOW_HIDE, 3, FUNCTION_MANAGER, UnitType.CHECKABLE, R.drawable.p7_rb_btn_penshow, R.string.string_ribbon_unit_name_pen_show),
			new CommandItem(RibbonCommandEvent.PEN_SETTING, 3, FUNCTION_MANAGER, UnitType.NORMAL, R.drawable.p7_ed_ico_setting, R.string.string_ribbon_unit_name_pen_setting),
	};

	private final UxOfficeBaseActivity mActivity;
	private final View mRibbonView;
	private final RibbonTab mHomeTab;
	private final RibbonTabGroupManager mTabGroupManager;
	private final Map<String, RibbonCommand> mCommands = new HashMap<>();
	/** 0 no shortcut shown, 1 the tabs' letters, 2 the units' keys */
	private int mShortcutLevel;

	public static boolean isUiTypePhone() {
		return DeviceUtil.isPhone(CommonContext.getApplicationContext());
	}

	/**
	 * Builds the ribbon of the document type and puts it under the activity's toolbar; the panel
	 * layer goes over the activity's content.
	 */
	public RibbonProvider(UxOfficeBaseActivity activity) {
		mActivity = activity;
		int docType = activity instanceof UxDocViewerBase ? ((UxDocViewerBase) activity).getDocType() : DOC_TYPE_TEXT;
		CommandTableManager.init(docType);
		CommandTableManager.getInstance(activity).clearCommandHashMap();
		CommandTableManager table = CommandTableManager.getInstance(activity);

		List<CommandItem> items = new ArrayList<>();
		for (RibbonCommandEvent event : RibbonCommandEvent.values()) {
			if (table.getItem(event) != null)
				items.add(table.getItem(event));
		}
		if (activity instanceof UxDocEditorBase)
			items.addAll(Arrays.asList(EDITOR_ITEMS));

		TreeMap<Integer, CustomRibbonGroup> groups = new TreeMap<>();
		Set<Integer> iconed = new HashSet<>();
		int n = 0;
		for (CommandItem item : items) {
			RibbonCommand command = commandOf(item.getClassName());
			// the function manager works on a document shown by the engine only
			if (command instanceof RibbonSingleFunctionManager && !(activity instanceof UxDocViewerBase))
				continue;
			String shortcut = n < UNIT_SHORTCUTS.length() ? UNIT_SHORTCUTS.substring(n, n + 1) : null;
			IRibbonUnit unit = UiMakeUnitFactory.makeUnit(activity, item, command, shortcut);
			if (unit == null)
				continue;
			n++;
			CustomRibbonGroup group = groups.get(item.getGroup());
			if (group == null) {
				group = new CustomRibbonGroup(activity, String.valueOf(item.getGroup()));
				group.setRibbonFocusOutListener(d -> getRibbonTabGroupManager().focusTabHeader());
				groups.put(item.getGroup(), group);
			}
			// the folded group shows the icon and label of its first row that has an icon
			if (item.getIconResId() != 0 && iconed.add(item.getGroup())) {
				group.setMinimizedIconResource(item.getIconResId());
				group.setMinimizedLabelResource(item.getLabelResId());
			}
			if (PENS.contains(item.getoEvent()))
				group.addToggleUnit(unit, RibbonUnitPriority.HIGH, PEN_TOGGLE_GROUP);
			else
				group.addUnit(unit, RibbonUnitPriority.HIGH);
		}
		mHomeTab = new RibbonTab(activity);
		for (CustomRibbonGroup group : groups.values())
			mHomeTab.addGroup(group);

		mRibbonView = LayoutInflater.from(activity).inflate(R.layout.ribbon_frame, null);
		mTabGroupManager = new RibbonTabGroupManager(this, mRibbonView.findViewById(R.id.ribbon_tab_header),
				mRibbonView.findViewById(R.id.ribbon_tab_content), Collections.singletonList(mHomeTab),
				Collections.singletonList(activity.getString(R.string.string_ribbon_tab_name_home)), Collections.singletonList(TAB_SHORTCUT));

		View toolbar = activity.findViewById(R.id.toolbar);
		ViewGroup parent = (ViewGroup) toolbar.getParent();
		parent.addView(mRibbonView, parent.indexOfChild(toolbar) + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ViewStub panelStub = new ViewStub(activity, R.layout.panel_holder);
		panelStub.setId(R.id.stub_panel_holder);
		activity.addContentView(panelStub, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		UiNavigationController.getInstance().setActivity(activity);
	}

	/** One command per class: a ribbon command made for the activity, or a panel's MENU command. */
	@SuppressWarnings("unchecked")
	private RibbonCommand commandOf(String className) {
		if (className == null)
			return null;
		RibbonCommand command = mCommands.get(className);
		if (command != null)
			return command;
		try {
			Class<?> type = Class.forName(className);
			if (UiCommonBaseFragment.class.isAssignableFrom(type))
				command = new UiPanelCommand(mActivity, this, (Class<? extends UiCommonBaseFragment>) type);
			else
				command = (RibbonCommand) type.getConstructor(android.content.Context.class).newInstance(mActivity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("ribbon handler " + className, e);
		}
		mCommands.put(className, command);
		return command;
	}

	/** The row of the command table, or of the editors' own units, that makes the event's unit. */
	public CommandItem getCommandItem(RibbonCommandEvent event) {
		CommandItem item = CommandTableManager.getInstance(mActivity).getItem(event);
		for (int i = 0; item == null && i < EDITOR_ITEMS.length; i++)
			item = EDITOR_ITEMS[i].getoEvent() == event ? EDITOR_ITEMS[i] : null;
		return item;
	}

	public RibbonTabGroupManager getRibbonTabGroupManager() {
		return mTabGroupManager;
	}

	public RibbonTab getCurrentTab() {
		return mTabGroupManager.getCurrentTab();
	}

	/** The editor is still entering its first view mode while its document loads. */
	public boolean getDuringModeChange() {
		return mActivity instanceof UxDocViewerBase && !((UxDocViewerBase) mActivity).m_bLoadComplete;
	}

	/**
	 * Whether the activity's state lets the command run: read mode only from an editor in edit
	 * mode; the others once the document is loaded.
	 */
	public boolean getRibbonCommandActValue(RibbonCommandEvent event) {
		if (event == RibbonCommandEvent.VIEW_READ_MODE)
			return mActivity instanceof UxDocEditorBase && !((UxDocEditorBase) mActivity).isViewerMode();
		return !getDuringModeChange();
	}

	/** Refreshes the units from their commands' state. */
	public void updateRibbonUnitState() {
		getCurrentTab().getNotificationCenter().updateUnitStatus();
	}

	/** The ribbon has no contextual tabs: a change of the selected object changes unit states. */
	public void updateContextualRibbon() {
		updateRibbonUnitState();
	}

	public boolean isShowRibbonContents() {
		return mTabGroupManager.isContentShow();
	}

	public void showRibbonContents(boolean show) {
		mTabGroupManager.setRibbonContentShow(show);
	}

	public boolean isShowLayoutAvaliable() {
		return mRibbonView.getVisibility() == View.VISIBLE;
	}

	public void showLayout(boolean show) {
		mRibbonView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 0 hides the shortcuts, 1 shows the tabs' letters, 2 the current tab's unit keys. */
	void revealShortcuts(int level) {
		mShortcutLevel = level;
		mTabGroupManager.revealShortcut(level == 1);
		if (getCurrentTab().isShortcutRevealed() != (level == 2))
			getCurrentTab().revealShortcut(level == 2);
	}

	/** @return whether the ribbon took the key */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int key = event.getKeyCode();
		boolean up = event.getAction() == KeyEvent.ACTION_UP;
		if (key == KeyEvent.KEYCODE_BACK)
			return up && UiNavigationController.getInstance().onBackButtonPressed();
		if (key == KeyEvent.KEYCODE_ALT_LEFT || key == KeyEvent.KEYCODE_ALT_RIGHT) {
			if (up)
				revealShortcuts(mShortcutLevel == 0 ? 1 : 0);
			return true;
		}
		if (mShortcutLevel == 0 || event.getUnicodeChar() == 0 && key != KeyEvent.KEYCODE_ESCAPE)
			return false;
		if (!up)
			return true;
		String typed = String.valueOf((char) event.getUnicodeChar()).toUpperCase();
		if (key == KeyEvent.KEYCODE_ESCAPE)
			revealShortcuts(0);
		else if (mShortcutLevel == 1) {
			if (mTabGroupManager.runShortcutKeyCheck(typed) == RibbonTabGroup.NO_EQUAL)
				revealShortcuts(0);
		} else {
			getCurrentTab().getNotificationCenter().runShortcut(typed);
			revealShortcuts(0);
		}
		return true;
	}
}
