/*
 * Holds the brightness control panel: it inflates screen_bright_container, shows its title only on
 * phones, and receives the seek bar through addSeekBar. On phones the seek bar is placed below the
 * content view, elsewhere it is appended with default parameters.
 */
package com.privenex.office.screenfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class UiScreenBrightContainer extends RelativeLayout {

    private View mContent;

    UiScreenBrightContainer(Context context) {
        super(context, null);
        prepareBox(context);
        addLabel(context);
    }

    private void prepareBox(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContent = inflater.inflate(R.layout.screen_bright_container, null);
        addView(mContent);
    }

    private void addLabel(Context context){
        if (DeviceUtil.isPhone(context)) {
            mContent.findViewById(R.id.title).setVisibility(VISIBLE);
        }
    }

    void addSeekBar(View seekBar, Context context) {
        if (DeviceUtil.isPhone(context)) {
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // If no sibling carries the UI library's content id, RelativeLayout ignores this rule.
            param.addRule(BELOW, com.privenex.uilibrary.R.id.content);
            addView(seekBar, param);
        } else {
            addView(seekBar);
        }
    }
}
