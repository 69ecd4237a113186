/*
 * Callback for a value while it changes and once seeking stops.
 */
package com.privenex.office.screenfilter;

interface FilterValueListener {
    void onValueChanged(int value);

    void onStopSeeking(int value);
}
