package com.privenex.office.uxcontrol.accessory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.util.DeviceUtil;

/**
 * An activity driven from a hardware keyboard as well: Ctrl+Tab moves the focus to the next of
 * the view groups given to setCtrlTabGroups (Ctrl+Shift+Tab to the previous one).
 */
public class AccessoryActivity extends AppCompatActivity {

	protected boolean mIsPhone;
	private int[] mCtrlTabGroups = new int[0];
	private int mCurrentGroup = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsPhone = DeviceUtil.isPhone(this);
	}

	public void setCtrlTabGroups(int[] viewIds) {
		mCtrlTabGroups = viewIds;
		mCurrentGroup = -1;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_TAB && event.isCtrlPressed() && mCtrlTabGroups.length > 0) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int count = mCtrlTabGroups.length;
				int step = event.isShiftPressed() ? count - 1 : 1;
				for (int tried = 0; tried < count; tried++) {
					mCurrentGroup = mCurrentGroup < 0 ? (event.isShiftPressed() ? count - 1 : 0) : (mCurrentGroup + step) % count;
					View group = findViewById(mCtrlTabGroups[mCurrentGroup]);
					if (group != null && group.isShown() && group.requestFocus())
						break;
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
