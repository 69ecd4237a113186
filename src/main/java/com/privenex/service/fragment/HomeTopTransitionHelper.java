/*
 * Slides and fades the home header views up as a RecyclerView scrolls. The header views are the
 * logo, an optional description and the search bar. A running total of vertical scroll is kept in
 * SavedState. onScrolled adds each dy to that total, then updateTransition caps it at the header
 * height and moves each view up by half the capped offset while its alpha falls linearly to zero.
 * The running total only grows from scroll deltas. After a layout change or a restored state, the
 * total is therefore recomputed by comparing a snapshot of the first visible child's adapter
 * position and top offset against a fresh reading.
 */
package com.privenex.service.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.office.reader.team.R;

public class HomeTopTransitionHelper extends RecyclerView.OnScrollListener implements View.OnLayoutChangeListener {

    private View mLogo;
    private View mDescription;
    private View mSearchBar;
    /**
     * mOverallYScrollOffset is the accumulated scroll. The two first-visible fields are the last
     * snapshot that modifyOverallYScrollOffset compares against.
     */
    private SavedState mState =  new SavedState();
    private Handler mHandler = new Handler();
    /**
     * Starts true so that the first onLayoutChange after construction is swallowed.
     */
    private boolean mModifyScrollLock = true;
    private RecyclerView mRecyclerView;
    /**
     * Header height in pixels, the scroll distance at which the header reaches full travel and
     * zero alpha.
     */
    private int fixedHeight;

    HomeTopTransitionHelper(Context context, @NonNull View logo, @Nullable View description, @NonNull View searchBar, RecyclerView recyclerView) {
        fixedHeight = context.getResources().getDimensionPixelSize(R.dimen.home_top_container_height);
        mLogo = logo;
        mDescription = description;
        mSearchBar = searchBar;
        mRecyclerView = recyclerView;
    }

    /**
     * Uses the uncapped total, unlike updateTransition. With a total of 500 and fixedHeight 200
     * this returns -250 while the views sit at -100. Integer division truncates, so a total of 5
     * gives -2.
     */
    public int getComputedTransitionY() {
        return -(mState.mOverallYScrollOffset / 2);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if(0 == dy) return;
        // Always measures mRecyclerView rather than the callback argument, and dx is passed as 0
        // because only vertical travel is tracked.
        updateSaveState(mRecyclerView, 0, dy);
        updateTransition();
    }

    private void updateTransition() {
        float offsetSum = mState.mOverallYScrollOffset;
        // Example with fixedHeight 200: a total of 50 gives translationY -25 and alpha 0.75, and a
        // total of 300 is capped to 200, giving -100 and alpha 0.
        if(offsetSum > fixedHeight) offsetSum = fixedHeight;

        float alpha = offsetSum > fixedHeight ? 0 : 1 - offsetSum / fixedHeight;

        updateFadeTransition(mLogo, -(offsetSum / 2), alpha);
        updateFadeTransition(mDescription, -(offsetSum / 2), alpha);
        updateFadeTransition(mSearchBar, -(offsetSum/2), alpha);

    }

    private void updateFadeTransition(View target, float transitionY, float alpha) {
        // The description view may be null, as the constructor allows.
        if(null == target) return;
        target.setTranslationY(transitionY);
        target.setAlpha(alpha);
    }

    @SuppressWarnings("unused")
    private void updateScaleTransition(View target, float transitionY, float scale) {
        target.setTranslationY(transitionY);
        target.setScaleX(scale);
        target.setScaleY(scale);
    }

