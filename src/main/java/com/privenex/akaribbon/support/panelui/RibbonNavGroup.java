/*
 * A vertical bar that shows tabs as a drop-down spinner and reports tab changes and shortcut-key
 * matches to listeners. It inflates the navigation bar, takes its spinner, and backs it with an
 * adapter over a list of names; two parallel lists give each row its text colour and background by
 * the same index. Selection events go to the status listener unless setCheckedItem set that
 * position in code. runShortcutKeyCheck keeps match state in a field between calls, so one
 * shortcut is typed across several calls.
 */
package com.privenex.akaribbon.support.panelui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.RibbonKeyDirection;

import java.util.ArrayList;
import java.util.List;

public class RibbonNavGroup extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener
{
	private Spinner navController;
	
	private ViewGroup navigationBarLayout;

	private ArrayAdapter ncAdapter;
	
	/**
	 * The three lists are kept parallel: every add, insert and remove touches all of them, because
	 * getDropDownView reads colour and background by the same position as the name.
	 */
	private List<String> tabNames = new ArrayList<String>();
	private List<ColorStateList> tabColorStateList = new ArrayList<ColorStateList>();
	private List<Drawable> tabDrawable = new ArrayList<Drawable>();
    /**
     * setCheckedItem 으로 지정된 위치. 그 위치의 선택 콜백은 건너뛴다.
     */
	private int mNewSelectionPosistion;

	/**
	 * Set on a touch release and cleared 200 ms later; a release that arrives while it is set is
	 * swallowed, so the drop-down does not open twice.
	 */
	private boolean mSpinnerCriticalSection = false;
    
	public static final int NO_EQUAL = 0;	// 이름이 틀리다.
	public static final int FIRST_EQUAL = 1;	// 첫글자만 맞다.
	public static final int ALL_EQUAL = 2;	// 이름이 맞다.
	
	/**
	 * Match state carried between runShortcutKeyCheck calls, holding NO_EQUAL or FIRST_EQUAL
	 * between calls.
	 */
	public int m_nEqualCheck = NO_EQUAL;


    public RibbonNavGroup(Context context)
	{
		this(context, null);
	}

	public RibbonNavGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * The navigation bar must be inflated first, because initializeNavController gives the adapter
	 * to the spinner found there.
	 */
	public RibbonNavGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		setOrientation(VERTICAL);

		inflateNavigationBarLayout();

