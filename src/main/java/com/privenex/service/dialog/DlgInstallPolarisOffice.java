/*
 * Shows a modal prompt with an install button and a close button, in a transparent, untitled
 * window 358dp wide. The close button dismisses the prompt, while the install button does nothing
 * until setOnClickInstallPO supplies a listener. After that, a tap runs the caller's listener and
 * then dismisses.
 */
package com.privenex.service.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class DlgInstallPolarisOffice extends Dialog {
    private Button mBtnInstallPO;
    private TextView mBtnClose;

    public DlgInstallPolarisOffice(@NonNull Activity context) {
        super(context);

        // The no-title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_install_polaris_office);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) DeviceUtil.convertDpToPixel(358), ViewGroup.LayoutParams.WRAP_CONTENT);

        mBtnInstallPO = findViewById(R.id.btn_1);
        mBtnClose = findViewById(R.id.btn_3);

        // Back presses and outside touches are ignored, so only the two buttons can close the
        // dialog.
        setCancelable(false);

        mBtnClose.setOnClickListener(view -> dismiss());
    }

    public void setOnClickInstallPO(View.OnClickListener listener) {
        mBtnInstallPO.setOnClickListener(view -> {
            // The caller's listener receives the install button itself as its view argument.
            listener.onClick(mBtnInstallPO);

            dismiss();
        });
    }
}
