/*
 * Implements RibbonPopup on PopupWindow by wrapping a content view in a horizontal LinearLayout.
 * When the requested width exceeds the screen width, the popup is capped at screen width and the
 * holder is put in a HorizontalScrollView. show drops the popup below its anchor, hide dismisses
 * it, and detachDesk empties both containers so the content view no longer has a parent here.
 */
package com.privenex.akaribbon.rule.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.RibbonPopup;

public class RibbonIconPopup extends PopupWindow implements RibbonPopup 
{
	
	private HorizontalScrollView m_oHScrollView	= null;
	private LinearLayout		 m_oHolderLinear;
	
	public RibbonIconPopup(Context context, View contentView, int width, int height)
	{
		super(context);
		
		// The context must be an Activity; the default display's width is the screen width in
		// pixels.
		int nDisplayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	
		m_oHolderLinear = new LinearLayout(context);
		m_oHolderLinear.setOrientation(LinearLayout.HORIZONTAL);
		m_oHolderLinear.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT ) );
				
		if( width > nDisplayWidth )
		{
			this.setWidth( nDisplayWidth );
			this.setHeight( height );
			
			
				
			m_oHScrollView = new HorizontalScrollView(context);
				
			FrameLayout.LayoutParams oParam = new FrameLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			m_oHScrollView.setLayoutParams( oParam );
			m_oHolderLinear.addView( contentView );
			m_oHScrollView.addView(m_oHolderLinear);
			this.setContentView(m_oHScrollView);
		}
		else
		{
			this.setWidth( width );
			this.setHeight( height );
			
			// The one-pixel padding is applied only in the non-scrolling layout.
			m_oHolderLinear.setPadding(1,1,1,1);
			
			m_oHolderLinear.addView( contentView );
			
			this.setContentView(m_oHolderLinear);
		}
		
		// Being focusable and outside-touchable, together with the background set below, lets a
		// touch outside the popup dismiss it.
		this.setFocusable( true );
		this.setOutsideTouchable( true );
		
		this.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.group_popover_bg ) );
	}

	@Override
	public void show(View anchor, int x, int y) 
	{
		// x becomes the horizontal offset from the anchor and y is ignored, so the popup always
		// opens directly below the anchor.
		this.showAsDropDown(anchor, x, 0);	
	}

	@Override
	public void hide()
	{
		this.dismiss();
	}

	@Override
	public boolean isVisible() 
	{
		return this.isShowing();
	}
	
	@Override
	public void detachDesk() 
	{
		// The content is cleared before the holders are emptied; afterwards the passed-in content
		// view has no parent.
		setContentView(null);
		
		if( m_oHolderLinear != null )
		{
			m_oHolderLinear.removeAllViews();
		}
		
		if( m_oHScrollView != null )
		{
			m_oHScrollView.removeAllViews();
		}
	}
	
}
