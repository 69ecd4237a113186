/*
 * Shows the PNG at a fixed temp.png path under external storage in an ObjectView and deletes that
 * file when the fragment is destroyed. The bitmap is decoded in onActivityCreated, after the view
 * exists, and is set again on configuration changes so the view refits it.
 */
package com.privenex.office.viewer;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.reader.team.R;

import java.io.File;

public class ObjectViewFragment extends Fragment {

	private ObjectView mImageView = null;
	private Bitmap mBitmap = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain an ObjectView with id object_view; that instance is the one the
		// fragment uses.
		View v = inflater.inflate(R.layout.main_object_view, container, false);

        mImageView = new ObjectView(getActivity());
		mImageView = (ObjectView) v.findViewById(R.id.object_view);
		return v;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // png image.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/polarisTemp/temp.png");
            // If the file is missing, the deletion cleanup in onDestroy runs and the view stays
            // empty.
            if(!file.exists()) {
				onDestroy();
                return;
            }

            mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/polarisTemp/temp.png");
            // decodeFile returns null for an unreadable file, and in that case nothing is shown.
            if(mBitmap != null)
            	mImageView.setImageBitmap(mBitmap);
        } catch (Exception e) {
        }
    }

	@Override
	public void onDestroy() {
        try {
            // delete png image
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/polarisTemp/temp.png");
            // The file is removed, so a later fragment finds no image unless a new one is written.
            if(f.exists()) f.delete();
        }catch(Exception ex){
        }
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged( newConfig);
        // Setting the bitmap again runs init, which refits the image to the new view size.
        mImageView.setImageBitmap(mBitmap);
	}
}
