/*
 * Adapts a flat list of tree entries into a ListView whose visible rows are the top-level entries
 * plus the children of expanded parents. The constructor hangs parentless entries under a hidden
 * root so they count as siblings of each other. getCount rebuilds the visible list from the full
 * list in its stored order, and the position accessors read that rebuilt list, so they reflect the
 * last getCount call. getView inflates a row holding edge lines, an Expander and a content slot
 * that the subclass fills. A click on the Expander, or a call to expandList, toggles an entry,
 * refreshes the list and reports a new depth to the registered listener.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.office.reader.team.R;

import java.util.LinkedList;
import java.util.List;

	/**
	 * Subclasses supply only the per-entry content view. setup must be called before rows are
	 * bound (the tree list view does this in setAdapter); otherwise the indent and the expander
	 * background stay 0.
	 */
	public abstract class UiTreeListAdapter<T> extends BaseAdapter implements View.OnClickListener {
		
		private Context mContext;
		private List<TreeEntry<T>> mEntries;
		private List<TreeEntry<T>> mVisibleEntries;
		private TreeEntry<T> mRootEntry;

		private int mIndent;
	
		private int mExpanderResource;
		
		private OnDegreeChangeListener mOnDepthChangeListener;
		
		public UiTreeListAdapter( Context context, List<TreeEntry<T>> entries) {
			mContext = context;
			mVisibleEntries = new LinkedList<TreeEntry<T>>();
			
			addToRootEntry(entries);
		}
		
		private void addToRootEntry( List<TreeEntry<T>> list) {
			// Attach every top-level entry to a hidden root entry
			mRootEntry = new TreeEntry<T>( null, null);
			mEntries = list;
			
			for( TreeEntry<T> entry : mEntries) {
				if( entry.getParent() == null) {
					mRootEntry.getChildren().add( entry);
					// mParent is assigned directly rather than through setParent, so the root's
					// child list is filled only once and the top-level entries keep depth 0. The
					// root is never put in the full list, so it never shows as a row.
					entry.mParent = mRootEntry;
				}
			}
		}
		
		public final T getItem( int i) {
			return mVisibleEntries.get(i).getItem();
		}
		
		public final TreeEntry<T> getEntry(int i) {
			return mVisibleEntries.get(i);
		}

		/**
		 * The visible list is rebuilt on every call, which is how a toggle reaches the screen
		 * after notifyDataSetChanged.
		 */
		public int getCount() {
			updateVisibleEntries();
			return mVisibleEntries.size();
		}

		public long getItemId(int i) {
			return i;
		}

		public final View getView( int i, View view, ViewGroup parent) {
			View resultView;
			// The click listener is attached only when a row is inflated; recycled rows keep it,
			// and the tag set below tells onClick which row was hit.
			if (view == null) {
				resultView = LayoutInflater.from( mContext).inflate(R.layout.tree_item, parent, false);
				Expander expander = (Expander) resultView.findViewById(R.id.expander);
				expander.setBackgroundResource(mExpanderResource);
				expander.setOnClickListener(this);
			} else {
				resultView = view;
			}

			TreeEntry<T> entry = mVisibleEntries.get(i);
			
			// Set up the tree edges (that is the vertical and horizontal lines and corners)
			LinearLayout edges = (LinearLayout) resultView.findViewById(R.id.edges);
			setupEdges(entry, edges);
			
			// Set up the expander
			Expander expander = (Expander) resultView.findViewById(R.id.expander);
			// The position tag is overwritten on every bind because a recycled row can move to a
			// different position.
			expander.setTag(i);
			expander.setLeaf(entry.isLeaf());
			expander.setExpanded(entry.isExpanded());
			
			if( entry.isLeaf() ) {
				expander.setFocusable(false);
			}
			else {
				expander.setFocusable(true);
			}
			
			// Recomputes the drawable state so the leaf and expanded flags set above reach
			// onCreateDrawableState.
			expander.refreshDrawableState();
			
			// A leaf cannot be toggled, so its click sound is turned off.
			if( expander.mLeaf == true ) {
				expander.setSoundEffectsEnabled( false );
			}
			else {
				expander.setSoundEffectsEnabled( true );
			}
			
			// Set up the item view
			ViewGroup content = (ViewGroup) resultView.findViewById(com.privenex.uilibrary.R.id.content);
			View contentView = content.getChildAt(0);
			content.setTag(i);
			
			// Get rid of the old view
			if(contentView != null ) {
				content.removeView(contentView);
			}
			
			content.setFocusable(true);
			content.addView(getView(entry, contentView, content));
			return resultView;
		}
		
		/**
		 * Builds the content for one entry; convertView is the view this slot held before, or
		 * null, and the returned view is added into parent.
		 */
		public abstract View getView( TreeEntry<T> entry, View convertView, ViewGroup parent);
		
		/**
		 * Only entries with children are toggled. The reported depth is the largest visible depth
		 * plus one if the entry ends up expanded, and minus one otherwise. For example, a largest
		 * depth of 2 with an entry just expanded gives 3, and a click on a leaf with largest depth
		 * 2 gives 1.
		 */
		public void onClick( View v) {
			TreeEntry<T> entry = getEntry((Integer) v.getTag());
			
			if( entry.getChildCount() > 0 ) {
				entry.toggleExpanded();
			}

			notifyDataSetChanged();
			
			int depth = getDepth() + ( entry.isExpanded() ? 1 : -1);
			
			if( mOnDepthChangeListener != null ) {
				mOnDepthChangeListener.onDegreeChanged(depth);
			}
		}
		
		/**
		 * Same toggle and depth report as onClick, but the entry is chosen by list position
		 * instead of a clicked view's tag.
		 */
		public void expandList( int position ) {
			TreeEntry<T> entry = getEntry( position);
			
			if( entry.getChildCount() > 0 ) {			
				entry.toggleExpanded();
			}
			
			notifyDataSetChanged();
			
			int depth = getDepth() + ( entry.isExpanded() ? 1 : -1);
			
			if( mOnDepthChangeListener != null ) {
				mOnDepthChangeListener.onDegreeChanged(depth);
			}
		}
		
		/**
		 * Only the direct parent's expanded flag is checked. Because collapse clears the flag on
		 * every descendant, collapsing an entry hides its whole subtree. Rows come out in the
		 * order of the full list, so that order is the display order.
		 */
		private void updateVisibleEntries() {
			mVisibleEntries.clear();
			for (TreeEntry<T> entry : mEntries) {
				if (entry.getDepth() == 0) {
					mVisibleEntries.add(entry);
				} else {
					if (entry.getParent().isExpanded()) {
						mVisibleEntries.add(entry);
					}
				}
			}
		}
		
		/**
		 * Walks from the entry up to its top-level ancestor and prepends one edge view per depth
		 * level, so a depth-2 entry gets two edges. The entry's own edge is an end corner if it is
		 * the last child and a middle-child piece otherwise. Each ancestor that is not a last
		 * child gets a continuing vertical line, and each ancestor that is a last child gets a
		 * blank spacer.
		 */
		@TargetApi(19)
		private void setupEdges( TreeEntry<T> entry, LinearLayout edges) {
			int depth = entry.getDepth();
			
			edges.removeAllViews();
			
			if( depth == 0 )
				return;
			
			edges.setVisibility(View.VISIBLE);
			
			// Starts true and is cleared after the entry's own edge, so the middle-child piece is
			// used only for the entry itself and ancestors get the plain middle line.
			boolean isLastChild = true;
			// With an indent of 26, each edge is 14 px wide with a 14 px left margin and a -2 px
			// right margin, so every level advances 26 px.
			int marginLeft = (mIndent/2) + 1;
			int marginRight = -2;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mIndent/2 + 1, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins( marginLeft, 0, marginRight, 0);
			
			TreeEntry<T> current = entry;
			// Go through all the entries parents to draw the edges.
			while( depth > 0 ) {
				View edge;
				if( current.equals(entry) &&
						current.isLastChild()) {
					edge = new android.widget.ImageView(mContext);
					((ImageView)edge).setScaleType( ImageView.ScaleType.FIT_START);
					((ImageView)edge).setImageResource( R.drawable.toc_tree_line_end);
					isLastChild = false;
				}
				else if (!current.isLastChild() ) {
					edge = new View( mContext);
				
					if( isLastChild ) {
						edge.setBackgroundResource(R.drawable.toc_tree_line_middle_child);
						isLastChild = false;
					}
					else if( isLastChild == false) {
						edge.setBackgroundResource(R.drawable.toc_tree_line_middle);					
					}
				}
				else{
					edge = new View( mContext);
				}			
				
				// Each edge gets its own copy of lp and is inserted at index 0, so ancestors'
				// edges end up to the left.
				edges.addView( edge, 0, new LinearLayout.LayoutParams(lp));
				
				current = current.getParent();
				// The loop ends at the top-level ancestor because its depth is 0, so the hidden
				// root is never visited.
				depth = current.getDepth();
			}
		}
		
		/**
		 * Returns the largest depth among the visible rows, or 0 when the list is empty.
		 */
		private int getDepth() {
			int depth = 0;
			
			for( TreeEntry<T> entry : mVisibleEntries) {
				if( depth < entry.getDepth()) {
					depth = entry.getDepth();
				}
			}
			return depth;
		}
		
		public Context getContext() {
			return mContext;
		}
		
		void setup(int indent, int expanderResId) {
			mIndent = indent;
			mExpanderResource = expanderResId;
		}
		
		public int getDepthByPosition( int position) {
			return mVisibleEntries.get(position).getDepth();
		}
		
		public int getPositionByEntry( TreeEntry<T> entry) {
			return mVisibleEntries.indexOf(entry);
		}
		
		public void setOnDepthChangeListener( OnDegreeChangeListener listener) {
			mOnDepthChangeListener = listener;
		}
		
		/**
		 * Depth is fixed when the parent is set: 0 with no parent, otherwise the parent's depth
		 * plus one, so a parent must be built before its children.
		 */
		public static class TreeEntry<T> {
			
			private TreeEntry<T> mParent;
		    private int mDepth;
		    private boolean mExpanded;
		    private T mItem;
			private boolean mClick = false;
			private List<TreeEntry<T>> mChildren = new LinkedList<TreeEntry<T>>();
			
			public TreeEntry( T item, TreeEntry<T> parentEntry) {
				setParent(parentEntry);
				mItem = item;
			}
			
			/**
			 * Setting a parent also appends this entry to that parent's child list.
			 */
			void setParent( TreeEntry<T> parentEntry ) {
				mParent = parentEntry;
				
				if( mParent == null) {
					mDepth = 0;
				} else {
					mParent.getChildren().add(this);
					mDepth = parentEntry.getDepth() + 1;
				}
			}
			
			public TreeEntry<T> getParent() {
				return mParent;
			}
			
			public List<TreeEntry<T>> getChildren() {
				return mChildren;
			}
			
			public int getDepth() {
				return mDepth;
			}
			
			public int getChildCount() {
				return mChildren.size();
			}

			public void setItem( T item ) {
				mItem = item;
			}
			
			public T getItem() {
				return mItem;
			}

			public void setExpanded( boolean expanded) {
				mExpanded = expanded;
			}

			public boolean isExpanded() {
				return mExpanded;
			}
			
			public void setClick() {
				mClick = true;
			}
			
			public boolean isClicked(){
				return mClick;
			}
			
			public void toggleExpanded() {
				if( mExpanded ) {
					collapse();
				} else {
					expand();
				}
			}
			
			public void expand() {
				mExpanded = true;
			}
			
			/**
			 * Recurses through every descendant, so expanding the entry again shows only its
			 * direct children.
			 */
			public void collapse() {
				for( TreeEntry<T> entryChild : mChildren) {
					entryChild.collapse();
				}
				
				mExpanded = false;
			}
			
			public boolean isLeaf() {
				return getChildCount() == 0;
			}
			
			/**
			 * Compares this entry with the last element of the parent's child list. equals is not
			 * overridden, so this is an identity check. Top-level entries share the hidden root as
			 * their parent, so only the last of them counts as a last child.
			 */
			public boolean isLastChild() {
				if(getParent()==null){					
					return true;
				}
				
				return getParent().getChildren().get( getParent().getChildCount() - 1).equals(this);				
			}
		}
		
		private interface Expandable {
			public static final int[] EXPANDED_STATE_SET = { R.attr.state_expanded };
			public static final int[] LEAF_STATE_SET = { R.attr.state_leaf };
			
			public void setLeaf( boolean isLeaf);
			public boolean isLeaf();
		}
		
		public static class Expander extends ImageView implements Expandable {
			
			private boolean mExpanded;
			private boolean mLeaf;	
			private Context mContext;
			
			public Expander( Context context, AttributeSet attrs) {
				super( context, attrs);	
				mContext = context;
			}

			/**
			 * Two extra slots are requested for the custom states, and a leaf takes precedence
			 * over expanded. Each of the three cases (leaf, expanded, collapsed) also sets its own
			 * content description.
			 */
			@Override
			public int[] onCreateDrawableState(int extraSpace) {
				final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
				if( isLeaf() ) {
					mergeDrawableStates(drawableState, LEAF_STATE_SET);
					setContentDescription( mContext.getText( R.string.string_filemanager_contextmenu_property_contents));
				} else if( mExpanded ) {
					mergeDrawableStates(drawableState, EXPANDED_STATE_SET);
					setContentDescription( mContext.getText( R.string.string_doc_close_save_confirm_Title));
				} else if( !mExpanded && !isLeaf() ) {
					setContentDescription( mContext.getText( R.string.open));
				}					
				return drawableState;
			}

			@Override
			public void setLeaf( boolean isLeaf) {
				mLeaf = isLeaf;
			}

			@Override
			public boolean isLeaf() {
				return mLeaf;
			}

			public void setExpanded( boolean isExpanded ) {
				mExpanded = isExpanded;
			}

			public boolean isExpanded() {
				return mExpanded;
			}
		}
		
		/**
		 * Receives the new depth after each toggle; the tree list view registers itself in
		 * setAdapter.
		 */
		interface OnDegreeChangeListener {
			void onDegreeChanged( int depth );
		}
	}
