/*
 * Supplies a grid with one checkable image cell per entry of a typed-array resource, reading each
 * entry's drawable only when asked. The constructor loads the array once, getCount and getItem
 * index into it, and getView reuses or inflates a cell and puts that position's drawable into its
 * image view.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.office.reader.team.R;

public class RadioGridImageArrayAdaptor extends BaseAdapter  {
    
    /**
     * Entries are read by position, and the count reported to the grid is this array's length.
     */
    protected TypedArray m_ResIDArray;
    protected int m_nItemCountInRow = 0;
    protected Context mContext = null;
    
    public RadioGridImageArrayAdaptor( Context context, int resImageResourceID, int itemCount) {
        mContext = context;
        m_ResIDArray = mContext.getResources().obtainTypedArray(resImageResourceID);
        m_nItemCountInRow = itemCount;
    }
    
    @Override
    public int getCount() {
        return m_ResIDArray.length();
    }

    @Override
    public Object getItem(int position) {
        return m_ResIDArray.getDrawable(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A recycled cell is reused as it is and only its image is replaced; a fresh cell is
        // inflated only when none is passed in.
        CheckableLinearLayout m_gridView = (CheckableLinearLayout) convertView;
        
        if (m_gridView == null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            m_gridView = (CheckableLinearLayout) layoutInflater.inflate(R.layout.custom_widget_gridview_image_item, parent, false);
        }
        
        ImageView contentImg = (ImageView) m_gridView.findViewById(com.privenex.uilibrary.R.id.image);
        contentImg.setImageDrawable((Drawable) getItem(position));
        
        return m_gridView;
    }
    
    
}
