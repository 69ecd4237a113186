/*
 * Turns a list of cloud storage names into rows that each show an icon and a title. getView
 * inflates the layout given as resId only when no recycled row is passed in, and caches that row's
 * icon and title views in a holder kept as the view's tag. Each row's icon is looked up by the
 * same position in WebStorageAPI's WSIcon1List, so that list must follow the order of the name
 * list.
 */
package com.privenex.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;

public class CloudListAdapter extends ArrayAdapter<String> {

	private final String TAG = CloudListAdapter.class.getSimpleName();
	
	private ArrayList<String> mCloudNameList;
	private int resId;
	private Context context;

	public CloudListAdapter(Context context, int resource, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public CloudListAdapter(Context context, int resId, ArrayList<String> list) {
		super(context, resId, list);
		this.context = context;
		this.mCloudNameList = list;
		this.resId = resId;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CloudViewHolder holder = null;

		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(resId, null);

			holder = new CloudViewHolder();

			holder.ivPhoto = (ImageView) view.findViewById(R.id.ivIcon);
			holder.tvName = (TextView) view.findViewById(R.id.tvTitle);
			view.setTag(holder);

		} else {
			// A recycled row already carries the holder set when it was first inflated, so no
			// views are looked up again.
			holder = (CloudViewHolder) view.getTag();
		}
		
		final String strCloudName = mCloudNameList.get(position);

		if (strCloudName != null) {
			holder.ivPhoto.setImageResource(WebStorageAPI.getInstance().WSIcon1List.get(position));
						
			String fileName = strCloudName;
			// The Amazon entry shows its localized resource string instead of the raw enum name.
			if(strCloudName.equals(EStorageType.AmazonCloud.toString()))
				fileName = context.getString(R.string.amazon_cloud);
			
			holder.tvName.setText(fileName);
		}
		return view;
	}
	
	@Override
	public String getItem(int position){
	   return mCloudNameList.get(position);
	}

	@Override
	public int getCount() {
		return mCloudNameList.size();
	}
	
	@Override
	public long getItemId(int position){
	   // The row position doubles as the item id, since the names carry no ids of their own.
	   return position;
	}}
