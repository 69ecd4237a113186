/*
 * Lays out a ribbon group's units inside a pooled frame view, whose unit_holder child receives the
 * unit views. updateUI attaches the FULL and SHRINK unit views to that holder once, and later
 * calls only request a relayout. doLayout needs the group's current resize rule and then gives
 * each unit a rectangle: regular full units go left to right, custom-sized full units stack in
 * pairs, and shrunk units follow in two-row columns. A running left edge carries from one section
 * to the next. getMaxWidth and getMinWidth estimate widths with the same pairing of custom-sized
 * units, using FULL and SHRINK widths.
 */
package com.privenex.akaribbon.rule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privenex.akaribbon.R;
import com.privenex.akaribbon.rule.AbstractGroupDesk;
import com.privenex.akaribbon.rule.AbstractRibbonGroup;
import com.privenex.akaribbon.rule.IRibbonUnit;
import com.privenex.akaribbon.rule.RibbonUnitPriority;
import com.privenex.akaribbon.rule.UnitDisplayState;
import com.privenex.akaribbon.rule.resize.Insets;
import com.privenex.akaribbon.rule.resize.RibbonGroupResizeRule;
import com.privenex.akaribbon.viewpool.RibbonViewPoolManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CustomGroupDesk extends AbstractGroupDesk
{	
	public CustomGroupDesk(Context context)
	{
		super(context);
		
		// Each constructor takes the desk frame from the view pool, zeroes the insets and adds the
		// frame to fill this desk. The later findViewById(R.id.unit_holder) calls search inside
		// that frame.
		View v = RibbonViewPoolManager.getRibbonFrameDeskView();
		setInsets(new Insets(0,0,0,0));
		addView(v,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}
	
	public CustomGroupDesk(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		View v = RibbonViewPoolManager.getRibbonFrameDeskView();
		setInsets(new Insets(0,0,0,0));
		addView(v,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	public CustomGroupDesk(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		View v = RibbonViewPoolManager.getRibbonFrameDeskView();
		setInsets(new Insets(0,0,0,0));
		addView(v,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public void updateUI()
	{
//		update()시 적용되지 않았을 때만 수행
	
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.unit_holder);
		// With no unit_holder in the frame, nothing is attached.
		if(viewGroup == null)
			return;
		
		// Children present means the unit views are already attached. Adding a view that already
		// has a parent throws, so only a relayout is requested.
		if(viewGroup.getChildCount() > 0)
			viewGroup.requestLayout();
		else
		{
			Collection<DeskSection> oCollection = getDeskSections();
			for(DeskSection section : oCollection)
			{
				List<IRibbonUnit> arrRibbonUnit = section.getRibbonUnits();
				int nSize = arrRibbonUnit.size();
				for(int i = 0; i < nSize; i++)
				{
					IRibbonUnit unit = arrRibbonUnit.get(i);
					UnitDisplayState eState = unit.getDisplayState();
					// Only FULL and SHRINK units are attached; units in any other display state
					// stay out of the holder.
					if(eState == UnitDisplayState.FULL)
						viewGroup.addView(unit.getView());
					else if(eState == UnitDisplayState.SHRINK)
						viewGroup.addView(unit.getView());
				}
			}
		}
	}
	
	@Override
	public void doLayout()
	{
		AbstractRibbonGroup ribbonGroup = getRibbonGroup();
		if(ribbonGroup == null)
			return;
		
		RibbonGroupResizeRule resizeRule = ribbonGroup.getCurrentResizeRule();
		// Without a resize rule nothing is laid out, and earlier unit rectangles stay as they
		// were.
		if(resizeRule == null)
			return;
		
		int nWidth = 0;
		// nStartL is the running left edge. It is not reset per section, so each section begins
		// where the previous one ended.
		int nStartL = mHolderInsets.left;
		int nStartT = 0;
		
		resizeRule.install(getHeight(), nWidth);
		
		Collection<DeskSection> oCollection = getDeskSections();
		for(DeskSection section : oCollection)
		{
			int nColumnWidth = 0;
			int nRowHeight = 0;
			int nColumnLeft = nStartL;
			int nRowTop = nStartT;
			int nRow = 0;
			int nCol = 0;
			int nMaxWidthInColumn = 0;
			
			// Units are bucketed by display state, keeping priority order within each bucket, so
			// every FULL unit of a section is placed before any SHRINK unit.
			HashMap<UnitDisplayState, List<IRibbonUnit>> oDisplayStateHashMap = new HashMap<UnitDisplayState, List<IRibbonUnit>>();
		
			RibbonUnitPriority[] nPriorityArr = RibbonUnitPriority.values();
			for( RibbonUnitPriority priority :  nPriorityArr )
			{
				List<IRibbonUnit> arrRibbonUnit = section.getRibbonUnits( priority );
				for(IRibbonUnit unit : arrRibbonUnit)
				{
					UnitDisplayState eState = unit.getDisplayState();

					if(oDisplayStateHashMap.get(eState) == null)
						oDisplayStateHashMap.put(eState, new ArrayList<IRibbonUnit>());
					oDisplayStateHashMap.get(eState).add(unit);
				}
			}
			
			List<IRibbonUnit> unitList = oDisplayStateHashMap.get(UnitDisplayState.FULL);
			if(unitList != null)
			{
				boolean upUnit = false;
				int nPrevLeft = 0;
				int nPrevHeight = 0;
				nCol = 0;
				
				for(IRibbonUnit unit : unitList)
				{
					if(unit.getView().getVisibility() != View.VISIBLE)
						unit.getView().setVisibility(View.VISIBLE);
						
					// Custom-sized units alternate through upUnit: the first of a pair sits at the
					// top, and the second goes in the same column below it. E.g. nStartL 10 with
					// zero insets: the first unit (80 wide, 40 high) gets left 10, and nStartL
					// becomes 90. The second unit (100 wide) gets left 10 and a top 40 lower, and
					// nStartL becomes max(90, 110) = 110.
					if(unit.getUseCustomSize() == true)
					{
						nColumnWidth = unit.getWidth();
						nRowHeight =  unit.getHeight();
						
						Insets unitInsets = unit.getInsets();
						nRowTop = mHolderInsets.top + unitInsets.top;
						nColumnLeft = nStartL + unitInsets.left;
						if(upUnit == true)
						{
							// 두 번째 유닛은 앞 유닛과 같은 열, 그 아래에 배치
							nRowTop = nRowTop + nPrevHeight;
							nColumnLeft = nPrevLeft;
						}
						
						Log.d("BIG","left:"+nColumnLeft+",top:"+nRowTop+",right:"+nColumnWidth+",bottom:"+(nRowHeight+nRowTop));
						unit.setUnitRect( nColumnLeft, nRowTop, nColumnLeft+nColumnWidth, nRowTop + nRowHeight );
						
						nCol = unitInsets.left;
						
						// After the second unit of a pair, the next start is the pair's left plus
						// the wider unit's width.
						nStartL = upUnit ? Math.max(nStartL, nColumnLeft+nColumnWidth) : nColumnLeft+nColumnWidth;
						
						upUnit = !upUnit;
						nPrevLeft = nColumnLeft;
						nPrevHeight = nRowHeight;
					}
					else
					{						
						// A regular full unit resets upUnit, so the next custom-sized unit starts
						// a new pair instead of stacking under an earlier one.
						nColumnWidth = unit.getWidth();
						nRowHeight =  unit.getHeight();
						
						Insets unitInsets = unit.getInsets();
						nRowTop = mHolderInsets.top + unitInsets.top;
						nColumnLeft = nStartL + unitInsets.left;
						
						unit.setUnitRect( nColumnLeft, nRowTop, nColumnLeft+nColumnWidth, nRowTop + nRowHeight );
						
						nCol = 1;
						nStartL = nColumnLeft + nColumnWidth;
						upUnit = false;
					}

					unit.doLayout();
				}
			}

			// Shrunk units start at the right edge left by the full units.
			nColumnLeft = nStartL;

			unitList = oDisplayStateHashMap.get(UnitDisplayState.SHRINK);
			if(unitList != null)
			{
				nMaxWidthInColumn = 0;
				nRow = nCol = 0;
				int nTopOffset = 0;
				for(IRibbonUnit unit : unitList)
				{
					if(unit.getView().getVisibility() != View.VISIBLE)
						unit.getView().setVisibility(View.VISIBLE);

					//Shink 일 때는 사용자 정의가 허용되지 않음
					nColumnWidth = unit.getWidth();
					nMaxWidthInColumn = Math.max(nMaxWidthInColumn, nColumnWidth);
					// nRowHeight here holds the bottom coordinate, not a height. E.g. SHRINK
					// height 30, top inset 4 and a first-row bottom inset of 2: row 0 spans 4 to
					// 34, and row 1 spans 36 to 66.
					nRowTop = unit.getHeight(UnitDisplayState.SHRINK) * nRow + mHolderInsets.top + nTopOffset;
					nRowHeight = unit.getHeight(UnitDisplayState.SHRINK) * (nRow + 1) + mHolderInsets.top + nTopOffset;

					Insets unitInsets = unit.getInsets();
					// The left inset is applied only on row 0, so both units of a column share a
					// left edge.
					if(nRow == 0)
						nColumnLeft = nColumnLeft + unitInsets.left;
					unit.setUnitRect( nColumnLeft, nRowTop, nColumnLeft + nColumnWidth, nRowHeight );
										
					if(nRow == 0)
					{						
						nTopOffset = unitInsets.bottom;
					}
					
					nRow++;
					// After two units the column closes. The edge advances by the wider unit plus
					// the right inset of the second unit.
					if( nRow == 2 )
					{
						nColumnLeft += nMaxWidthInColumn + unitInsets.right;
						nMaxWidthInColumn = 0;
						nRow = 0;
						nTopOffset = 0;
					}
					
					nCol = 1;
					
					unit.doLayout();
				}
			}
			
			// A last column holding a single unit has not been closed yet, so its width is added
			// here.
			if(nMaxWidthInColumn > 0)
				nColumnLeft += nMaxWidthInColumn;
			
			nStartL = nColumnLeft;
			
			ViewGroup viewGroup = (ViewGroup) findViewById(R.id.unit_holder);
			ViewGroup.LayoutParams param = viewGroup.getLayoutParams();
			
			// The holder's width becomes the accumulated right edge. Because nStartL carries over,
			// the value left by the last section covers all sections.
			param.width = nStartL;
		}
	}

	/**
	 * Sums the FULL widths of the units from getRibbonUnits(0). Two consecutive custom-sized units
	 * count as the wider of the two, because the second stacks under the first. E.g. custom 80
	 * then custom 100 adds 80, then 20, for 100. A regular unit between them breaks the pair.
	 */
	public int getMaxWidth() 
	{	
		int nWidth = 0;
		boolean bCal = false;
		int nTempMax = 0;
		
		List<IRibbonUnit> arrRibbonUnit = getRibbonGroup().getRibbonUnits(0);
		for(IRibbonUnit unit : arrRibbonUnit)
		{
			if(unit.getUseCustomSize() == false)
			{
				nWidth = nWidth + unit.getWidth(UnitDisplayState.FULL);
				bCal = false;
			}
			else
			{
				if(bCal == false)
				{
					bCal = true;
					nTempMax = unit.getWidth(UnitDisplayState.FULL);
					nWidth = nWidth + unit.getWidth(UnitDisplayState.FULL);
				}
				else
				{
					int nTemp = unit.getWidth(UnitDisplayState.FULL);
					if(nTempMax < nTemp)
					{
						nWidth = nWidth + nTemp - nTempMax;
					}

					bCal = false;
				}
			}
		}
		return nWidth;
	}

	/**
	 * Same pairing rule as getMaxWidth, summed over SHRINK widths.
	 */
	public int getMinWidth() 
	{

		int nWidth = 0;
		boolean bCal = false;
		int nTempMax = 0;
		
		List<IRibbonUnit> arrRibbonUnit = getRibbonGroup().getRibbonUnits(0);
		for(IRibbonUnit unit : arrRibbonUnit)
		{
			if(unit.getUseCustomSize() == false)
			{
				nWidth = nWidth + unit.getWidth(UnitDisplayState.SHRINK);
				bCal = false;
			}
			else
			{
				if(bCal == false)
				{
					bCal = true;
					nTempMax = unit.getWidth(UnitDisplayState.SHRINK);
					nWidth = nWidth + unit.getWidth(UnitDisplayState.SHRINK);
				}
				else
				{
					int nTemp = unit.getWidth(UnitDisplayState.SHRINK);
					if(nTempMax < nTemp)
					{
						nWidth = nWidth + nTemp - nTempMax;
					}
					bCal = false;
				}
			}
		}
		return nWidth;
	}
}
