package com.privenex.office.uxcontrol.uiunit;

/**
 * A UI unit that reports commands to an OnCommandListener.
 */
public class UiUnitView {
	public interface OnCommandListener {
		void onCommand(UiUnitView view, UiEnum.EUnitCommand command, Object... args);
	}
}
