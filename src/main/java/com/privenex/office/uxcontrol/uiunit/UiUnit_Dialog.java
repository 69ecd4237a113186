package com.privenex.office.uxcontrol.uiunit;

/**
 * A dialog built from UI units.
 */
public class UiUnit_Dialog extends UiUnitView {
}