		initializeNavController();
	}

	/**
	 * Calls the four-argument LinearLayout constructor, which exists only from Lollipop.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) 
	public RibbonNavGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

		setOrientation(VERTICAL);

		inflateNavigationBarLayout();

		initializeNavController();
	}


	private void inflateNavigationBarLayout()
	{
		// With attachToRoot true the inflater returns the throwaway FrameLayout, not the bar
		// itself.
		ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.pi_tab_navigation_bar, new FrameLayout(getContext()), true);
		
		
		navigationBarLayout = (ViewGroup)viewGroup.findViewById(R.id.navigation_bar);

		// A view can have only one parent, so the bar is detached from the temporary frame before
		// it is added here.
		viewGroup.removeView(navigationBarLayout);

		addView(navigationBarLayout);

		// Looked up on this group after addView, so the spinner must sit inside the navigation
		// bar.
		navController = (Spinner) findViewById(R.id.tab_controller);

		navController.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				updateSpinnerWidth();

                // Skips positions set by setCheckedItem. The field starts at 0, so the spinner's
                // first selection callback for position 0 is also skipped.
                if( mNewSelectionPosistion == position )      // 그 이전값과 이전값이 같으면 패스~.
                    return;
                // While the listener runs, setCheckedItem returns at once, so a listener that
                // re-checks a tab cannot start another selection.
                mIsProcessTabChange = true;
				if(m_oRibbonNavGroupStatusListener != null)
	                m_oRibbonNavGroupStatusListener.onTabChanged(RibbonNavGroup.this, view, position);
                if( mNewSelectionPosistion != position)      // 그 이전값과 이전값이 다르면~~
                    if(m_oOnSpinnerClickStatusListener != null && !m_oOnSpinnerClickStatusListener.isContentShow())
                        m_oOnSpinnerClickStatusListener.showContentView();

                mIsProcessTabChange = false;
                // -1 matches no position, so the next selection made by the user is reported.
                mNewSelectionPosistion = -1;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});

		navController.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With zero or one tab the touch is consumed and the drop-down never opens.
				// Otherwise false is returned, so the spinner still handles the touch.
				if(ncAdapter.getCount() > 1){
					if(event.getAction() ==  MotionEvent.ACTION_UP){
						if(mSpinnerCriticalSection)
							return true;
						mSpinnerCriticalSection = true;
						navController.postDelayed(new Runnable() {
							@Override
							public void run() {
								mSpinnerCriticalSection = false;
							}
						}, 200);
					}
				} else return true;
				return false;
			}
		});
		tabNames.clear(); // 클리어
		tabColorStateList.clear();
		tabDrawable.clear();
	}

	/**
	 * Sizes the spinner to the selected row plus the spinner's own padding and arrow. Example:
	 * spinner 200 px wide with text 150 px gives padding 50; a row measuring 120 px gives 170,
	 * raised to the minimum if that is larger. Returns early while the spinner has no text view.
	 */
	private void updateSpinnerWidth(){
		if(navController == null || navController.findViewById(android.R.id.text1) == null)
			return;

		View view = ncAdapter.getView(navController.getSelectedItemPosition(), null, RibbonNavGroup.this);
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);


		int paddingWidth = navController.getWidth() - navController.findViewById(android.R.id.text1).getWidth();
		int measuredWidth = view.getMeasuredWidth() + paddingWidth;
		int minimumWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.ribbon_nav_controller_min_width);
		navController.getLayoutParams().width = measuredWidth< minimumWidth ? minimumWidth : measuredWidth;
		navController.requestLayout();
	}
	private void initializeNavController()
	{
		// ArrayAdapter keeps the list it is given, so editing tabNames and then calling
		// notifyDataSetChanged updates the rows.
		ncAdapter = new NavGroupAdapter(getContext(), R.layout.ribbon_nav_spinner_item_layout , android.R.id.text1, tabNames);

		ncAdapter.setDropDownViewResource(R.layout.ribbon_nav_item_layout);

		navController.setAdapter(ncAdapter);
	}

	public void addTab(String tabName, ColorStateList colorStateList, Drawable drawable) {
		tabNames.add(tabName);
		tabColorStateList.add(colorStateList);
		tabDrawable.add(drawable);
		ncAdapter.notifyDataSetChanged();
	}

    /*
     * @param index 추가할 뷰가 위치할 Index 값
     * @param tabName 탭에 표시될 이름
     * @param colorStateList 탭이 눌리거나, 셀렉트 되어 있을때 변경되는 컬러 리스트 ColorStateList
     * @param drawable 탭이 눌리거나 셀렉트 되었을때 보여지는 Background
     */
    public void addTabAtIndex(int index, String tabName, ColorStateList colorStateList, Drawable drawable)
    {
		tabNames.add(index, tabName);
		tabColorStateList.add(index, colorStateList);
		tabDrawable.add(index, drawable);
		ncAdapter.notifyDataSetChanged();
	}

	public void removeAtIndex(int index){
        tabNames.remove(index);
        tabColorStateList.remove(index);
        tabDrawable.remove(index);

        ncAdapter.notifyDataSetChanged();
	}

	public void removeAll(){
        tabNames.clear();
        tabColorStateList.clear();
        tabDrawable.clear();

        ncAdapter.notifyDataSetChanged();
	}

    /**
     * Only the name changes; the colour and background at that index stay as they were.
     */
    public void changeTabAtIndex(int index, String tabName){
        tabNames.set(index,tabName);

        ncAdapter.notifyDataSetChanged();
    }

	private class NavGroupAdapter extends ArrayAdapter<String> {
		public NavGroupAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
			super(context, resource, textViewResourceId, objects);

		}

		@Override
		public View getDropDownView(final int position, View convertView, ViewGroup parentView) {
			final View oView = super.getDropDownView(position, convertView, parentView);
			// Only the selected row gets a click handler. A handler on the row would take the
			// click away from the list, so it calls performItemClick itself to still select the
			// item and close the drop-down.
			if(navController.getSelectedItemPosition() == position)
			{
				if(oView instanceof Checkable)
					((Checkable)oView).setChecked(true);
				oView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(m_oOnSpinnerClickStatusListener != null && !m_oOnSpinnerClickStatusListener.isContentShow())
							m_oOnSpinnerClickStatusListener.showContentView();
						if(oView.getParent() instanceof AbsListView)
						{
							AbsListView oListView = (AbsListView)oView.getParent();
							oListView.performItemClick( oView, position,	position);
						}
					}
				});
			}else{

				// Rows are recycled, so a row that was once the selected one must lose its handler
				// here.
				oView.setOnClickListener(null);
				oView.setClickable(false);

			}

			((TextView) oView.findViewById(android.R.id.text1)).setTextColor(tabColorStateList.get(position));

			// setBackground exists only from Jelly Bean (API 16), so older versions use the
			// deprecated setter.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				oView.setBackgroundDrawable(tabDrawable.get(position));
			else
				oView.setBackground(tabDrawable.get(position));

			return oView;
		}
	}

	public void setOnNavGroupStatusListener(
			OnRibbonNavGroupStatusListener oRibbonNavGroupStatusListener) {
		m_oRibbonNavGroupStatusListener = oRibbonNavGroupStatusListener;
	}

	public void setOnSpinnerClickStatusListener(OnSpinnerClickStatusListener oOnSpinnerClickStatusListener)
	{
		m_oOnSpinnerClickStatusListener = oOnSpinnerClickStatusListener;
	}

    /**
     * True only while onItemSelected is notifying listeners.
     */
    private boolean mIsProcessTabChange = false;

	/**
	 * Example: with tab 2 selected, setCheckedItem(4) records 4, so the onItemSelected(4) that
	 * follows returns before onTabChanged. If the position is already selected, nothing is
	 * recorded.
	 */
	public void setCheckedItem(int nPosToBeChecked)
	{
        if( mIsProcessTabChange )
            return;

        if( navController.getSelectedItemPosition() != nPosToBeChecked ) {

            mNewSelectionPosistion =  nPosToBeChecked;
        }
		navController.setSelection(nPosToBeChecked);
	}

	public void setFocusedItem(int nPosToBeChecked)
	{

	}
	
	/**
	 * A shortcut label with empty text stays hidden even when revealing.
	 */
	public void revealShortcut(boolean bReveal)
	{
		for(int i = 0; i < getChildCount(); i++)
		{
			TextView oShortCut = (TextView) getChildAt(i).findViewById(R.id.shortcut);
			if(oShortCut != null)
			{
				if(oShortCut.getText() != null && oShortCut.getText().length() > 0)
					oShortCut.setVisibility(bReveal ? VISIBLE : GONE);
				else
					oShortCut.setVisibility(GONE);
			}
		}
	}

	public boolean isShortcutRevealed()
	{
		if(getChildCount() == 0)
			return false;

		// Only the first child is checked.
		return getChildAt(0).findViewById(R.id.shortcut).getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Returns NO_EQUAL, FIRST_EQUAL or ALL_EQUAL. Children are scanned in order and the first
	 * match ends the scan. Example: a child labelled "HA"; the key "H" matches its first letter
	 * and returns FIRST_EQUAL; a later call with "HA" matches fully, calls onShortCutRevealed with
	 * that child's index, resets the state and returns ALL_EQUAL.
	 */
	public int runShortcutKeyCheck(String keyString)
	{
		for(int i = 0; i < getChildCount(); i++)
		{
			TextView oShortCut = (TextView) getChildAt(i).findViewById(R.id.shortcut);
			if(oShortCut != null && oShortCut.getText() != null)	{
				String oShortViewShortcut = (String) oShortCut.getText();
				if(m_nEqualCheck == NO_EQUAL) {	// 이름이 다르다.
					if(oShortViewShortcut.equals(keyString))	{	// 모두 맞다.
						if(m_oRibbonNavGroupStatusListener != null)
							m_oRibbonNavGroupStatusListener.onShortCutRevealed(i);
						m_nEqualCheck = ALL_EQUAL;
						break;
					} else if(oShortViewShortcut.length() > 0 && oShortViewShortcut.substring(0, 1).equals(keyString))	{	// 첫글자만 맞다.
						m_nEqualCheck = FIRST_EQUAL;
						break;
					}
				} else if(m_nEqualCheck == FIRST_EQUAL)	{	// 첫 글자가 맞다. 그래서 다음 글자를 알고 싶다.
					if(oShortViewShortcut.equals(keyString))	{	// 모두 맞다.
						if(m_oRibbonNavGroupStatusListener != null)
							m_oRibbonNavGroupStatusListener.onShortCutRevealed(i);
						m_nEqualCheck = ALL_EQUAL;
						break;
					}
				}
			}
		}

		// The state is reset here so the next shortcut starts from NO_EQUAL, while the caller
		// still sees ALL_EQUAL.
		if(m_nEqualCheck == ALL_EQUAL)	{
			m_nEqualCheck = NO_EQUAL;
			return ALL_EQUAL;
		}
		return m_nEqualCheck;
	}
	
	// Custom Key Listener
	@Override
	public boolean onKey(View oView, int keyCode, KeyEvent oEvent)
	{
		oEvent.getAction();
		// Returning false leaves the key event to the other handlers.
		return false;
	}

	private OnRibbonNavGroupStatusListener m_oRibbonNavGroupStatusListener = null;
	public interface OnRibbonNavGroupStatusListener	{
		public void onTabChanged(RibbonNavGroup oRbPanel, View view, int nPosition);
		public void OnFocusOut(RibbonKeyDirection eKeyCode);
		public void onShortCutRevealed(int position);
	}

	public interface	OnSpinnerClickStatusListener	{
		public boolean isContentShow();
		public void showContentView();
	}

	private	OnSpinnerClickStatusListener	m_oOnSpinnerClickStatusListener = null;

	@Override
	public void onClick(View oView) {
	}
	@Override
    public void onFocusChange(View oView, boolean bHasFocus) {
	}
}
