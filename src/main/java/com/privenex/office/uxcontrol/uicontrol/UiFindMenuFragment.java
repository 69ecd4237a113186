/*
 * Shows the search options popup below the action bar: match case, and whole words only, which is
 * relabelled entire cell for XLS and XLSX. onCreateView builds the two checkable items from the
 * given states, attaches the adapter, and sometimes adds a button that switches between find and
 * replace modes. It then creates or reuses the PopupWindow and positions it. Tapping a row flips
 * its check and reports the new value to the OnConfigurationChangeListener according to the row's
 * position. A touch outside the popup, a locale change or a forwarded key event dismisses it, and
 * an orientation change dismisses it and shows it again.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.TargetScreenDpi;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

import java.util.ArrayList;

public class UiFindMenuFragment implements AdapterView.OnItemClickListener, E.EV_DOCEXTENSION_TYPE
{
    private Handler         m_oHandler = new Handler();
    private ArrayList<FindListItem> m_oItems;
    private Activity        m_oActivity;

    private boolean         mbReplaceMode;
    private View            m_oPopupWindowParentView;
    private PopupWindow     mPopupWindow = null;
    private FindMenuListAdaptor adapter;
    /**
     * A no-op default that the constructor always replaces with the listener passed in.
     */
    private OnConfigurationChangeListener mListener = new OnConfigurationChangeListener() {
        @Override
        public void onRaiseKeypad() {}

        @Override
        public void onMatchCaseConfigChanged(boolean value) {}

        @Override
        public void onWholeWordConfigChanged(boolean value) {}

        @Override
        public boolean checkReplaceOffered() { return false; }
    };
    public static final String TAG = "find menu";
    private ListView mFindMenuFragmentList;

    public UiFindMenuFragment(Activity activity, boolean bReplaceMode, OnConfigurationChangeListener oListener) {
        m_oActivity = activity;
        mbReplaceMode = bReplaceMode;
        mListener = oListener;
    }

    public void onCreateView(View parentView, boolean matchCase, boolean wholeWord) {
        m_oPopupWindowParentView = parentView;
        boolean isPhoneDevice = !DeviceUtil.isTablet(m_oActivity);
        m_oItems = new ArrayList<FindListItem>();
        m_oItems.add(new FindListItem(R.string.string_common_search_option_match_case));
        // Positions are fixed: 0 is match case and 1 is the whole-word or entire-cell option, and
        // onItemClick dispatches by these same indices.
        m_oItems.get(0).mbChecked = matchCase;

        m_oItems.add(new FindListItem(R.string.string_common_search_option_whole_words_only));
        m_oItems.get(1).mbChecked = wholeWord;

        int docType = CoCoreFunctionInterface.getInstance().getDocumentExtType();
        // For XLS and XLSX the second option is relabelled entire cell, and the phone
        // layout rule is forced so the mode button can show.
        if (docType == E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLS || docType == E.EV_DOCEXTENSION_TYPE.DOCTYPE_XLSX) {
            m_oItems.get(1).mFindTitleId = R.string.string_common_search_option_entire_cell;
            isPhoneDevice = true;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(m_oActivity);
        View contentsView = layoutInflater.inflate(R.layout.p7_frame_panel_find_replace_menu, null);
        adapter = new FindMenuListAdaptor(m_oActivity, R.layout.p7_frame_panel_find_replace_menu_item, m_oItems);

        mFindMenuFragmentList = (ListView)contentsView.findViewById(R.id.list);
        mFindMenuFragmentList.setAdapter(adapter);
        mFindMenuFragmentList.setOnItemClickListener(this);
        mFindMenuFragmentList.requestFocus();
        // True only for a UxDocEditorBase activity whose view mode is not 1; any other activity
        // counts as not editing.
        boolean isEditMode = (m_oActivity instanceof UxDocEditorBase) ? ((UxDocEditorBase)m_oActivity).getViewMode() != 1 : false;
        // The mode button appears only when all three hold: the listener offers replace, the
        // activity is in edit mode, and the device is a phone or the document is a spreadsheet.
        if (mListener.checkReplaceOffered() && isEditMode && isPhoneDevice) {
            Button changeAnotherModeButton = (Button)contentsView.findViewById(R.id.change_mode_btn);
            View divider = contentsView.findViewById(R.id.divider);
            changeAnotherModeButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            if(mbReplaceMode) {
                changeAnotherModeButton.setText(R.string.string_common_search_option_change_to_find_mode);
            } else {
                changeAnotherModeButton.setText(R.string.string_common_search_option_change_to_replace_mode);
            }

            changeAnotherModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the new mode through isReplaceMode() when it raises the
                    // keypad, and the popup closes.
                    mbReplaceMode = !mbReplaceMode;
                    mListener.onRaiseKeypad();
                    mPopupWindow.dismiss();
                }
            });
        }

        createPopupWindow(contentsView);

        if(mPopupWindow != null) {
            // The popup is created non-focusable, so focus is switched on here just before it is
            // shown.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);

            // PopupWindow를 actionBar아래로 배치한다. actionBar높이는 UxOfficeBaseActivity의 getSupportActionBar()로 가져온다.
            int actionBarheight = (((UxOfficeBaseActivity) m_oActivity).getSupportActionBar()).getHeight();
            int[] pos = new int[2];
            m_oPopupWindowParentView.getLocationOnScreen(pos);
            // Right-aligns the popup with the parent view. Example: with pos[0] = 0, getRight() =
            // 1080 and a popup width of 600, x = 480.
            int x = pos[0] + m_oPopupWindowParentView.getRight() - mPopupWindow.getWidth();
            // The y offset is the action bar height, plus the value from
            // TargetScreenDpi.isStatusBar only when in edit mode.
            mPopupWindow.showAtLocation(m_oPopupWindowParentView, Gravity.NO_GRAVITY, x, actionBarheight + (isEditMode ? TargetScreenDpi.isStatusBar(m_oActivity) : 0));
        }
    }

    class FindMenuListAdaptor extends ArrayAdapter<FindListItem> {
        public FindMenuListAdaptor(Context context, int resource, ArrayList<FindListItem> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                convertView = layoutInflater.inflate(R.layout.p7_frame_panel_find_replace_menu_item, parent, false);
            }
            // The row's position is stored as its tag so the click handler can pass it to
            // onItemClick. The handler gives a null parent and the view id as the id, and
            // onItemClick ignores both.
            convertView.setTag(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer)v.getTag();
                    onItemClick(null, v, tag, v.getId());
                }
            });

            FindListItem item = getItem(position);
            TextView textView = (TextView)convertView.findViewById(R.id.title);
            textView.setText(m_oActivity.getString(item.mFindTitleId));
            CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.check);
            checkbox.setChecked(item.mbChecked);
            return convertView;
        }
    }

    public PopupWindow createPopupWindow(View popupWindowLayout) {
        // Popup Menu가 이미 존재하는 경우
        PopupWindow popup = null;
        // An existing popup is returned unchanged, keeping the content view it was built with, and
        // its setup below is not repeated.
        if(mPopupWindow != null)
            popup = mPopupWindow;
        else {
            mPopupWindow = new PopupWindow(popupWindowLayout, m_oActivity.getResources().getDimensionPixelSize(R.dimen.search_option_menu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.cmd_popup_native_bg));
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchable(true);
            // Outside-touchable lets touches outside the popup reach the interceptor as
            // ACTION_OUTSIDE events.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // An outside touch is consumed at once. After 300 ms the popup is dismissed
                    // and the listener is asked to raise the keypad.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        m_oHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPopupWindow.dismiss();
                                mListener.onRaiseKeypad();
                            }
                        }, 300);
                        return true;
                    }
                    return false;
                }
            });

            popup = mPopupWindow;
        }
        return popup;
    }

    public interface OnConfigurationChangeListener {
        void onMatchCaseConfigChanged(boolean value);
        void onWholeWordConfigChanged(boolean value);
        void onRaiseKeypad();
        boolean checkReplaceOffered();
    }

    public boolean isPopupShowing() {
        // Reports false when no popup has been created yet.
        if(mPopupWindow == null)
            return false;
        return mPopupWindow.isShowing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FindListItem item = m_oItems.get(position);
        // The check is flipped before it is reported, so the listener receives the new state. A
        // position above 1 only flips the flag, and notifyDataSetChanged redraws the check box
        // either way.
        item.mbChecked = !item.mbChecked;

        switch(position) {
            case 0:
                mListener.onMatchCaseConfigChanged(item.mbChecked);
                break;
            case 1:
                mListener.onWholeWordConfigChanged(item.mbChecked);
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    public class FindListItem {
        public int mFindTitleId;
        public boolean mbChecked;
        public FindListItem(int aResId) { mFindTitleId = aResId; }
    }

    public void onLocale() {
        if( isPopupShowing() )
            mPopupWindow.dismiss();
    }

    public void dispatchKeyEvent() {
        if( isPopupShowing() )
            mPopupWindow.dismiss();
    }

    public void onOrientationChanged() {
        // dismiss and show again once the new layout is in place
        if( isPopupShowing() ) {
            mPopupWindow.dismiss();

            // After 300 ms the popup is shown again using the same position formula as
            // onCreateView. The item check states are kept because the same adapter and items are
            // reused.
            m_oHandler.postDelayed(new Runnable() {
                public void run() {
                    boolean isEditMode = (m_oActivity instanceof UxDocEditorBase) ? ((UxDocEditorBase)m_oActivity).getViewMode() != 1 : false;
                    int actionBarheight = (((UxOfficeBaseActivity) m_oActivity).getSupportActionBar()).getHeight();
                    int[] pos = new int[2];
                    m_oPopupWindowParentView.getLocationOnScreen(pos);
                    int x = pos[0] + m_oPopupWindowParentView.getRight() - mPopupWindow.getWidth();
                    mPopupWindow.showAtLocation(m_oPopupWindowParentView, Gravity.NO_GRAVITY, x, actionBarheight + (isEditMode ? TargetScreenDpi.isStatusBar(m_oActivity) : 0));
                }
            }, 300);
        }
    }

    /**
     * Read by the listener after the mode button flips this flag and calls onRaiseKeypad.
     */
    public boolean isReplaceMode() {
        return mbReplaceMode;
    }
}
