/*
 * Callback that is given the id of the view picked as a filter.
 */
package com.privenex.office.screenfilter;

interface FilterSelectListener {
    void onFilterSelect(int viewId);
}
