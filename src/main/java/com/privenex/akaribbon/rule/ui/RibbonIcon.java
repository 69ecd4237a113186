/*
 * Ties a ribbon icon view to an optional popup. Pressing the icon's control area marks the icon
 * selected, highlights its frame, hides the soft keyboard and shows the popup under the icon. The
 * touch listener removes itself on that press, so further presses do not reopen the popup. For
 * PopupWindow popups, the dismiss listener installed in registerRibbonPopup clears the highlight
 * and installs the press listener again. setControlView must run before the popup is shown or
 * dismissed, since both paths use iconView.
 */
package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.RibbonPopup;
import com.privenex.akaribbon.util.Utils;

public class RibbonIcon 
{
	public interface RibbonIconPopupDismissListener
	{
		public void onIconPopupDismiss();
	}
		
	private View iconView;
	private RibbonPopup popup;
	/**
	 * Set only by youHavePopup. It lets hasRibbonPopup report true even when no popup object is
	 * registered.
	 */
	private boolean hasPopup = false;
	private Context context;
	
	public RibbonIcon(Context context)
	{
		this.context = context;
	}
	
	public void registerRibbonPopup(RibbonPopup popup)
	{
		this.popup = popup;
		// Only PopupWindow-based popups get the re-arming dismiss listener. For other RibbonPopup
		// types, nothing here clears the selection or restores the press listener.
		if(this.popup instanceof PopupWindow)
		{
			((PopupWindow)this.popup).setOnDismissListener(new PopupWindow.OnDismissListener() 
			{
				@Override
				public void onDismiss() 
				{		
					iconView.setSelected(false);
					
					View controlView = iconView.findViewById(R.id.icon_control);
					View layout = iconView.findViewById(R.id.icon_frame);
					// Color 0 is fully transparent, which clears the highlight drawable set on
					// press.
					layout.setBackgroundColor(0);

					if(controlView != null)
					{
						controlView.setOnTouchListener(new View.OnTouchListener() 
						{
							@Override
							public boolean onTouch(View v, MotionEvent event) 
							{
								if(event.getAction() == MotionEvent.ACTION_DOWN)
								{
									iconView.setSelected(true);
									
									View controlView = iconView.findViewById(R.id.icon_control);
									View layout = iconView.findViewById(R.id.icon_frame);
									layout.setBackgroundResource(R.drawable.ribbon_unit_bg_word);
									
									if(controlView != null)
										controlView.setOnTouchListener(null);

									Utils.hideCurrentIme(context);
									
									showPopup();
								}
								
								// Returning false leaves the event unconsumed, so the view's own
								// touch handling still runs.
								return false;
							}
						});
					}
				}
			});
		}
	}
	
	public void unRegisterRibbonPopup()
	{
		// The dismiss listener is cleared first, so the hide() below does not re-arm the press
		// listener on a popup that is being dropped.
		if(this.popup instanceof PopupWindow)
			((PopupWindow)this.popup).setOnDismissListener(null);
		
		popup.detachDesk();
		popup.hide();
		popup = null;
	}
	
	public boolean hasRibbonPopup()
	{
		if(hasPopup == true)
			return true;
		else
		{
			if(popup == null)
				return false;
			else
				return true;
		}
	}
	
	public void youHavePopup()
	{
		hasPopup = true;
	}
	
	public void showPopup()
	{
		if(popup != null && !popup.isVisible())
		{
			popup.show(iconView, iconView.getLeft(), iconView.getBottom());
		}
	}
	
	public void hidePopup()
	{
		if(popup != null && popup.isVisible())
			popup.hide();
	}
	
	public boolean isPopupVisible()
	{
		if(popup != null)
			return popup.isVisible();
		else
			return false;
	}
	
	public void setControlView(View view)
	{
		iconView = view;
		// Stretches the icon view to fill its parent.
		iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));

		View controlView = iconView.findViewById(R.id.icon_control);
		View layout = iconView.findViewById(R.id.icon_frame);
		layout.setBackgroundColor(0);
		
		if(controlView != null)
		{
			// Arms the first-press listener. It has the same body as the one installed again after
			// a dismiss.
			controlView.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						iconView.setSelected(true);
						
						View controlView = iconView.findViewById(R.id.icon_control);
						View layout = iconView.findViewById(R.id.icon_frame);
						layout.setBackgroundResource(R.drawable.ribbon_unit_bg_word);
						
						if(controlView != null)
							controlView.setOnTouchListener(null);
						
						Utils.hideCurrentIme(context);

						showPopup();
					}
					
					return false;
				}
			});
		}
	}
	
	public View getView()
	{
		return iconView;
	}

	public boolean isVisible()
	{
		if(iconView != null)
		{
			if(iconView.getVisibility() == View.VISIBLE)
				return true;
			else
				return false;			
		}
		else
			return false;
	}
	
	/**
	 * 아이콘 표시/숨김 설정
	 * @param visible
	 */
	public void setVisible( boolean visible )
	{
		if( iconView == null )
			return;
		
		if( visible == true )
		{
			iconView.setVisibility( View.VISIBLE );
		}
		else
		{
			// Uses GONE rather than INVISIBLE, so a hidden icon also takes no layout space.
			iconView.setVisibility( View.GONE );
		}
		
	}

}
