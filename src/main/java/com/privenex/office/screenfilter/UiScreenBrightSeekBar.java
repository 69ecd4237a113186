/*
 * Seek bar that sets the hosting activity's window brightness on a 0–100 scale and passes each
 * value to a FilterValueListener. It starts from the system brightness, then writes window
 * brightness while the user drags and again when the drag ends. The context must be an Activity,
 * and setListener must be called before the user touches the bar.
 */
package com.privenex.office.screenfilter;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.privenex.util.DeviceUtil;

public class UiScreenBrightSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    private Context mContext;

    private FilterValueListener mListener;

    UiScreenBrightSeekBar(@NonNull Context context) {
        super(context, null);
        mContext = context;
        initSeekBar();
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.bottomMargin = (int) DeviceUtil.convertDpToPixel(20);
        setLayoutParams(param);
    }

    private void initSeekBar() {
        setMax(100);
        try {
            // System brightness runs 0–255 and is scaled to 0–100 and truncated, e.g. 128 gives
            // 128/255*100 = 50.19, so 50.
            setProgress((int)((float)Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS)/255 * 100));
        } catch (Settings.SettingNotFoundException e) {
            // With no system value the bar starts at full.
            setProgress(100);
        }
        // The listener is attached only after the initial progress is set.
        setOnSeekBarChangeListener(this);
    }

    void setListener(@NonNull FilterValueListener listener) {
        mListener = listener;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int cur = seekBar.getProgress();

        WindowManager.LayoutParams param = ((Activity)mContext).getWindow().getAttributes();
        // Progress 0–100 maps to window brightness 0.0–1.0, e.g. 40 gives 0.4; this applies to
        // this window only.
        param.screenBrightness = ((float)cur)/100;
        ((Activity)mContext).getWindow().setAttributes(param);
        mListener.onStopSeeking(cur);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int cur, boolean isFromUser) {
        // Programmatic setProgress calls are skipped, so they neither change brightness nor reach
        // the listener.
        if (!isFromUser) {
            return;
        }

        WindowManager.LayoutParams param = ((Activity)mContext).getWindow().getAttributes();
        // 0.0f ~ 1.0f 화면 밝기
        param.screenBrightness = ((float)cur)/100;
        ((Activity)mContext).getWindow().setAttributes(param);
        mListener.onValueChanged(cur);
    }
}