    private void modifyOverallYScrollOffset(SavedState savedState) {
        // The copy is needed because savedState can be mState itself, as in onLayoutChange, and
        // updateSaveState overwrites mState's snapshot fields.
        SavedState mBeforeState = savedState.clone();
        // With no children, or a first child that has no adapter position or sits below the list
        // top, the overall offset is left as it was.
        if(!updateSaveState(mRecyclerView, 0, 0)) {
            return;
        }
        if(mBeforeState.mFirstVisiblePosition != mState.mFirstVisiblePosition) {
            int offsetSum = 0;
            // If the first position moved back, for example from 5 to 3, the heights of the first
            // two children now on screen are summed. With two 100-pixel rows, an old offset of 30
            // and a new offset of 10, the difference is 30 + 200 - 10 = 220, and the total drops
            // by 220. If the position moved forward, the difference is negative, the loop does not
            // run, and offsetSum stays 0.
            int diffVisiblePosition = mBeforeState.mFirstVisiblePosition - mState.mFirstVisiblePosition;
            for(int i = 0; i < diffVisiblePosition; ++i) {
                View v = mRecyclerView.getChildAt(i);
                if(null != v) {
                    offsetSum += v.getHeight();
                }
            }
            diffVisiblePosition = mBeforeState.mFirstVisibleOffset + offsetSum - mState.mFirstVisibleOffset;
            mState.mOverallYScrollOffset =  mBeforeState.mOverallYScrollOffset - diffVisiblePosition;
        }
        else if(mBeforeState.mFirstVisibleOffset != mState.mFirstVisibleOffset) {
            // Same first item but a different offset: an old offset of 30 and a new offset of 10
            // lower the total by 20.
            int diffVisibleOffset = mBeforeState.mFirstVisibleOffset - mState.mFirstVisibleOffset;
            mState.mOverallYScrollOffset = mBeforeState.mOverallYScrollOffset - diffVisibleOffset;
        }
        else
            mState.mOverallYScrollOffset = mBeforeState.mOverallYScrollOffset;
    }

    /**
     * Adds dy to the total even when the snapshot then fails. Returns true only when the first
     * child has an adapter position and its decorated top is at or above the list top. A top of
     * -40 is stored as an offset of 40. The list must have a layout manager.
     */
    private boolean updateSaveState(RecyclerView rv, int dx, int dy) {
        mState.mOverallYScrollOffset += dy;
        if(rv.getChildCount() > 0) {
            View v = rv.getChildAt(0);
            int childPosition = rv.getChildAdapterPosition(v);
            if(childPosition == RecyclerView.NO_POSITION)
                return false;
            int childOffset = -rv.getLayoutManager().getDecoratedTop(v);
            if(childOffset < 0)
                return false;
            mState.mFirstVisiblePosition = childPosition;
            mState.mFirstVisibleOffset = childOffset;
            return true;
        }
        return false;
    }


    /**
     * Returns the live state object, so the Parcelable reflects the current scroll when it is
     * written.
     */
    public Parcelable onSaveInstanceState() {
        return mState;
    }

    /**
     * States of any other type are ignored. The recompute is posted to the handler so that it runs
     * in a later message, not during the restore call.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if(state instanceof SavedState) {
            final SavedState mBeforeState = (SavedState)state;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    modifyOverallYScrollOffset(mBeforeState);
                    updateTransition();
                }
            });
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(mModifyScrollLock) {
            mModifyScrollLock = false;
            return;
        }
        // Skips the change when the old bounds had zero width or height, which is the case when a
        // view is laid out for the first time.
        if(0 == oldRight || 0 == oldBottom)
            return;

        modifyOverallYScrollOffset(mState);
        updateTransition();
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order: position, offset,
     * overall.
     */
    static class SavedState implements Parcelable, Cloneable {

        public static final Parcelable.Creator<SavedState> CREATOR =  new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };

        public int mFirstVisiblePosition;
        public int mFirstVisibleOffset;
        public int mOverallYScrollOffset;

        public SavedState() { }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mFirstVisiblePosition);
            dest.writeInt(mFirstVisibleOffset);
            dest.writeInt(mOverallYScrollOffset);

        }

        SavedState(Parcel parcel) {
            mFirstVisiblePosition = parcel.readInt();
            mFirstVisibleOffset = parcel.readInt();
            mOverallYScrollOffset = parcel.readInt();
        }

        public SavedState(SavedState other) {
            mFirstVisiblePosition = other.mFirstVisiblePosition;
            mFirstVisibleOffset = other.mFirstVisibleOffset;
            mOverallYScrollOffset = other.mOverallYScrollOffset;
        }

        /**
         * Copies the fields by hand without calling super.clone(), so no
         * CloneNotSupportedException can be thrown.
         */
        public SavedState clone() {
            SavedState clonedState = new SavedState();
            clonedState.mFirstVisiblePosition = mFirstVisiblePosition;
            clonedState.mFirstVisibleOffset = mFirstVisibleOffset;
            clonedState.mOverallYScrollOffset = mOverallYScrollOffset;
            return clonedState;
        }
    }
}
