package com.privenex.office.ribbon.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonCommand;
import com.privenex.akaribbon.rule.ui.RibbonUnit;
import com.privenex.office.reader.team.R;
import com.privenex.office.ribbon.command.CommandItem;

/**
 * Makes the ribbon unit of a command table row.
 */
public class UiMakeUnitFactory {
	public enum UnitType {
		/** a button opening a panel, labelled with the command's title */
		FONT_SIZE, FONT_FACE,
		/** controls of their own shown in the phone ribbon */
		FONT_SIZE_PANEL, ZOOM_PANEL, SCREEN_BRIGHT, SCREEN_FILTER,
		NORMAL, CHECKABLE
	}

	/**
	 * @return the unit, or null when the row has nothing to show: a control without a handler
	 */
	public static IRibbonUnit makeUnit(Context context, CommandItem item, RibbonCommand command, String shortcut) {
		switch (item.getUnitType()) {
			case NORMAL:
			case CHECKABLE:
			case FONT_SIZE:
			case FONT_FACE:
				return makeButtonUnit(context, item, command, shortcut);
			default:
				return null;
		}
	}

	private static IRibbonUnit makeButtonUnit(Context context, CommandItem item, final RibbonCommand command, String shortcut) {
		View view = LayoutInflater.from(context).inflate(item.getUnitType() == UnitType.CHECKABLE ? R.layout.ribbon_unit_checkable : R.layout.ribbon_unit_normal, null);
		if (item.getIconResId() != 0)
			((ImageView) view.findViewById(R.id.icon)).setImageResource(item.getIconResId());
		else
			view.findViewById(R.id.icon).setVisibility(View.GONE);

		RibbonUnit unit = new RibbonUnit(context, view);
		unit.setCommand(command, item.getoEvent(), shortcut);
		if (item.getLabelResId() != 0) {
			unit.setTextWithResId(item.getLabelResId());
		} else {
			final TextView text = view.findViewById(R.id.text);
			text.setText(command.getTitle(item.getoEvent()));
			unit.setOnUpdateUnitStatusListener(u -> text.setText(command.getTitle(u.getRibbonCommandEvent())));
		}
		return unit;
	}
}
