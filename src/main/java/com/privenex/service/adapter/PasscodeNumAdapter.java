package com.privenex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState;

import java.util.List;

/**
 * The passcode key pad. Each key shows the text resource it was given and reports its position on
 * the pad: 9 is cancel, 11 is delete, every other position is a key of the code.
 */
public class PasscodeNumAdapter extends ArrayAdapter<Integer> {

	public interface NumPadClickListener {
		void onClickNumpad(View v, int id);
	}

	private final int mItemLayout;
	private final PoPasscodeState mState;
	private final NumPadClickListener mListener;

	public PasscodeNumAdapter(Context context, int itemLayout, PoPasscodeState state, List<Integer> keyResIds, NumPadClickListener listener) {
		super(context, itemLayout, keyResIds);
		mItemLayout = itemLayout;
		mState = state;
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView key = (TextView) (convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(mItemLayout, parent, false));
		key.setText(getItem(position));
		// The lock screen can't be cancelled, so its cancel key is off.
		boolean enabled = !(position == 9 && mState == PoPasscodeState.STATE_PASS_LOCK);
		key.setEnabled(enabled);
		key.setAlpha(enabled ? 1f : 0.3f);
		key.setOnClickListener(v -> mListener.onClickNumpad(v, position));
		return key;
	}
}
