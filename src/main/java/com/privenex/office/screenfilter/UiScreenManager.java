/*
 * Builds and wires the screen brightness and filter panels for one activity. The seek bar drives
 * both the window brightness and the filter layer's texture alpha, and filter clicks return
 * through onFilterSelect to the layer. Callers fetch the panels through the getters, which
 * repopulate an empty panel. saveOriginalData must be called before the first filter choice so
 * that turning filters off restores the document's own colors.
 */
package com.privenex.office.screenfilter;

import android.app.Activity;

import androidx.annotation.NonNull;

public class UiScreenManager implements FilterSelectListener{

    private Activity mActivity;

    private UiScreenBrightSeekBar mSeekBar;
    private UiScreenBrightContainer mSeekBarContainer;

    private UiScreenFilterContainer mFilterContainer;

    private UiScreenFilterLayer mFilterLayer;


    public UiScreenManager(@NonNull Activity activity){
        mActivity = activity;

        mSeekBar = new UiScreenBrightSeekBar(mActivity);
        mSeekBarContainer = new UiScreenBrightContainer(mActivity);
        mSeekBarContainer.addSeekBar(mSeekBar, mActivity);

        mFilterLayer = new UiScreenFilterLayer(mActivity);
        // Also inflates the texture stub and copies the paper images, so the activity layout must
        // already contain the stub.
        mFilterLayer.setSeekBar(mSeekBar);
        mFilterContainer = new UiScreenFilterContainer(mActivity);
        mFilterContainer.setListener(this);
    }

    @NonNull
    public UiScreenBrightContainer getScreenBrightContainer() {
        // An empty container only gets the seek bar back; the inflated content is not recreated.
        if (mSeekBarContainer.getChildCount() == 0) {
            mSeekBarContainer.addSeekBar(mSeekBar, mActivity);
        }
        return mSeekBarContainer;
    }

    @NonNull
    public UiScreenFilterContainer getScreenFilterContainer() {
        if (mFilterContainer.getChildCount() == 0) {
            // An emptied filter container is inflated again, and the selection at its last index
            // is restored.
            mFilterContainer.buildContents(mActivity);
        }
        return mFilterContainer;
    }

    public void saveOriginalData() {
        mFilterLayer.saveOriginalData();
    }

    @Override
    public void onFilterSelect(int viewId) {
        mFilterLayer.changeFilterImage(viewId);
    }
}
