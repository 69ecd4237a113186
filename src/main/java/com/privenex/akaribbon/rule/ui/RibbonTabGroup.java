/*
 * A horizontal tab strip whose children must be CheckableRelativeLayout views. Each added child
 * gets this group as its click listener, and three of the four addView overloads also make it the
 * focus and key listener. A click checks the tapped tab and unchecks the rest, and both clicks and
 * focus gains report the tab's index to OnRibbonTabGroupStatusListener. D-pad left, right and down
 * report focus leaving in that direction. Shortcut labels inside the tabs are shown, hidden and
 * matched against keys, and m_nEqualCheck carries the match state between runShortcutKeyCheck
 * calls.
 */
package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.RibbonKeyDirection;

public class RibbonTabGroup extends LinearLayout
						implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener{

	/**
	 * These are both the return values of runShortcutKeyCheck and the states held in
	 * m_nEqualCheck: no match, a first-character match waiting for more input, and a full match.
	 */
	public static final int NO_EQUAL 		= 0;
	public static final int FIRST_EQUAL 	= 1;
	public static final int ALL_EQUAL		= 2;	 
	
	public interface OnRibbonTabGroupStatusListener
	{
		public void onTabChanged(RibbonTabGroup group, View selected, int selectedTabIndex);
		public void onShortCutRevealed(int index);
		public void OnFocusOut(RibbonKeyDirection ekey);
	}
	
	OnRibbonTabGroupStatusListener m_oRibbonTabGroupStatusListener;
	
	/**
	 * This field persists across calls. A FIRST_EQUAL left here changes how the next key is
	 * matched.
	 */
	public int m_nEqualCheck = NO_EQUAL;
	
	public RibbonTabGroup(Context context) 
	{
		super(context);
	}

	public RibbonTabGroup(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public RibbonTabGroup(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only this overload skips the focus and key listeners, so tabs added through it report
	 * neither focus gains nor D-pad keys.
	 */
	public void addView(View child) 
	{
		//XML에서 넘어오는 View가 CheckableRelativeLayout가 아니면 Exception 발생
		if(!(child instanceof CheckableRelativeLayout))
			throw new IllegalStateException("child view be must CheckableRelativeLayout");
		
		super.addView(child);
		
		child.setOnClickListener(this);
	}
	
	public void addView(View child, int width, int height) 
	{
		//XML에서 넘어오는 View가 CheckableRelativeLayout가 아니면 Exception 발생
		if(!(child instanceof CheckableRelativeLayout))
			throw new IllegalStateException("child view be must CheckableRelativeLayout");
		
		super.addView(child,width,height);
		
		child.setOnClickListener(this);
		child.setOnFocusChangeListener(this);
		child.setOnKeyListener(this);
	}

	public void addView(View child, int index) 
	{
		//XML에서 넘어오는 View가 CheckableRelativeLayout가 아니면 Exception 발생
		if(!(child instanceof CheckableRelativeLayout))
			throw new IllegalStateException("child view be must CheckableRelativeLayout");
		
		super.addView(child, index);
		
		child.setOnClickListener(this);
		child.setOnFocusChangeListener(this);
		child.setOnKeyListener(this);
	}

	public void addView(View child, ViewGroup.LayoutParams params) 
	{
		//XML에서 넘어오는 View가 CheckableRelativeLayout가 아니면 Exception 발생
		if(!(child instanceof CheckableRelativeLayout))
			throw new IllegalStateException("child view be must CheckableRelativeLayout");
		
		super.addView(child, params);
		
		child.setOnClickListener(this);
		child.setOnFocusChangeListener(this);
		child.setOnKeyListener(this);
	}
	
	public void setOnTabGroupStatusListener(OnRibbonTabGroupStatusListener listener)
	{
		m_oRibbonTabGroupStatusListener = listener;
	}
	
	/**
	 * Checks the tab (CheckableRelativeLayout) at the given index and unchecks the others.
	 * @param index is index of the RibbonTab, or -1 to uncheck all
	 */
	public void setCheckedItem(int index)
	{
		for(int i = 0; i < getChildCount() ;i++)
			((CheckableRelativeLayout)getChildAt(i)).setChecked(false);
		
		if(index != -1)	
			((CheckableRelativeLayout)getChildAt(index)).setChecked(true);
	}
	
	/**
	 * 지정한 탭에 포커스를 줌
	 * @param index
	 */
	public void setFocusedItem(int index)
	{
		View v = getChildAt(index);
		if(v!=null)
		{
			// Focusable-in-touch-mode is switched on only around requestFocus, so the tab can take
			// focus in touch mode and then returns to its previous setting.
			v.setFocusableInTouchMode(true);	
			v.requestFocus();
			v.setFocusableInTouchMode(false);	
		}
	}
	
	@Override
	public void onClick(View v)
	{
		CheckableRelativeLayout view = (CheckableRelativeLayout)v;
		
		for(int i = 0; i < getChildCount() ;i++)
			((CheckableRelativeLayout)getChildAt(i)).setChecked(false);
		
		view.setChecked(true);
		
		int nIndex = 0;
		
		// Finds the clicked tab's position. If the tab is not found, nIndex ends at
		// getChildCount().
		for(int i=0; i < getChildCount();i++)
		{
			if(((CheckableRelativeLayout)getChildAt(i)).equals(view))
				break;
			nIndex++;
		}
		
		if(m_oRibbonTabGroupStatusListener!=null)
			m_oRibbonTabGroupStatusListener.onTabChanged(this, view, nIndex );
	}
	
	public void revealShortcut( boolean enable )		// 단축기 보여줌
	{
		for ( int i = 0; i < getChildCount(); i++ )
		{
			View tabItem = getChildAt( i );
			
			TextView shortcut = (TextView)tabItem.findViewById( R.id.shortcut );
			if ( shortcut == null )
				continue;
			
			// A tab with empty shortcut text stays hidden even when enable is true.
			if ( shortcut.getText() == null || shortcut.getText().length() <= 0 )
			{
				shortcut.setVisibility( View.GONE );
				continue;
			}
			
			if ( enable )
				shortcut.setVisibility( View.VISIBLE );
			else
				shortcut.setVisibility( View.GONE );
		}
	}
	
	public boolean isShortcutRevealed()
	{
		if( getChildCount() == 0 )
			return false;
		
		View tabItem = getChildAt( 0 );
		
		// Only the first tab's shortcut view is checked, and it stands for the whole group.
		View shortcut = tabItem.findViewById( R.id.shortcut );
		if ( shortcut.getVisibility() == View.VISIBLE )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Two-step matching. A key equal to a whole shortcut calls onShortCutRevealed, returns
	 * ALL_EQUAL and resets the state to NO_EQUAL. A key equal to only a shortcut's first character
	 * sets FIRST_EQUAL, and after that only a whole-shortcut match is accepted. E.g. shortcuts "H"
	 * and "PA": key "P" returns FIRST_EQUAL, then key "PA" reports index 1 and returns ALL_EQUAL.
	 */
	public int runShortcutKeyCheck( String sKey )		// 리본탭 첫글자, 혹은 단축기로 선택
	{
		int nChildCount = getChildCount();
		
		for ( int i = 0; i < nChildCount; i++ )
		{
			View tabItem = getChildAt( i );
			
			TextView shortcut = (TextView)tabItem.findViewById( R.id.shortcut );
			
			if ( shortcut == null || shortcut.getText() == null )
				continue;
			
			String str = (String) shortcut.getText();
			
			if ( m_nEqualCheck == NO_EQUAL )
			{
				// 일치하면 모두 일치로 변경
				if ( str.equals( sKey ))
				{
					if (m_oRibbonTabGroupStatusListener != null)
					{
						m_oRibbonTabGroupStatusListener.onShortCutRevealed( i );
					}
					m_nEqualCheck = ALL_EQUAL;
					break;
				}
				else if ( str.length() > 0 )
				{
					// Compares the first character only; the loop stops at the first tab that
					// matches.
					str = str.substring( 0, 1);
					if ( str.equals( sKey ))
					{
						m_nEqualCheck = FIRST_EQUAL;
						break;
					}	
				}
			}
			else if ( m_nEqualCheck == FIRST_EQUAL )
			{
				if ( str.equals( sKey ))
				{
					if (m_oRibbonTabGroupStatusListener != null)
					{
						m_oRibbonTabGroupStatusListener.onShortCutRevealed( i );
					}
					m_nEqualCheck = ALL_EQUAL;
					break;
				}
			}	
		}
		
		// The full match is returned once, and the state is cleared so the next key starts fresh.
		if ( m_nEqualCheck == ALL_EQUAL )
		{
			m_nEqualCheck = NO_EQUAL;
			
			return ALL_EQUAL;
		}
		
		return m_nEqualCheck;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Only focus gains are reported, with the index found the same way as in onClick.
		if (hasFocus) 
		{
			int nIndex = 0;
			for (int i = 0; i < getChildCount(); i++) 
			{
				if (getChildAt(i).equals(v))
					break;
				nIndex++;
			}

			if (m_oRibbonTabGroupStatusListener != null)
				m_oRibbonTabGroupStatusListener.onTabChanged(this, v, nIndex);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		// Only key-down of D-pad left, right and down is consumed. D-pad up, other keys and all
		// key-up events return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			switch (keyCode) 
			{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				if (m_oRibbonTabGroupStatusListener != null)
					m_oRibbonTabGroupStatusListener.OnFocusOut(RibbonKeyDirection.LEFT);
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				if (m_oRibbonTabGroupStatusListener != null)
					m_oRibbonTabGroupStatusListener.OnFocusOut(RibbonKeyDirection.RIGHT);
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				if (m_oRibbonTabGroupStatusListener != null)
					m_oRibbonTabGroupStatusListener.OnFocusOut(RibbonKeyDirection.DOWN);
				return true;
			}
			}
		}
		return false;
	}
}
