/*
 * A ListView that accepts only tree adapters, reads an expander background and an indent from its
 * XML attributes, and in setAdapter passes both to the adapter while registering itself as the
 * depth listener. When the adapter reports a depth at or past a threshold, the list scrolls
 * horizontally by one indent per extra level.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privenex.office.reader.team.R;

	public class UiTreeListView extends ListView implements UiTreeListAdapter.OnDegreeChangeListener {
		
		Context mContext;
		private static final int DEFAULT_INDENT = 26;
		private static final int DEPTH_START_SCROLLING = 5;
		
		private int mExpanderResource;
		private int mIndent;
		
		private UiTreeListAdapter<?> mAdapter;
		
		public UiTreeListView( Context context, AttributeSet attrs) {
			super( context, attrs);	
			mContext = context;
			TypedArray a = mContext.obtainStyledAttributes( attrs, R.styleable.TreeListView );
			
			// Indices 0 and 1 read the styleable attributes by position. A missing indent falls
			// back to 26 px, and a missing expander resource leaves 0.
			mExpanderResource = a.getResourceId( 0, 0);
			// Default indent in pixels
			mIndent = (int) a.getDimension( 1, DEFAULT_INDENT);
			a.recycle();
			
			setSelector(android.R.color.transparent);
			setDividerHeight(0);
			setItemsCanFocus(true);
		}
		
		@Override
		public void setAdapter( ListAdapter baseAdapter) {
			// null is allowed and clears the adapter without calling setup.
			if( baseAdapter != null && !(baseAdapter instanceof UiTreeListAdapter)) {
				throw new IllegalArgumentException( "adapter must be a UiTreeListAdapter");
			}
			
			mAdapter = (UiTreeListAdapter<?>) baseAdapter;
			if( mAdapter != null) {
				mAdapter.setup(mIndent, mExpanderResource);
				mAdapter.setOnDepthChangeListener(this);
			}
			super.setAdapter(baseAdapter);
		}
		
		@Override
		public UiTreeListAdapter<?> getAdapter() {
			return mAdapter;
		}
		
		@Override
		public Object getItemAtPosition( int position ) {
			// Returns the tree item rather than its entry, and null for a negative position.
			return (mAdapter == null || position < 0) ? null : mAdapter.getItem(position);
		}
		
		@Override
		public void onDegreeChanged( int degree) {
			// For example, with the default indent a depth of 7 scrolls 52 px to the right, and
			// any depth below 5 returns to x 0. The vertical scroll position is kept either way.
			if( degree >= DEPTH_START_SCROLLING) {
				scrollTo(mIndent * (degree - DEPTH_START_SCROLLING), getScrollY());
			} else {
				scrollTo(0, getScrollY());
			}
		}
	}
