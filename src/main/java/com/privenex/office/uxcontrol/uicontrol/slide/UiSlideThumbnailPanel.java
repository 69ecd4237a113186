/*
 * The constructor wires the base panel's fields to the activity's views, then each user action is
 * routed into onCommand with the matching engine command. A tap on another row selects that page.
 * A tap on the current page's row opens an inline popup of five labels; their resource ids come
 * back through onClick(int, int, ArrayList) and choose the slide command. The adapter fills each
 * row from the shared item list and records the row view on its item.
 */
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.uxcontrol.uicontrol.common.UiInlinePopupButton;
import com.privenex.office.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnit_DndListControl;
import com.privenex.office.uxcontrol.uiunit.UiUnit_Drawer;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide editor's thumbnail panel: a list of the slides beside the document. A tap goes to a
 * slide, a tap on the current one offers add, delete, duplicate, layout and slide show, a long
 * press drags it to another place, and the holder button opens and closes the panel.
 */
public class UiSlideThumbnailPanel extends UiSlideThumbnailPanelBase implements View.OnClickListener {

	/**
	 * Each label's resource id is also the item id the popup reports, so onClick compares against
	 * these same ids. The slide show entry is handled by the final else.
	 */
	private static final int[] MENU = {R.string.slide_thumbnail_add, R.string.slide_thumbnail_delete,
			R.string.slide_thumbnail_duplicate, R.string.slide_thumbnail_layout, R.string.string_slide_subtoolbar_slideshow_title};

	public UiSlideThumbnailPanel(UxSlideEditorActivity activity) {
		super(activity);
		m_oHolderLayout = activity.findViewById(R.id.slide_thumbnail_holder);
		mThumbHolderButtonInActivity = activity.findViewById(R.id.slide_thumbnail_holder_button);
		mThumbHolderButtonInActivity.setOnClickListener(this);
		mThumbHolderBorderInActivity = new LinearLayout[]{activity.findViewById(R.id.slide_thumbnail_border_start),
				activity.findViewById(R.id.slide_thumbnail_border_end)};
		m_oDrawer = new UiUnit_Drawer(activity.findViewById(R.id.slide_thumbnail_list));
		UiUnit_DndListControl list = new UiUnit_DndListControl(activity, R.id.slide_thumbnail_list, null);
		list.setDropListener(this);
		m_oListControl = list;
		// setItems runs first because the adapter is built on m_oItems.
		setItems(new ArrayList<>());
		m_oAdapter = new ThumbnailAdapter(m_oItems);
		ListView view = (ListView) list.getNativeView();
		view.setAdapter(m_oAdapter);
		view.setOnScrollListener(this);
		view.setOnItemClickListener((parent, item, position, id) -> onItemTap(position, item));
		mThumbnailWidth = activity.getResources().getDimensionPixelSize(R.dimen.slide_thumbnail_width);
		// Height is three quarters of the width: a width of 200 px gives 150 px.
		mThumbnailHeight = mThumbnailWidth * 3 / 4;
		initDragAndDropAnimation();
	}

	private void onItemTap(int position, View item) {
		// Engine page numbers start at 1 and list positions at 0, so page 3 is position 2.
		if (position != m_oCoreInterface.getCurrentPageNumber() - 1) {
			onCommand(null, UiEnum.EUnitCommand.eUC_ItemSelect, position);
			return;
		}
		// Any earlier popup is released before menuPopup is replaced.
		releaseMenuPopup();
		item.getGlobalVisibleRect(mSelectedViewRect);
		menuPopup = new UiInlinePopupButton(m_oActivity, item, MENU, this);
		menuPopup.show();
	}

	@Override
	public boolean onClick(int viewId, int itemId, ArrayList<Integer> path) {
		int current = m_oListControl.getCheckedItemPosition();
		if (itemId == R.string.slide_thumbnail_add) {
			// The position after the checked row is passed, so with row 2 checked the command gets
			// 3.
			onCommand(null, UiEnum.EUnitCommand.eUC_SlideAdd, current + 1, 1);
		} else if (itemId == R.string.slide_thumbnail_delete) {
			onCommand(null, UiEnum.EUnitCommand.eUC_SlideDelete);
		} else if (itemId == R.string.slide_thumbnail_duplicate) {
			onCommand(null, UiEnum.EUnitCommand.eUC_SlideDuplicate);
		} else if (itemId == R.string.slide_thumbnail_layout) {
			// The count is at least 1, so the modulo below never divides by zero.
			int layouts = Math.max(1, m_oCoreInterface.getSlideLayoutCount(0));
			// Steps to the next layout and wraps around: with 4 layouts, current layout 3 sends 4
			// and current layout 4 sends 1.
			onCommand(null, UiEnum.EUnitCommand.eUC_File_PptTypeIndex, 0, m_oCoreInterface.getLayoutSlide() % layouts + 1);
		} else {
			onCommand(null, UiEnum.EUnitCommand.eUc_SlideShow);
		}
		return true;
	}

	/** The holder button opens or closes the panel. */
	@Override
	public void onClick(View v) {
		// One button toggles the panel, choosing close or open from its current visibility.
		onCommand(null, isVisible() ? UiEnum.EUnitCommand.eUC_LeftPanelClose : UiEnum.EUnitCommand.eUC_LeftPanelOpen);
	}

	private class ThumbnailAdapter extends UiCustomAdapter<PageItem> {
		ThumbnailAdapter(List<PageItem> items) {
			super(items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Android passes recycled rows as convertView, so every field is set again on each
			// call.
			View view = convertView != null ? convertView : m_oActivity.getLayoutInflater().inflate(R.layout.slide_thumbnail_item, parent, false);
			PageItem item = getItem(position);
			((ImageView) view.findViewById(R.id.slide_thumbnail_image)).setImageBitmap(item.getThumbnailBitmap());
			((TextView) view.findViewById(R.id.slide_thumbnail_number)).setText(String.valueOf(position + 1));
			// The item records its current row view. A recycled row ends up recorded on whichever
			// item it now shows.
			item.m_oThumnailView = view;
			return view;
		}
	}
}
