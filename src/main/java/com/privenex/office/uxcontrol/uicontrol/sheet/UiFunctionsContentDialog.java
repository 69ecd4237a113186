/*
 * Shows a drop-down popup listing spreadsheet functions by category, with a prefix search field,
 * and inserts the chosen function into the sheet's formula editor. createView inflates the layout
 * and sets up the popup, then onTabChanged calls createTabContent. createTabContent wires the
 * search field, cancel button and list, loads each category's names and formats from string-array
 * resources through initFunctionList, and builds the filtered rows with makeItemList. Each text
 * change reruns makeItemList, which refills the shared m_oItems list that FunctionListAdapter
 * renders with the typed prefix highlighted. The Recent category reads from a database helper that
 * onItemClick writes to before it queues the function text for the formula editor and dismisses
 * the popup.
 */
package com.privenex.office.uxcontrol.uicontrol.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.uxcontrol.uiunit.UiEnum;
import com.privenex.office.uxcontrol.uiunit.UiUnitView;
import com.privenex.util.EditorUtil;

import java.util.ArrayList;

public class UiFunctionsContentDialog extends PopupWindow
                                        implements AdapterView.OnItemClickListener, UDM.USER_DEFINE_MESSAGE, E.EV_SHEET_FUNCTION, UiUnitView.OnCommandListener	{

    private static final String LOG_CAT_TAG = "UiFunctionsDialog";
    
    /**
     * Holds one category's parallel arrays: a name and a format string at the same index describe
     * the same function, and makeItemList pairs them by that index. The details resource id is
     * accepted but not read, so m_oFunctionDetails stays null.
     */
    public static class FunctionList	{
		String[] m_oFunctionName;
		String[] m_oFunctionComment;
		String[] m_oFunctionDetails;

		public FunctionList(Activity a, final int nFunctionNameArray, final int nFunctionCommentArray, final int nFunctionDetailsArray)	{
            Resources oRes = a.getResources();
			m_oFunctionName = oRes.getStringArray(nFunctionNameArray);
			m_oFunctionComment = oRes.getStringArray(nFunctionCommentArray);
            m_oFunctionDetails = null;
		}
	}
	/**
	 * Length of the search text as typed, before makeItemList trims it. The adapter highlights
	 * this many leading characters of each name, so 0 means no highlight.
	 */
	private int m_nCurrentTextSize = 0;
	  
    /**
     * Category indexes into m_oOriginFunctionList, m_oEditText and m_oListView.
     * eMaximumCategoryCount (11) sizes those arrays, so a new category needs an index below it and
     * a raised count.
     */
    private static final int eAll				 			= 0;
    private static final int eRecent			 		    = 1;
    private static final int eFinancial			 			= 2;
    private static final int eMath				 			= 3;
    private static final int eDateTime			 			= 4;
    private static final int eStatistical		 			= 5;
    private static final int eLookup		 			    = 6;
    private static final int eDatabase		 			    = 7;
    private static final int eText				 			= 8;
    private static final int eLogical  			 			= 9;
    private static final int eInformation		 			= 10;
    private static final int eMaximumCategoryCount	 		= 11;
    
    private static final int RECENT_FUNCTION_DB_VERSION = 1;
	
	private View m_oView = null;
	private View mAnchor = null;
	
	/**
	 * Indexed by category, but every slot is looked up in the same inflated layout, so all entries
	 * refer to the same list view; the same holds for m_oEditText.
	 */
	private ListView m_oListView[];
	/**
	 * Shared with FunctionListAdapter: makeItemList clears and refills this list in place, and
	 * onItemClick reads the clicked position from it.
	 */
	private ArrayList<FunctionListItem> m_oItems;

	private FunctionListAdapter m_oAdapter;
	private EditText m_oEditText[];
	private ImageButton m_oEditCancel;
	private int m_nCurrentCategory = 0;
	private FunctionList m_oOriginFunctionList[] = null;
    private int mPosition = 0;

	private TextView m_oTextView;
	private final UxDocViewerBase m_oActivity;
	private RecentFunctionDbHelper m_oDbHelper;
    protected String[] m_strAutoFormulaArray;
	
	/**
	 * Keeps the anchor for show and creates the recent-function database helper. The views are
	 * built only later by createView, so that must run before show or any tab call.
	 */
	public  UiFunctionsContentDialog(UxDocViewerBase activity, int position, View anchor) {
		m_oActivity = activity;
        mPosition = position;
        mAnchor = anchor;
        
        // 데이터 베이스 최초 1회만 생성
		if (m_oDbHelper == null)
        {			
			m_oDbHelper = new RecentFunctionDbHelper(m_oActivity, null, RECENT_FUNCTION_DB_VERSION);
		}
	}
	
	/**
	 * The per-category arrays are allocated before onTabChanged because createTabContent stores
	 * views into them by category index.
	 */
	public void createView(int nCategory) {
	    m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.tabcontent_sheet_functions, null);

        setContentView( m_oView );

        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.popup_bg_white) );

        setFocusable( true );
        setTouchable( true );
        setOutsideTouchable( true );

		m_oEditText = new EditText[eMaximumCategoryCount];
		m_oListView = new ListView[eMaximumCategoryCount];
		onTabChanged(nCategory);
	}

    /**
     * Each category is loaded only while its slot is still null, so later tab builds reuse the
     * arrays already read instead of reading the resources again.
     */
    public void initFunctionList() {

    	// 1회만 생성
    	if (m_oOriginFunctionList == null)
    		m_oOriginFunctionList = new FunctionList[eMaximumCategoryCount];
    	
    	if (m_oOriginFunctionList[eAll] == null)
    		m_oOriginFunctionList[eAll]				= new FunctionList(m_oActivity, R.array.function_all,        		 R.array.function_all_format,        0);
    	if (m_oOriginFunctionList[eRecent] == null)
			m_oOriginFunctionList[eRecent]          = new FunctionList(m_oActivity, R.array.recent, 		        	 R.array.recent_format,              0);
    	if (m_oOriginFunctionList[eFinancial] == null)
			m_oOriginFunctionList[eFinancial]       = new FunctionList(m_oActivity, R.array.function_financial,  		 R.array.function_financial_format,  0);
    	if (m_oOriginFunctionList[eMath] == null)
			m_oOriginFunctionList[eMath]		    = new FunctionList(m_oActivity, R.array.function_math,        		 R.array.function_math_format,       0);
    	if (m_oOriginFunctionList[eDateTime] == null)
			m_oOriginFunctionList[eDateTime]	    = new FunctionList(m_oActivity, R.array.function_datetime,    		 R.array.function_datetime_format,   0);
    	if (m_oOriginFunctionList[eStatistical] == null)
			m_oOriginFunctionList[eStatistical]	    = new FunctionList(m_oActivity, R.array.function_statistical, 		 R.array.function_statistical_format,0);
    	if (m_oOriginFunctionList[eLookup] == null)
			m_oOriginFunctionList[eLookup]    		= new FunctionList(m_oActivity, R.array.function_lookup,     		 R.array.function_lookup_format,  	 0);
    	if (m_oOriginFunctionList[eDatabase] == null)
			m_oOriginFunctionList[eDatabase]	    = new FunctionList(m_oActivity, R.array.function_database,    		 R.array.function_database_format,   0);
    	if (m_oOriginFunctionList[eText] == null)
			m_oOriginFunctionList[eText]    		= new FunctionList(m_oActivity, R.array.function_text,        		 R.array.function_text_format,       0);
    	if (m_oOriginFunctionList[eLogical] == null)
			m_oOriginFunctionList[eLogical]    		= new FunctionList(m_oActivity, R.array.function_logical,     		 R.array.function_logical_format, 	 0);
    	if (m_oOriginFunctionList[eInformation] == null)
			m_oOriginFunctionList[eInformation]    	= new FunctionList(m_oActivity, R.array.function_information, 		 R.array.function_information_format,0);
    }
	
    /**
     * Returns null until initFunctionList has run, which first happens through createTabContent.
     */
    public String[] getFunctionNameList() {

        if( m_oOriginFunctionList == null || m_oOriginFunctionList[eAll] == null )
            return null;

        return m_oOriginFunctionList[eAll].m_oFunctionName;
    }

    /**
     * Entries line up by index with getFunctionNameList, and the result is null under the same
     * conditions.
     */
    public String[] getFunctionFormatList() {

        if( m_oOriginFunctionList == null || m_oOriginFunctionList[eAll] == null )
            return null;

        return m_oOriginFunctionList[eAll].m_oFunctionComment;
    }
	
	/**
	 * Fills m_oItems with the category's functions whose names start with the search text,
	 * ignoring case; typing "su" keeps "SUM" and "SUMIF" but not "DSUM". It uses m_oTextView and
	 * m_oEditText, so createTabContent must have bound them first.
	 */
	public void makeItemList(int nCategory){
        m_oTextView.setVisibility(View.GONE);
        if (m_oItems != null)
        	m_oItems.clear();

        String strText = m_oEditText[nCategory].getText().toString();
        
        m_nCurrentTextSize = strText.length();
        // 입력 글자수가 30자를 넘으면 마지막 글자를 잘라낸다
        if (m_nCurrentTextSize > 30)
        {
        	// Example: a 31-character entry is searched with its first 30 characters, while
        	// m_nCurrentTextSize keeps 31.
        	strText = strText.substring(0, m_nCurrentTextSize-1);
    	}
        boolean bRecent = false;
        
        // Recent rows come from the database whenever it holds any. Only a null or empty cursor
        // falls back to the static recent array below. If rows exist but none match the prefix,
        // the list stays empty instead of falling back.
        if (nCategory == eRecent)
        {
        	// 데이터 베이스 최초 1회만 생성
        	if(m_oDbHelper == null)
        	{
        		m_oDbHelper = new RecentFunctionDbHelper(m_oActivity, null, RECENT_FUNCTION_DB_VERSION);
        	}
        	
	       	Cursor cursor = m_oDbHelper.getFunctionListCursor(); 	        	
	       	if (cursor != null && cursor.getCount() > 0)
	       	{
	       		bRecent = true;
		       	// Walks from the last row back to the first, so rows are listed in the reverse of
		       	// cursor order.
		       	cursor.moveToLast();
		       	do
		       	{
		       	    String _name = cursor.getString(cursor.getColumnIndex("name"));
		       	    if (_name.toLowerCase().indexOf(strText.toLowerCase()) == 0)
		       	    {
		       	    	String _format = cursor.getString(cursor.getColumnIndex("format"));
		       	    	m_oItems.add(new FunctionListItem(_name, _format, null));
		       	    }
		       	}
		       	while (cursor.moveToPrevious());
	       	}
	       	// The cursor is closed whenever one was returned, including when it had no rows.
	       	if (cursor != null)
	       		cursor.close();
        }
        
        if (bRecent == false) {
            int nSize = m_oOriginFunctionList[nCategory].m_oFunctionName.length;
            for (int i = 0; i < nSize; i++) {
                if (m_oOriginFunctionList[nCategory].m_oFunctionName[i].toLowerCase().indexOf(strText.toLowerCase()) == 0) {
                    m_oItems.add(new FunctionListItem(m_oOriginFunctionList[nCategory].m_oFunctionName[i], m_oOriginFunctionList[nCategory].m_oFunctionComment[i], null));
                }
            }
        }
        // An empty result shows the no-result text that was hidden at the start of this method.
        if (m_oItems != null && m_oItems.size() == 0)
        {
        	m_oTextView.setVisibility(View.VISIBLE);
        }
		// Runs only when the list already has an adapter. On the first build in createTabContent,
		// the adapter is attached after this call.
		if (m_oListView[nCategory] != null && m_oListView[nCategory].getAdapter() != null)
		{
			m_oListView[nCategory].setAdapter(m_oAdapter);
			// List Adapter 리프레쉬
			((BaseAdapter)m_oListView[nCategory].getAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 * Opens below the anchor given to the constructor. Passing false does nothing and does not
	 * dismiss the popup.
	 */
	public void show( boolean active ){
	    if( active )
	        showAsDropDown( mAnchor );
	}
	
	/**
	 * Clearing the field goes through the text watcher, which rebuilds the list for the new
	 * category and hides the cancel button. The cast requires the activity to be a
	 * UxSheetEditorActivity.
	 */
	public void onTabChanged(int tabIndex) {
		createTabContent(tabIndex);
		m_nCurrentCategory = tabIndex;
		
		int nCategory = tabIndex;
		m_oEditText[nCategory].setText("");	
		((UxSheetEditorActivity)m_oActivity).hideSheetKeypad();
    }
	
	public void createTabContent(int nCategory) {
		m_nCurrentCategory = nCategory;
		m_oEditText[m_nCurrentCategory] = (EditText) m_oView.findViewById(R.id.edittext_for_search);
		m_oEditCancel = (ImageButton)m_oView.findViewById(R.id.edittext_for_cancel);
		// The listener reads m_nCurrentCategory at click time, not the category that was current
		// when it was set.
		m_oEditCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				m_oEditText[m_nCurrentCategory].setText("");
			}});
		
		TypedArray drawButtonArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
		drawButtonArray.recycle();
		
		m_oEditText[nCategory].addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}

			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				
				if(cs == null){
					return;
				}
				
				// Rebuilds from the live field contents for whichever category is current, then
				// shows the cancel button only while the field has text.
				makeItemList(m_nCurrentCategory);
				
				// The cancel button is hidden only when the search field is empty.
				if(cs.length() == 0){
					showEditCancel(false);
				}
				else{
					showEditCancel(true);
				}
			}});
		
        // Initialize listview adapter.
        m_oListView[nCategory] = (ListView) m_oView.findViewById(R.id.listview_function_list);
        m_oTextView = (TextView) m_oView.findViewById(R.id.function_no_search_result);
        // A fresh list is made on each tab build, and m_oAdapter is created on it afterwards, so
        // the adapter and makeItemList keep sharing one object.
        m_oItems       = new ArrayList<FunctionListItem>();
        initFunctionList();
        makeItemList(m_nCurrentCategory);
        m_oAdapter = new FunctionListAdapter(m_oActivity, R.layout.sheet_functions_list_item, m_oItems);
        m_oListView[nCategory].setAdapter(m_oAdapter);
        m_oListView[nCategory].setOnItemClickListener(this);
	}
	
	private void showEditCancel(boolean vis){

		if(m_oEditCancel == null){
			return;
		}
		
		if(vis)
			m_oEditCancel.setVisibility(View.VISIBLE);
		else
			m_oEditCancel.setVisibility(View.GONE);
	}
	
	/**
	 * One row's data. The name and format are fixed at construction, while the empty and details
	 * flags can change later; makeItemList always passes null details.
	 */
	class FunctionListItem
	{
		private final String m_strFunctionName;
		private final String m_strFunctionFormat;
		private final String m_strFunctionDetails;
		private boolean m_bEmptyItem;
		private boolean m_bShowDetails;
		
		public FunctionListItem(String strName, String strFormat, String strDetails)
		{
			m_strFunctionName	 = strName;
			m_strFunctionFormat	 = strFormat;
			m_bShowDetails 		 = false;
			m_strFunctionDetails = strDetails;
		}
		
		public boolean isShowFunctionDetails()
		{
			return m_bShowDetails;
		}

		public void showFunctionDetails(boolean bOnOff)
		{
			m_bShowDetails = bOnOff;
		}
		
		public boolean isEmptyItem()
		{
			return m_bEmptyItem;
		}

		public void setEmptyItem(boolean bEmptyItem)
		{
			m_bEmptyItem = bEmptyItem;
		}
		
		public String getFunctionName()
		{
			return m_strFunctionName;
		}
		
		public String getFunctionFormat()
		{
			return m_strFunctionFormat;
		}
	
		public String getFunctionDetails()
		{
			return m_strFunctionDetails;
		}
	}

	/**
	 * Focuses and clears the formula editor, then stores the choice in the recent database. After
	 * 500 ms it sends the handler "=" plus the name plus "(", for example "=SUM(", and shows the
	 * sheet keypad after the same delay before the popup is dismissed.
	 */
	public void onItemClick(AdapterView<?> adapter, View oView, int position, long id) {

		if (m_oItems == null || position < 0)
			return;

		try
		{
			FunctionListItem item = m_oItems.get(position);
    	
			// Rows marked empty neither insert text nor dismiss the popup.
			if (item.isEmptyItem())
				return;
    	
        	UiFormulaEditText oEdit = ((UxSheetEditorActivity)m_oActivity).getFormulaEditText();
        	if (!oEdit.isFocused())
        	{
        		 oEdit.requestFocus();
        	}
        	oEdit.setText("");
        	
        	String strName = item.getFunctionName();
        	String strForm = item.getFunctionFormat();
        	String strDetail = item.getFunctionDetails();

        	if (m_oDbHelper != null)
        	{
				m_oDbHelper.InsertFavorite(strName, strForm, strDetail);
        	}
        	
            // The text travels in user message -516 under the key "szName".
            EditorUtil.sendUserMessageDelayed( m_oActivity.m_oHandler, -516, "szName", "="+strName+"(", 500);
				
	    	new Handler().postDelayed(new Runnable() { public void run() {((UxSheetEditorActivity)m_oActivity).showSheetKeypad();}}, 500);
		}
		catch(IndexOutOfBoundsException e)
		{
			
		}
		catch(Throwable e)
		{
			// An out-of-range position is ignored and the popup still closes. Any other error is
			// rethrown, which skips the dismiss.
			throw e;
		}

        dismiss();

	}

	/**
	 * Maps the selected position to the engine's auto-formula code: 0 to 0, 1 to 3, 2 to 4, 3 to 1
	 * and 4 to 2. Any other value logs an error and sends nothing.
	 */
	public void commitAutoFormula(int nSelected)
    {
        int nFunc = -1;
        switch (nSelected) {
            case 0:
                nFunc = 0;
                break;
            case 1:
                nFunc = 3;
                break;
            case 2:
                nFunc = 4;
                break;
            case 3:
                nFunc = 1;
                break;
            case 4:
                nFunc = 2;
                break;
            default:
                break;
        }

        if (nFunc >= 0)
            CoCoreFunctionInterface.getInstance().setAutoFormula(nFunc);
        else
            CoLog.e(LOG_CAT_TAG, "setAutoFormula: unhandled functionNum(" + nSelected + ")");
    }

	/**
	 * Function list adapter
	 */
	class FunctionListAdapter extends BaseAdapter
	{
		LayoutInflater inflater;
		TextView m_oFunctionName;
		TextView m_oFunctionFormat;
		
	    Context m_oContext;
	    int m_nItemLayoutId;
	    ArrayList<FunctionListItem> m_arrItems;
	    
	    /**
	     * Keeps the caller's list itself rather than a copy, so refills by makeItemList appear
	     * after notifyDataSetChanged.
	     */
	    public FunctionListAdapter(Context context, int nItemLayoutId, ArrayList<FunctionListItem> arrItems)
	    {
	    	m_oContext = context;
	    	m_arrItems = arrItems;
	    	
	    	inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	m_nItemLayoutId = nItemLayoutId;
	    }
	    
		@Override
		public int getCount() {
			return m_arrItems.size();
		}

		@Override
		public Object getItem(int num) {
			return m_arrItems.get(num);
		}

		@Override
		public long getItemId(int num) {
			// Ids are plain positions, so the same function gets a different id when the filter
			// changes.
			return num;
		}

		/**
		 * Reuses convertView when one is given and rebinds both text views on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{			
				// 지정된 항목 레이아웃으로 inflating을 실행한다.
				convertView = inflater.inflate(m_nItemLayoutId, parent, false);
			}
			
			final FunctionListItem item = (FunctionListItem) getItem(position);
			
			m_oFunctionName = (TextView) convertView.findViewById(R.id.textview_for_function_name);
			m_oFunctionFormat = (TextView) convertView.findViewById(R.id.textview_for_function_format);
	
			String str = item.getFunctionName();
			// Colours and bolds the first m_nCurrentTextSize characters. Because rows are prefix
			// matches, these are the typed characters; typing "av" marks "AV" in "AVERAGE".
			if(m_nCurrentTextSize > 0)
			{
				m_oFunctionName.setText("");
				SpannableStringBuilder ssb = new SpannableStringBuilder(str);
				ssb.setSpan(new ForegroundColorSpan(m_oActivity.getResources().getColor(R.color.sheet_fx_point_color)), 0, m_nCurrentTextSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, m_nCurrentTextSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				m_oFunctionName.append(ssb);
			}else
				m_oFunctionName.setText(str);
			m_oFunctionFormat.setText(item.getFunctionFormat());
				
			return convertView;
		}	
	}

	/**
	 * Commands from unit views are accepted but do nothing.
	 */
	@Override
	public void onCommand(UiUnitView oView, UiEnum.EUnitCommand eCMD, Object... args) {
	}
    
}
