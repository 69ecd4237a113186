/*
 * Dialog fragment that calls an optional listener with itself after the framework's own dismissal
 * handling has run. onBackPressed returns false by default, so a caller sees back as unhandled
 * unless a subclass overrides it.
 */
package com.privenex.common.base;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public class DialogFragmentBase extends DialogFragment {
    protected DialogFragmentDismissListener mDismissListener;

    public interface DialogFragmentDismissListener {
        void onDismiss(DialogFragmentBase fragmentBase);
    }

    public void setDialogDismissListener(DialogFragmentDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }
    }

    public boolean onBackPressed() {
        return false;
    }
}
