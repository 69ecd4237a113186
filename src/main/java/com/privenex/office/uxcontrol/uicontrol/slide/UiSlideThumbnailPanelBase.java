/*
 * Keeps a slide editor's thumbnail strip in step with the core engine's pages, with one PageItem
 * per slide plus a static list of master and layout items. Thumbnails load lazily: indexes go into
 * m_anThumbnailLoadingQueue, and m_oUiUpdateHandler pops them one at a time and asks the core
 * interface for the image using a 1-based page number. setThumbnailImage stores each result and
 * posts the next request, so the queue drains as a chain. Engine notices about inserted, deleted
 * and moved slides arrive as handler messages with 1-based numbers; they are applied to m_oItems
 * and each m_nIndex is renumbered. Key presses, list commands, scroll stops and drag-and-drop
 * drops all reach setCurrentIndex, which checks the item, scrolls to it and schedules a scan for
 * missing thumbnails.
 */
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.uxcontrol.fragment.slide.UiSlideShowMenuFragment;
import com.privenex.office.uxcontrol.uicontrol.common.UiInlinePopupButton;
import com.privenex.office.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.office.uxcontrol.uiunit.UiUnit_DndListControl;
import com.privenex.office.uxcontrol.uiunit.UiUnit_DndListControlBase;
import com.privenex.office.uxcontrol.uiunit.UiUnit_Drawer;
import com.privenex.util.EditorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class UiSlideThumbnailPanelBase extends GestureDetector.SimpleOnGestureListener
		implements AbsListView.OnScrollListener,
		UDM.USER_DEFINE_MESSAGE, UiInlinePopupButton.IUiInlinePopupButtonClickListener, UiUnitView.OnCommandListener,
		UiUnit_DndListControlBase.DropListener {

	private final static String LOG_CAT = "UiSlideThumbnailPanelBase";

	/**
	 * Handles keys only while an item is checked; returning true consumes the key so it does not
	 * reach other listeners.
	 */
	class ThumbnailKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Despite its name, nCount holds the checked position, and a negative value means
			// nothing is checked, so the key is passed on.
			int nCount = m_oListControl.getCheckedItemPosition();

			if (nCount < 0)
				return false;

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				// Editing shortcuts are consumed here.
				case KeyEvent.KEYCODE_C:
				case KeyEvent.KEYCODE_D:
				case KeyEvent.KEYCODE_M:
				case KeyEvent.KEYCODE_V:
				case KeyEvent.KEYCODE_X:
				case KeyEvent.KEYCODE_FORWARD_DEL:
					return true;
				// Returning false lets S continue to other handlers while the other editing
				// letters above are swallowed.
				case KeyEvent.KEYCODE_S:
					return false;
				case KeyEvent.KEYCODE_MOVE_HOME:
					// Home with no modifier keys selects the first slide; the work is posted so
					// that it runs after the current key dispatch finishes.
					if (event.getMetaState() == 0) {
						v.post(new Runnable() {
							@Override
							public void run() {
								m_oListControl.scrollToPosition(0);
								m_oListControl.setItemChecked(0);
								m_oCoreInterface.setDisplayPage(0);
								// A second scroll and an adapter refresh run 300 ms after the
								// first, re-applying the position to the list.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										m_oListControl.scrollToPosition(0);
										m_oAdapter.notifyDataSetChanged();
									}
								}, 300);
							}
						});
						return true;
					}
					break;
				case KeyEvent.KEYCODE_MOVE_END:
					if (event.getMetaState() == 0) {
						v.post(new Runnable() {
							@Override
							public void run() {
								// The last position is count minus one, so with 12 slides the list
								// scrolls to, checks and displays position 11.
								int nLastPos = m_oListControl.getCount() - 1;
								m_oListControl.scrollToPosition(nLastPos);
								m_oListControl.setItemChecked(nLastPos);
								m_oCoreInterface.setDisplayPage(nLastPos);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										m_oListControl.scrollToPosition(nLastPos);
										m_oAdapter.notifyDataSetChanged();
									}
								}, 300);
							}
						});
						return true;
					}
					break;
				// F10 is consumed whether or not Shift is held; every branch under this case
				// returns true.
				case KeyEvent.KEYCODE_F10:
					if (event.isShiftPressed()) {
						if (m_oAdapter == null)
							return true;

						PageItem currentItem = m_oAdapter.getItem(nCount);
						if (currentItem == null)
							return true;

						return true;
					}
					return true;
				}
			}

			// Key-up events, keys not listed above, and Home or End pressed with a modifier all
			// reach here unconsumed.
			return false;
		}
	}

	/**
	 * Entry in the master and layout thumbnail list; m_nSlideMasterIndex groups entries by master,
	 * and m_oThumbnail stays null until setMasterThumbnailImage fills it.
	 */
	public static class MasterPageItem implements Parcelable
	{
		public int m_nIndex;
		public int m_nSlideMasterIndex;
		public int m_nSlideLayoutIndex;
		public Bitmap m_oThumbnail;
		public boolean m_bIndicatorSelected = false;
		public boolean m_bSelected;
		public boolean m_bMasterLayout = false;

		public MasterPageItem(int index, int slideMasterIndex, boolean masterLayout) {
			m_nIndex = index;
			m_nSlideMasterIndex = slideMasterIndex;
			m_bMasterLayout = masterLayout;
		}

		public MasterPageItem(Parcel in) {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<MasterPageItem> CREATOR = new Creator<MasterPageItem>()
		{
			public MasterPageItem createFromParcel(Parcel in)
			{
				return new MasterPageItem(in);
			}

			public MasterPageItem[] newArray(int size)
			{
				return new MasterPageItem[size];
			}
		};

		/**
		 * Writes the master index, then the bitmap via writeValue, then the selected flag as 1 or
		 * 0.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(this.m_nSlideMasterIndex);
			dest.writeValue(this.m_oThumbnail);
			dest.writeInt(this.m_bSelected ? 1 : 0);
		}

		public Bitmap getThumbnailBitmap()
		{
			return m_oThumbnail;
		}

		public void setThumbnailBitmap(final Bitmap oBitmap)
		{
			m_oThumbnail = oBitmap;
		}

		public boolean getIndicatorSelected()
		{
			return m_bIndicatorSelected;
		}

		public void setIndicatorSelected(final boolean indicatorSelected)
		{
			this.m_bIndicatorSelected = indicatorSelected;
		}

		public boolean isMasterLayout() { return m_bMasterLayout; }
	}

	/**
	 * One slide in the strip; m_nIndex is the 0-based slide position, and a null thumbnail marks
	 * the slide as still needing a load for the scan and setCurrentIndex.
	 */
	public static class PageItem implements Parcelable {
		public int m_nIndex;
		private Bitmap m_oThumbnail;
		public View m_oThumnailView;
		/**
		 * Set by drop on the item that was dragged to its new position.
		 */
		public boolean m_bMoved = false;
		public boolean m_bSelected;
		public boolean m_bIndicatorSelected = false;
		/**
		 * m_bIsHide is set through updateHideData and m_bTransition through showTransitionIcon;
		 * both only change what the adapter draws.
		 */
		public boolean m_bIsHide = false;
		public boolean m_bTransition = false;

		public PageItem(int index, Bitmap thumbnail) {
			m_nIndex = index;
			m_oThumbnail = thumbnail;
		}

		public PageItem(Parcel in) {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<PageItem> CREATOR = new Creator<PageItem>()
		{
			public PageItem createFromParcel(Parcel in)
			{
				return new PageItem(in);
			}

			public PageItem[] newArray(int size)
			{
				return new PageItem[size];
			}
		};

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeInt(this.m_nIndex);
			dest.writeValue(this.m_oThumbnail);
			dest.writeInt(this.m_bMoved ? 1 : 0);
			dest.writeInt(this.m_bSelected ? 1 : 0);
		}

		public Bitmap getThumbnailBitmap()
		{
			return m_oThumbnail;
		}

		public void setThumbnailBitmap(final Bitmap oBitmap)
		{
			m_oThumbnail = oBitmap;
		}

		/**
		 * Returns a boxed Boolean autoboxed from the primitive field, so the result is never null.
		 */
		public Boolean getIndicatorSelected()
		{
			return m_bIndicatorSelected;
		}

		public void setIndicatorSelected(final boolean indicatorSelected)
		{
			this.m_bIndicatorSelected = indicatorSelected;
		}
	}

	public boolean isVerticalDirection() {
		return mVerticalDirection;
	}

	public void setVerticalDirection(boolean verticalDirection) {
		this.mVerticalDirection = verticalDirection;
	}

	protected boolean mVerticalDirection;
	/**
	 * Width and height sent with every getThumbNail request made by the handler.
	 */
	protected int mThumbnailWidth;
	protected int mThumbnailHeight;
	protected Button mThumbHolderButtonInActivity;
	protected LinearLayout[] mThumbHolderBorderInActivity;
	/**
	 * activityBgHandling sets this to true when the panel is hidden and to false when it is shown.
	 */
	public boolean mIsThumnailPanelHolderButtonOpen;
	protected UiSlideColorPalleteDialogFragment mBackgroundColorDialog = null;
	protected UiSlideShowMenuFragment mSlideShowMenuDialog = null;
	protected UiInlinePopupButton menuPopup;
	/**
	 * Passed as the parent rectangle to the background colour dialog when its position is
	 * recalculated.
	 */
	protected final Rect mSelectedViewRect = new Rect();

	private static int SLIDE_MASTERIMAGE_WIDTH = 84;

	protected final int m_nBeforeScrollPos = -1;

	protected UiUnit_Drawer m_oDrawer;

	protected final UxDocViewerBase m_oActivity;

	protected Animation m_oOutgoingAnimation;

	protected Animation m_oSlideMoveAnimation;

	protected final CoCoreFunctionInterface m_oCoreInterface = CoCoreFunctionInterface.getInstance();

	protected final UiSlideThumbnailPanelBase m_oThis;

	protected UiUnit_DndListControl m_oMasterListControl;

	private BaseAdapter mLayoutThunmailAdapter;

	protected UiUnit_DndListControlBase m_oListControl;

	protected LinearLayout m_oHolderLayout;

	protected UiCustomAdapter<PageItem> m_oAdapter;

	/**
	 * Static, so it is shared by every panel; each constructor call replaces it with a new empty
	 * list, and getSlideMasterPageItems returns whichever list was assigned last.
	 */
	private static ArrayList<MasterPageItem>	m_oSlideMasterItems;

	/**
	 * One PageItem per page, with m_nIndex equal to list position; it is assigned through setItems
	 * and is not null-checked before use, so it must be set before createView or any handler
	 * message runs.
	 */
	protected ArrayList<PageItem> m_oItems;

	protected boolean m_bPossiblePaste = false;

	protected boolean m_bAddButtonLongClick = false;

	/**
	 * Position where updateNextThumbnailIfAbsent begins scanning; it is set to the first gap found
	 * and reset to 0 when a scan finds none.
	 */
	protected int mLatestModifyCheckPageIndex = 0;

	protected Handler m_oHandler;

	/**
	 * Both handlers bind to the Looper of the thread running the constructor, so the panel must be
	 * built on a thread that has one.
	 */
	protected final Handler m_oUiUpdateHandler;

	/**
	 * Slot in m_oSlideMasterItems that the next setMasterThumbnailImage result fills.
	 */
	private int m_nReqeustThumbIndex = 0;

	/**
	 * When true, queueing and master thumbnail results work on m_oSlideMasterItems and the layout
	 * adapter instead of the page list.
	 */
	private boolean ThumnailLayoutMode = false;

	/**
	 * addQueue covers 5 pages before and 10 after its start page, as traced there.
	 */
	static private final int THUMBNAIL_LOADING_QUEUE_PRELOAD_COUNT = 5;

	static private final int THUMBNAIL_LOADING_QUEUE_POST_LOAD_COUNT = 10;

	protected final GestureDetector m_oGestureDetector;

	/**
	 * Holds 0-based page indexes in page mode, or master item positions in master and layout mode;
	 * the head entry is requested next.
	 */
	protected final ArrayList<Integer> m_anThumbnailLoadingQueue;

	OnSlideThumbnailPanelListener interactionListener;

	public interface OnSlideThumbnailPanelListener {
		void willShowThumbnailPanelMenuPopup(UiSlideThumbnailPanelBase panel);

		void onClickStartSlideShow();
	}

	public UiSlideThumbnailPanelBase(final UxDocViewerBase activity) {
		m_oActivity = activity;

		m_oThis = this;

		// This object is the gesture listener, since the class extends SimpleOnGestureListener.
		m_oGestureDetector = new GestureDetector(this);

		m_anThumbnailLoadingQueue = new ArrayList<Integer>();

		m_oHandler = new Handler();
		m_oUiUpdateHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Restart the search for visible items without a thumbnail.
					case -1314: {
						// Dropping any pending scan or next-request message and the queue keeps
						// restarts from stacking; for example, several updateThumbnailsNeeded
						// calls result in one scan.
						removeAllMessage();
						m_anThumbnailLoadingQueue.clear();
						updateNextThumbnailIfAbsent();
					}
					break;
					// Request the next queued thumbnail.
					case -283: {
						// Each result passes through setThumbnailImage, which posts this message
						// again, so only one queued request is outstanding and the title progress
						// stays on until the queue is empty.
						if (m_anThumbnailLoadingQueue.size() > 0) {
							removeAllMessage();
							m_oActivity.showTitleProgress(true);
							int nUpdateID = m_anThumbnailLoadingQueue.remove(0);

							// The core takes 1-based page numbers, so queue entry 4 requests page
							// 5.
							m_oCoreInterface.getThumbNail(nUpdateID + 1, mThumbnailWidth, mThumbnailHeight);
						} else {
							m_oActivity.showTitleProgress(false);
						}
					}
					break;
					// Request the thumbnail of a single index.
					case -256: {
						removeAllMessage();
						m_anThumbnailLoadingQueue.clear();
						// A single request bypasses the queue and clears it, so queued entries are
						// dropped until a later scan or queue rebuild.
						int nIndex = msg.getData().getInt("nIndex");

						m_oCoreInterface.getThumbNail(nIndex + 1, mThumbnailWidth, mThumbnailHeight);
					}
					break;
					// Sync the item list with the page count.
					case -280: {
						if (m_oCoreInterface == null || m_oItems.size() == 0)
							return;

						final int nNewPageNum = m_oCoreInterface.getPageCount();

						// checkItems(false) only appends, so for 10 items and 12 pages it adds
						// items for indexes 10 and 11.
						if (m_oItems.size() != nNewPageNum) {
							checkItems(false);
							if (m_oAdapter != null)
								m_oAdapter.notifyDataSetChanged();
						}
					}
					break;
					// Slide moved.
					case -773: {
						final Bundle items = msg.getData();

						// The message carries 1-based numbers; moving page 3 to page 1 becomes
						// list positions 2 and 0.
						int nFromIndex = items.getInt("nFrom") - 1;
						int nToIndex = items.getInt("nTo") - 1;

						if (nFromIndex == nToIndex) {
							break;
						}

						// If either position is outside the list, the whole list is rebuilt from
						// the engine and a full scan (-1314) is queued instead of moving one
						// entry.
						if (m_oItems.size() <= nFromIndex || m_oItems.size() <= nToIndex) {
							checkItems(true);
							if (m_oAdapter != null)
								m_oAdapter.notifyDataSetChanged();

							m_oActivity.m_oHandler.sendEmptyMessage(-258);
							UiSlideThumbnailPanelBase.this.m_oUiUpdateHandler.sendEmptyMessage(-1314);
							break;
						}

						moveThumbnail(nFromIndex, nToIndex);

						setCurrentIndex(nToIndex, true);
						m_oActivity.m_oHandler.sendEmptyMessage(-258);
					}
					break;
					// Slide deleted.
					case -772: {
						// Converting to 0-based, removing the entry and decrementing the following
						// indexes keeps m_nIndex equal to position; the selection then follows the
						// engine's current page.
						final int nIndex = msg.getData().getInt("nIndex") - 1;

						if (m_oItems.size() > nIndex) {
							m_oItems.remove(nIndex);
							for (int i = nIndex; i < m_oItems.size(); ++i)
								m_oItems.get(i).m_nIndex--;
						}

						final int Idx = m_oCoreInterface.getCurrentPageNumber() - 1;
						setCurrentIndex(Idx, true);
						m_oActivity.m_oHandler.sendEmptyMessage(-258);
					}
					break;
					// Slide inserted.
					case -771: {
						final int nIndex = msg.getData().getInt("nIndex") - 1;
						// Using >= allows appending at the end: with 5 items, page 6 becomes index
						// 5 and is added after the last item.
						if (m_oItems.size() >= nIndex) {
							m_oItems.add(nIndex, new PageItem(nIndex, null));

							// The checked position moves down by one to follow the shift, then
							// setCurrentIndex checks the new slide.
							final int currentCheckedPosition = m_oListControl.getCheckedItemPosition();
							m_oListControl.setItemChecked(currentCheckedPosition + 1);

							for (int i = nIndex + 1; i < m_oItems.size(); ++i)
								m_oItems.get(i).m_nIndex++;

							setCurrentIndex(nIndex, true);
							// The new slide goes to the queue head, and -283 requests its
							// thumbnail at once.
							addQueueSingle(nIndex);
							m_oActivity.m_oHandler.sendEmptyMessage(-258);
							UiSlideThumbnailPanelBase.this.m_oUiUpdateHandler.sendEmptyMessage(-283);
						} else {
							m_oActivity.m_oHandler.sendEmptyMessage(-258);
						}
					}
					break;
					// Rebuild the loading queue from the first visible item.
					case -776: {
						if (m_anThumbnailLoadingQueue.size() > 0)
							m_anThumbnailLoadingQueue.clear();

						// addQueue takes a 1-based start, so the 0-based first visible position is
						// raised by one.
						UiSlideThumbnailPanelBase.this.addQueue(m_oListControl.getFirstVisiblePosition() + 1);
						UiSlideThumbnailPanelBase.this.m_oUiUpdateHandler.sendEmptyMessage(-283);
					}
					break;
					// Load the layout thumbnails.
					case -777: {
						UiSlideThumbnailPanelBase.this.setThumnailInsertLayout();
					}
					break;
				}
			}

		};

		// The master list's view visibility is what isSlideMasterMode tests.
		m_oMasterListControl = new UiUnit_DndListControl(m_oActivity, 0, null);

		m_oSlideMasterItems = new ArrayList<MasterPageItem>();

	}

	public void setInteractionListener(OnSlideThumbnailPanelListener listener) {
		this.interactionListener = listener;
	}


	/**
	 * A copy is made because an Android Message can be enqueued only once; obtainMessage also
	 * targets it at m_oUiUpdateHandler.
	 */
	public void sendMessage(Message Msg) {
		Message Send = m_oUiUpdateHandler.obtainMessage();
		Send.what = Msg.what;
		Send.setData(Msg.getData());

		m_oUiUpdateHandler.sendMessage(Send);
	}

	/**
	 * Requests master and layout page info only while the panel is visible and master items exist;
	 * the returned images are stored by setMasterThumbnailImage.
	 */
	public void setThumnailInsertLayout(){
		if(!isVisible()){
			return;
		}

		if ( m_oSlideMasterItems.size() <= 0){
			return;
		}

		// Once the cursor has passed the last item, nothing more is requested if the first item
		// already has an image; otherwise loading restarts from item 0.
		if(m_nReqeustThumbIndex >= m_oSlideMasterItems.size()){
			if (m_oSlideMasterItems.get(0).m_oThumbnail != null) return;
			else m_nReqeustThumbIndex = 0;
		}

		ArrayList<Integer> master = new ArrayList();
		for(int i = 0; i<m_oSlideMasterItems.size(); i++){
			int nMasterIndex = m_oSlideMasterItems.get(i).m_nSlideMasterIndex;
			master.add(nMasterIndex);
		}
		// The set removes repeated masters and the sort orders them, so master indexes 0,0,1,1,1
		// give 0 then 1.
		ArrayList<Integer> MasterPageRe = new ArrayList<Integer>(new HashSet<Integer>(master));
		Collections.sort(MasterPageRe);
		for(final int nMasterIndex : MasterPageRe){
			final int nMasterLayoutCount =m_oCoreInterface.getSlideLayoutCount(nMasterIndex);
			m_oCoreInterface.getSlideMasterPageInfo(m_oActivity, nMasterIndex);
			// Master info is requested immediately, while that master's layout pages are requested
			// in a runnable posted to m_oHandler, which runs after this loop finishes.
			m_oHandler.post(new Runnable(){
				@Override
				public void run() {
					UiSlideThumbnailPanelBase.this.getSlideLayoutPageInfo(nMasterIndex, nMasterLayoutCount);
				}
			});
		}
	}
	/**
	 * Layout pages are numbered from 2 to count plus one, so a master with 3 layouts requests 2, 3
	 * and 4.
	 */
	private void getSlideLayoutPageInfo(int nMasterIndex, int nMasterLayoutCount){
		for(int i = 2; i<= nMasterLayoutCount+1; i++) {
			m_oCoreInterface.getSlideLayoutPageInfo(m_oActivity, nMasterIndex, i);
		}
	}


	/**
	 * Master mode means the master list's native view is visible; that view must exist once the
	 * master list control is set.
	 */
	public boolean isSlideMasterMode()
	{
		if((m_oMasterListControl != null) && (m_oMasterListControl.getNativeView().getVisibility() == View.VISIBLE)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Has an effect only in master or layout mode; the first visible master row is converted to
	 * addQueue's 1-based start.
	 */
	public void addSlideThumbnailQueue() {
		if((isSlideMasterMode()) || (ThumnailLayoutMode)) {
			UiSlideThumbnailPanelBase.this.addQueue(m_oMasterListControl.getNativeView().getFirstVisiblePosition() + 1);
		}
	}

	/**
	 * nStartIndex is a 1-based page number; the method returns at once if no page items exist, in
	 * master mode too.
	 */
	public void addQueue(int nStartIndex) {

		if (m_oItems.size() == 0)
			return;

		// With 30 pages and start 12, the window runs from 7 to 22; a start of 3 gives -2, which
		// the next check raises to 1.
		int nStartIdx = nStartIndex - THUMBNAIL_LOADING_QUEUE_PRELOAD_COUNT;
		int nEndIdx = nStartIndex + THUMBNAIL_LOADING_QUEUE_POST_LOAD_COUNT;

		if (nStartIdx <= 1)
			nStartIdx = 1;

		if (nEndIdx > m_oCoreInterface.getPageCount())
			nEndIdx = m_oCoreInterface.getPageCount();

		if (nStartIndex < nStartIdx)
			nStartIndex = nStartIdx;

		if (nStartIndex > nEndIdx)
			nStartIndex = nEndIdx;

		// In master or layout mode the window is replaced by the whole master item list, queued as
		// it is; page numbers are queued as 0-based indexes.
		boolean masterMode = ThumnailLayoutMode || isSlideMasterMode();
		// In master mode the second loop below never runs, because nStartIdx is at least 1 and
		// nStartIndex becomes 1; for example, 4 master items queue 0, 1, 2, 3.
		if(masterMode) {
			nStartIndex = 1;
			nEndIdx = m_oSlideMasterItems.size();
		}

		// Entry 0 is appended first on every call that gets past the empty check.
		m_anThumbnailLoadingQueue.add(0);

		// Forward part first: for start 12 and end 22 this queues indexes 11 to 21.
		for (int i = nStartIndex; i <= nEndIdx; ++i) {
			if (i <= 0)
				break;

			if(masterMode && m_oSlideMasterItems.size() <= i)
				break;

			if (!m_anThumbnailLoadingQueue.contains(masterMode ? i : i - 1))
				m_anThumbnailLoadingQueue.add(masterMode ? i : i - 1);
		}

		// Then the part behind the start: pages 7 to 11 become indexes 6 to 10, so they load after
		// the forward pages.
		for (int i = nStartIdx; i < nStartIndex; ++i) {
			if (i <= 0)
				break;

			if(masterMode && m_oSlideMasterItems.size() <= i)
				break;

			if (!m_anThumbnailLoadingQueue.contains(masterMode ? i : i - 1))
				m_anThumbnailLoadingQueue.add(masterMode ? i : i - 1);
		}
	}

	/**
	 * Returns the shared list itself, so callers see and affect the panel's entries.
	 */
	public static ArrayList<MasterPageItem> getSlideMasterPageItems(){
		return m_oSlideMasterItems;
	}

	/**
	 * Stores the adapter that setMasterThumbnailImage refreshes, then posts -777 to request layout
	 * thumbnails.
	 */
	public void setThumnailLayoutMode(boolean bMode, BaseAdapter mAdapter){
		ThumnailLayoutMode = bMode;
		mLayoutThunmailAdapter = mAdapter;
		m_oUiUpdateHandler.sendEmptyMessage(-777);
	}
	/**
	 * Posts -776, which rebuilds the queue from the first visible row.
	 */
	public void setThumnailLayoutMode(boolean bMode){
		ThumnailLayoutMode = bMode;
		m_oUiUpdateHandler.sendEmptyMessage(-776);
	}

	public void createView() {
		checkItems(false);
	}

	public ArrayList<PageItem> getItems() {
		return m_oItems;
	}

	public void setItems(ArrayList<PageItem> items) {
		m_oItems = items;
	}

	/**
	 * With true the list is cleared and rebuilt; either way pages without an item get a PageItem
	 * whose index equals its position, so 3 items and 5 pages add indexes 3 and 4.
	 */
	protected void checkItems(boolean bCreate) {
		if (bCreate == true)
			m_oItems.clear();

		for (int i = m_oItems.size(); i < m_oCoreInterface.getPageCount(); ++i)
			m_oItems.add(new PageItem(i, null));

	}

	/**
	 * Acts only when the requested state differs from the drawer's; showing selects the engine's
	 * current page first, and hiding only releases the popup here.
	 */
	public void show(boolean bShow) {

		if (bShow && !m_oDrawer.isVisible()) {
			UiSlideThumbnailPanelBase.this.setCurrentIndex(m_oCoreInterface.getCurrentPageNumber() - 1, false);
			m_oDrawer.show(bShow);
			m_oHolderLayout.setVisibility(View.VISIBLE);

			activityBgHandling(bShow);

			m_oListControl.getNativeView().requestFocus();

			m_oActivity.m_oHandler.sendEmptyMessage(-1316);
			m_oActivity.updatePanelShadowVisible();
		} else if (!bShow && m_oDrawer.isVisible()) {
			releaseMenuPopup();
		}
	}

	public boolean isThumbnailHolderButtonOpen() {
		return mIsThumnailPanelHolderButtonOpen;
	}

	/**
	 * Expects at least two border views; the description and the open flag are set to the state
	 * opposite to the panel's.
	 */
	protected void activityBgHandling(final boolean bShow) {
		mThumbHolderBorderInActivity[0].setBackgroundResource(android.R.color.transparent);
		mThumbHolderBorderInActivity[1].setBackgroundResource(android.R.color.transparent);

		if (bShow) {
			mThumbHolderButtonInActivity.setContentDescription(m_oActivity.getResources().getString(R.string.string_doc_close_save_confirm_Title));
			mIsThumnailPanelHolderButtonOpen = false;

		} else {
			mThumbHolderButtonInActivity.setContentDescription(m_oActivity.getResources().getString(R.string.open));
			mIsThumnailPanelHolderButtonOpen = true;
			m_oHolderLayout.setVisibility(View.GONE);
			m_oActivity.showTitleProgress(false);
			m_oActivity.updatePanelShadowVisible();
		}
	}

	protected void onCalculatePosition(){
		if (mBackgroundColorDialog != null) {
			mBackgroundColorDialog.setParentRect(mSelectedViewRect);
			mBackgroundColorDialog.onCalculatePosition();
		}
	}
	public void onLocaleChanged() {
		// Popup 관련 작업 중단 & 메모리 해제
		releaseMenuPopup();
	}
	public void hideMenuPopup() {
		if (null == menuPopup) {
			return;
		}

		if (menuPopup.isShowing()) {
			menuPopup.hide();
		}
	}
	public void releaseMenuPopup() {
		if (null == menuPopup) {
			return;
		}
		menuPopup.hide();
		menuPopup = null;
	}
	public void showHolderButton(boolean show) {

		if (mThumbHolderButtonInActivity == null) {
			return;
		}
		if (show)
			mThumbHolderButtonInActivity.setVisibility(View.VISIBLE);
		else
			mThumbHolderButtonInActivity.setVisibility(View.GONE);
	}

	/**
	 * Shows the holder layout and button while leaving the panel in its closed state.
	 */
	public void showButtonOnly() {
		m_oHolderLayout.setVisibility(View.VISIBLE);
		activityBgHandling(false);
		showHolderButton(true);
		m_oActivity.updatePanelShadowVisible();
	}

	/**
	 * Selection, showing and refreshing run in a posted runnable, after the current message
	 * finishes.
	 */
	public void showPanel2() {
		m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				UiSlideThumbnailPanelBase.this.setCurrentIndex(m_oCoreInterface.getCurrentPageNumber() - 1, false);
				m_oDrawer.show(true);
				m_oHolderLayout.setVisibility(View.VISIBLE);
				activityBgHandling(true);
				m_oListControl.getNativeView().requestFocus();
				UiSlideThumbnailPanelBase.this.updateItemsAndThumbnails();
				m_oActivity.updatePanelShadowVisible();
			}
		});
	}

	/**
	 * Hiding is deferred to a posted runnable here; showPanelOnlyNoThread does the same steps
	 * immediately. The holder button follows bShow in both.
	 */
	public void showPanelOnly(final boolean bShow) {
		if (bShow && !m_oDrawer.isVisible()) {
			m_oDrawer.show(true);
			m_oHolderLayout.setVisibility(View.VISIBLE);
			activityBgHandling(true);
			m_oActivity.updatePanelShadowVisible();
		} else if (!bShow && m_oDrawer.isVisible()) {
			releaseMenuPopup();
			m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
			m_oHandler.post(new Runnable() {
				@Override
				public void run() {
					m_oHolderLayout.setVisibility(View.GONE);
					m_oDrawer.show(bShow);
					activityBgHandling(bShow);
					m_oActivity.showTitleProgress(false);
					m_oActivity.updatePanelShadowVisible();
				}
			});
		}
		showHolderButton(bShow);
	}

	public void showPanelOnlyNoThread(final boolean bShow) {
		if (bShow && !m_oDrawer.isVisible()) {
			m_oDrawer.show(true);
			m_oHolderLayout.setVisibility(View.VISIBLE);
			activityBgHandling(true);
			m_oActivity.updatePanelShadowVisible();
		} else if (!bShow && m_oDrawer.isVisible()) {
			releaseMenuPopup();
			m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
			m_oHolderLayout.setVisibility(View.GONE);
			m_oDrawer.show(bShow);
			activityBgHandling(bShow);
			m_oActivity.showTitleProgress(false);
			m_oActivity.updatePanelShadowVisible();
		}
		showHolderButton(bShow);
	}



	/**
	 * Puts the index at the head so it loads next; an index already in the queue keeps its place.
	 */
	protected void addQueueSingle(int nUpdateIdx) {
		if (!m_anThumbnailLoadingQueue.contains(nUpdateIdx))
			m_anThumbnailLoadingQueue.add(0, nUpdateIdx);
	}


	public View getNativeView() {
		return m_oHolderLayout;
	}

	/**
	 * Checks one screenful of items starting at mLatestModifyCheckPageIndex rather than at the
	 * first visible row; if rows 10 to 17 are visible, up to 8 items are checked.
	 */
	protected void updateNextThumbnailIfAbsent() {
		if (m_oListControl.getNativeView() == null) {
			mLatestModifyCheckPageIndex = 0;
			return;
		}

		int nFirstVisiblePos = m_oListControl.getFirstVisiblePosition();
		final int nCountPerScreen = m_oListControl.getLastVisiblePosition() - nFirstVisiblePos + 1;

		if (nCountPerScreen <= 0)
			return;

		// The scan stops at the first item without a bitmap, remembers it and requests it alone
		// through -256; an exception from the adapter ends the scan without a request.
		int nCount = mLatestModifyCheckPageIndex;
		for (int i = 0; i < nCountPerScreen; ++i, ++nCount) {

			if (nCount >= m_oCoreInterface.getPageCount() || nCount >= m_oListControl.getCount())
				break;
			PageItem item;

			try {
				item = m_oAdapter.getItem(nCount);
			} catch (IndexOutOfBoundsException e) {
				return;
			} catch (NullPointerException e) {
				return;
			}

			if (item != null && item.getThumbnailBitmap() == null) {
				mLatestModifyCheckPageIndex = nCount;
				updateThumbnail(nCount);
				return;
			}
		}

		mLatestModifyCheckPageIndex = 0;
	}

	/**
	 * nIndex is 0-based; out-of-range indexes leave the list unchanged but still advance the
	 * queue.
	 */
	public void setThumbnailImage(final int nIndex, final Bitmap oBitmap) {
		if (m_oItems.size() > nIndex) {
			final PageItem item = m_oItems.get(nIndex);
			item.setThumbnailBitmap(oBitmap);
			m_oItems.set(nIndex, item);
			if (m_oAdapter != null)
				m_oAdapter.notifyDataSetChanged();
		}

		// Removing before sending leaves at most one pending next-request message.
		m_oUiUpdateHandler.removeMessages(-283);
		m_oUiUpdateHandler.sendEmptyMessage(-283);
	}

	/**
	 * Results are assigned by arrival order through m_nReqeustThumbIndex; in layout mode each
	 * result advances the cursor and refreshes the layout adapter, otherwise the page adapter is
	 * refreshed.
	 */
	public void setMasterThumbnailImage(final int nIndex, final Bitmap thumnail) {
		if((isSlideMasterMode()) || (ThumnailLayoutMode)) {
			if ( m_oSlideMasterItems.size() > m_nReqeustThumbIndex ) {
				final MasterPageItem item = m_oSlideMasterItems.get(m_nReqeustThumbIndex);
				item.m_oThumbnail = thumnail;
				m_oSlideMasterItems.set(m_nReqeustThumbIndex, item);

				if(ThumnailLayoutMode){
					mLayoutThunmailAdapter.notifyDataSetChanged();
					m_nReqeustThumbIndex++;
				}
				else{

					if(m_oAdapter != null)
						m_oAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Drops every pending handler message, so no queued request reaches the core after this call.
	 */
	public void ThumbnailFinalize() {
		m_oUiUpdateHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Removes only the scan and next-request messages; single-index and list-change messages stay
	 * queued.
	 */
	protected void removeAllMessage() {
		m_oUiUpdateHandler.removeMessages(-1314);
		m_oUiUpdateHandler.removeMessages(-283);
	}

	/**
	 * A negative index is ignored, which covers engine page number 0 becoming -1; nothing happens
	 * while the adapter is null or empty.
	 */
	public void setCurrentIndex(final int a_nIndex, final boolean force) {
		if (a_nIndex < 0) {
			return;
		}

		if(m_oAdapter != null && m_oAdapter.getCount() != 0) {
			if (this.m_oListControl.getCheckedItemPosition() != a_nIndex || force) {
				this.setSelectedItem(a_nIndex);
				this.m_oAdapter.notifyDataSetChanged();
			}

			// The scroll waits 10 ms, so it runs after the adapter refresh above.
			this.m_oListControl.getNativeView().postDelayed(new Runnable() {
				@Override
				public void run() {
					m_oListControl.scrollToPosition(a_nIndex);
				}
			}, 10);

			if (m_oItems.size() > a_nIndex && m_oItems.get(a_nIndex).getThumbnailBitmap() != null) {
				return;
			}

			// When the slide has no bitmap, the scan starts 5 items earlier, clamped at 0: index
			// 12 scans from 7 and index 3 from 0, after the 300 ms delay.
			mLatestModifyCheckPageIndex = a_nIndex - 5;
			if (mLatestModifyCheckPageIndex < 0)
				mLatestModifyCheckPageIndex = 0;
			updateThumbnailsNeeded();
		}
	}

	/**
	 * When the outgoing animation ends, the drawer is hidden and the panel state is set to closed.
	 */
	protected void initDragAndDropAnimation() {
		m_oOutgoingAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_outgoing_animation);
		m_oSlideMoveAnimation = AnimationUtils.loadAnimation(m_oActivity, R.anim.thumbnail_move_animation);

		m_oOutgoingAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				m_oDrawer.show(false);
				activityBgHandling(false);
				m_oActivity.showTitleProgress(false);
			}
		});
	}

	/**
	 * In this class updateAddButtonLayout returns false, so the page count is synced only when an
	 * override returns true.
	 */
	public void updateItems() {
		if (UiSlideThumbnailPanelBase.this.updateAddButtonLayout())
			m_oUiUpdateHandler.sendEmptyMessage(-280);
	}

	public void updateThumbnail(int nUpdateIdx) {
		EditorUtil.sendUserMessage(m_oUiUpdateHandler, -256, "nIndex", nUpdateIdx);
	}

	/**
	 * Scans after 300 ms; repeated calls each post a message, but the first to run removes the
	 * rest.
	 */
	public void updateThumbnailsNeeded() {
		m_oUiUpdateHandler.sendEmptyMessageDelayed(-1314, 300);
	}

	public void updateMasterThumbnail(int nUpdateIdx) {
		EditorUtil.sendUserMessage(m_oUiUpdateHandler, -776, "nIndex", nUpdateIdx);
	}


	public void updateItemsAndThumbnails() {
		updateAddButtonLayout();

		if (m_oAdapter != null)
			m_oAdapter.notifyDataSetChanged();
	}

	/**
	 * An out-of-range index or an unchanged flag returns early, so the adapter is refreshed only
	 * on a real change.
	 */
	public void updateHideData(final int nIndex, boolean bHide) {
		if (nIndex >= m_oItems.size() || m_oItems.get(nIndex).m_bIsHide == bHide)
			return;

		m_oItems.get(nIndex).m_bIsHide = bHide;

		if (m_oAdapter == null)
			return;

		m_oAdapter.notifyDataSetChanged();
	}

	/**
	 * Page number 0 sets the flag on every slide; otherwise the number is 1-based, so page 4
	 * updates item 3.
	 */
	public void showTransitionIcon(int nPageNumber, boolean bExistTransitionInfo) {
		if (nPageNumber == 0) {
			for (int i = 0; i < m_oItems.size(); ++i)
				m_oItems.get(i).m_bTransition = bExistTransitionInfo;
		} else {
			int nPageIdx = nPageNumber - 1;
			if (nPageIdx >= m_oItems.size() || m_oItems.get(nPageIdx).m_bTransition == bExistTransitionInfo)
				return;

			m_oItems.get(nPageIdx).m_bTransition = bExistTransitionInfo;
		}

		if (m_oAdapter == null)
			return;

		m_oAdapter.notifyDataSetChanged();
	}

	public boolean isVisible() {
		if (m_oDrawer == null)
			return false;
		return m_oDrawer.isVisible();
	}

	public void hideFormatPanel() {

		if (mBackgroundColorDialog != null && mBackgroundColorDialog.isShowingDialogFragment())
			mBackgroundColorDialog.dismiss();

		if (mSlideShowMenuDialog != null && mSlideShowMenuDialog.isSlideShowMenuShowing())
			mSlideShowMenuDialog.dismiss();
	}

	/**
	 * Renumbers before moving the entry: moving 4 to 1 gives item 4 index 1 and items 1 to 3
	 * indexes 2 to 4, then the entry is placed at position 1.
	 */
	protected void moveThumbnail(int nFromIndex, int nToIndex) {
		if (nFromIndex > nToIndex) {
			if (nFromIndex < m_oItems.size()) {
				m_oItems.get(nFromIndex).m_nIndex = nToIndex;

				for (int i = nToIndex; i < nFromIndex; ++i)
					m_oItems.get(i).m_nIndex++;
			}
		} else {
			if (nFromIndex < m_oItems.size()) {
				m_oItems.get(nFromIndex).m_nIndex = nToIndex;
				for (int i = nFromIndex + 1; i <= nToIndex; ++i)
					m_oItems.get(i).m_nIndex--;
			}
		}
		// nToIndex must be at most the list size minus one for the add to keep the moved entry
		// inside the list.
		final PageItem rep = m_oItems.remove(nFromIndex);
		m_oItems.add(nToIndex, rep);
	}

	/**
	 * a_anData[0] is a 1-based page number; later items are shifted before the new item is
	 * inserted, so indexes stay equal to positions.
	 */
	public void OnPptSlideexInsert(int[] a_anData) {
		int index = a_anData[0] - 1;

		for (int i = index; i < m_oItems.size(); i++)
			m_oItems.get(i).m_nIndex++;

		PageItem item = new PageItem(index, null);
		m_oItems.add(index, item);

		m_oCoreInterface.setDisplayPage(index - 1);

		m_oCoreInterface.setDisplayPage(index);
		setCurrentIndex(index, true);

	}

	/**
	 * In this class the command reaches the default branch, which only clears
	 * m_bAddButtonLongClick.
	 */
	public void addSlide() {
		onCommand(null, UiEnum.EUnitCommand.eUC_SlideAddTypeSelect);
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCMD, Object... a_oParams) {
		switch (a_eCMD) {
			case eUC_ItemSelect:
				// The 0-based list position is passed to setDisplayPage as is, as in the Home and
				// End key paths.
				int nPosition = (Integer) a_oParams[0];
				m_oListControl.scrollToPosition(nPosition);
				m_oCoreInterface.setDisplayPage(nPosition);
				break;
			// Open and close commands cast the activity to UxSlideEditorActivity, so they need the
			// panel to be hosted by that activity.
			case eUC_LeftPanelOpen:
			case eUC_BottomPanelOpen:
				((UxSlideEditorActivity) m_oActivity).setThumbnailPanelShowFalg(true);
				m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						show(true);
						m_oActivity.updatePanelShadowVisible();
					}
				});
				updateItemsAndThumbnails();
				break;
			case eUC_LeftPanelClose:
			case eUC_BottomPanelClose:
				((UxSlideEditorActivity)m_oActivity).setThumbnailPanelShowFalg(false);
				m_oActivity.getSurfaceView().setBackgroundResource(R.color.doc_bg_color);
				m_oHandler.post(new Runnable() {
					@Override
					public void run() {
						m_oHolderLayout.setVisibility(View.GONE);
						m_oDrawer.show(false);
						activityBgHandling(false);
						m_oActivity.showTitleProgress(false);
						m_oActivity.m_oHandler.sendEmptyMessage(-787);
						m_oActivity.updatePanelShadowVisible();
					}
				});
				break;
			case eUC_SlideAdd:{
				int nInsertPosition = (Integer) a_oParams[0];
				int nInsertLayout = (Integer)a_oParams[1];

				m_oCoreInterface.insertSlide(nInsertPosition, nInsertLayout);
			}
			break;
			case eUC_SlideDelete:
			{
				int nSize = m_oItems.size();
				// The last remaining slide is never deleted.
				if ( nSize <= 1)
					return;

				int getPos = m_oListControl.getCheckedItemPosition();

				m_oCoreInterface.deleteSlide();

				for (int i = getPos + 1 ; i < nSize; i++)
					m_oItems.get(i).m_nIndex--;

				m_oItems.remove(getPos);

				if (m_oAdapter != null)
					m_oAdapter.notifyDataSetChanged();

				// If the deleted slide was last, the new last slide is selected; with 5 slides,
				// deleting position 4 selects 3, while deleting position 2 selects 2, the slide
				// that moved up.
				if (getPos == m_oItems.size())
				{
					m_oCoreInterface.setDisplayPage(getPos - 1);

					setCurrentIndex(getPos - 1, true);
				}
				else
				{
					m_oCoreInterface.setDisplayPage(getPos);

					setCurrentIndex(getPos, true);
				}
			}
			break;
			case eUC_File_PptTypeIndex:
				int nMasterIndex = (Integer) a_oParams[0];
				int nLayoutIndex = (Integer) a_oParams[1];
				// Nothing changes when the engine's layout slide value already equals the
				// requested master index.
				if(m_oCoreInterface.getLayoutSlide() == nMasterIndex)
				{
					break;
				}
				else
				{

					m_oCoreInterface.changeSlideLayout(nMasterIndex,nLayoutIndex);
					int nCurIndex = m_oListControl.getCheckedItemPosition();
					// Clearing the bitmap marks the checked slide as missing, so a later scan
					// requests a new thumbnail.
					m_oItems.get(nCurIndex).m_oThumbnail = null;
					if (m_oAdapter != null)
						m_oAdapter.notifyDataSetChanged();


					break;
				}
			case eUC_SlideDuplicate:
				int nCurIndex = m_oListControl.getCheckedItemPosition();

				m_oCoreInterface.duplicateSlide();

				break;
			case eUc_SlideShow:
				showSlideShowMenu();
				break;

			default:
				break;
		}

		m_bAddButtonLongClick = false;
	}


	protected void setSelectedItem(final int a_nPosition) {
		m_oListControl.setItemChecked(a_nPosition);
	}

	@Override
	public boolean onClick(int viewId, int ItemID, ArrayList<Integer> a_oPath) {
		return true;
	}

	public boolean updateAddButtonLayout() {
		return false;
	}

	public void setSlideBackgroundColor(int a_backgroundColor){
		if (mBackgroundColorDialog != null)
			mBackgroundColorDialog.setSlideBackgroundColor(a_backgroundColor);
	}

	public boolean isVisibleSlideInsertDialog(){
		  return false;
	}

	public void setOpenOrClose(boolean bOpen) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scrolling and flings cancel pending loads; at rest, scanning restarts from the
		// first visible row after 300 ms.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				removeAllMessage();

				mLatestModifyCheckPageIndex = m_oListControl.getFirstVisiblePosition();
				updateThumbnailsNeeded();

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				removeAllMessage();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				removeAllMessage();
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Positions are 0-based list positions; the local list is updated first, then the engine moves
	 * and displays the slide.
	 */
	@Override
	public void drop(int nFrom, int nTo) {

		if (nFrom == nTo)
			return;

		moveThumbnail(nFrom, nTo);
		m_oItems.get(nTo).m_bMoved = true;
		m_oCoreInterface.moveSlide(nFrom, nTo);
		m_oCoreInterface.setDisplayPage(nTo);
		setCurrentIndex(nTo, true);
	}

	/**
	 * Runs in a posted runnable: the list control is re-initialised, the items are rebuilt from
	 * the page count, and scanning starts at the first visible row.
	 */
	public void refreshAll() {
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				initListControl();
				updateItemsAndThumbnails();
				checkItems(true);
				mLatestModifyCheckPageIndex = m_oListControl.getFirstVisiblePosition();
				updateThumbnailsNeeded();
				setCurrentIndex(UiSlideThumbnailPanelBase.this.m_oCoreInterface.getCurrentPageNumber() - 1, false);
			}
		});
	}

	/**
	 * Does the same re-initialisation and rebuild as refreshAll but synchronously, without the
	 * scan or the reselection.
	 */
	public void updateInitListControl() {
		this.initListControl();
		this.checkItems(true);
	}


	/**
	 * Empty here, so in this class refreshAll and updateInitListControl only rebuild the items.
	 */
	public void initListControl(){}

	protected Rect getInlinePopupViewRect(View a_View) {
		return new Rect();
	}

	public UiUnit_DndListControlBase getListControl(){
		return m_oListControl;
	}


	/**
	 * Starts the slide show from index 0 through the activity, which must be a
	 * UxSlideEditorActivity.
	 */
	public void showSlideShowMenu(){
	   ((UxSlideEditorActivity)m_oActivity).playSlideShow(0);
	}
}
