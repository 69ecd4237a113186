package com.privenex.service.wrapper;

/**
 * An activity that hosts one action fragment, as a dialog or in a drawer panel.
 */
public interface IPOWrapper {
}
