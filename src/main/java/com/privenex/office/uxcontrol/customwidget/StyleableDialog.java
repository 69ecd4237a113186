/*
 * Shows a dialog on a fixed layout with an optional custom view and up to three text buttons,
 * built either directly or through the nested Builder. Button text ids, click messages and the
 * custom view are stored before the dialog is created; onCreate then sets the layout, restores the
 * window's earlier attributes and calls setupView, which shows only buttons with a nonzero text
 * id, hides the title panel and adds the custom view. A click sends a copy of that button's stored
 * message to ButtonHandler, which calls the caller's listener; unless dismiss on click is off, a
 * second message then closes the dialog. Calls that touch the button views take effect only after
 * onCreate has found them.
 */
package com.privenex.office.uxcontrol.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.reader.team.R;

import java.lang.ref.WeakReference;

public class StyleableDialog extends Dialog {
	/**
	 * Receives both the listener messages built in setButton and the dismiss messages posted on
	 * each click, so these run in the order they were sent.
	 */
	private final Handler mHandler;

    private View mView;
    
    private CharSequence mTitle;
    private TextView mTitleView;
    
    private Button mButtonPositive;
    /**
     * A text id of 0 means the button is hidden; any other value becomes its text in setupButtons.
     */
    private int mButtonPositiveText;
    /**
     * Message aimed at mHandler that carries the caller's listener, or null when none was given;
     * each click sends a copy of it.
     */
    private Message mButtonPositiveMessage;
    
    private Button mButtonNegative;
    private int mButtonNegativeText;
    private Message mButtonNegativeMessage;
    
    private Button mButtonNeutral;
    private int mButtonNeutralText;
    private Message mButtonNeutralMessage;
    
    private boolean mbClickDismiss = true;      /// default로 buttonClick시 다이얼로그 Dismiss
    private int mTitlePaddingLeft = 0;          /// title padding 설정
    
    private final int mLayoutId = R.layout.alert_dialog_holo;
    
    
    public StyleableDialog(Context context) {
        super(context);
        mHandler = new ButtonHandler(this);
    }

    private StyleableDialog(Context context, int theme) {
        super(context, theme);
        mHandler = new ButtonHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        int nPosX, nPosY, nWidth, nHeight;
        float fDimAmount;
        
        // The window's position, size and dim amount are read before setContentView and written
        // back right after it, so the window keeps these values across setting the layout.
        nPosX = getWindow().getAttributes().x;
        nPosY = getWindow().getAttributes().y;
        nWidth = getWindow().getAttributes().width;
        nHeight = getWindow().getAttributes().height;
        fDimAmount = getWindow().getAttributes().dimAmount;
        
        setContentView(mLayoutId);
        
        getWindow().getAttributes().x = nPosX;
        getWindow().getAttributes().y = nPosY;
        getWindow().getAttributes().width = nWidth;
        getWindow().getAttributes().height = nHeight;
        getWindow().getAttributes().dimAmount = fDimAmount;
        
        
        // Runs only after setContentView, because every lookup in setupView needs the inflated
        // layout.
        setupView();
    }
    
    private void setupView() {
        
        // Buttons are set up first because their result decides below whether the whole button
        // panel is hidden.
        boolean bButton = setupButtons();
        setupTitle((LinearLayout)findViewById(com.google.android.material.R.id.topPanel));
        
        /// 타이틀의 Left Pading값이 변경될경우 타이틀의 위치를 변경한다.
        if(mTitlePaddingLeft != 0)
            setTitlePaddingLeft(mTitlePaddingLeft);
        
        View panel = findViewById(com.google.android.material.R.id.buttonPanel);
        if (!bButton) {
            panel.setVisibility(View.GONE);
        }
        
        // The custom view fills the custom frame; with none, the custom panel is hidden so it
        // takes no space.
        if (mView != null) {
            FrameLayout custom = (FrameLayout)findViewById(com.google.android.material.R.id.custom);
            custom.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            findViewById(com.google.android.material.R.id.customPanel).setVisibility(View.GONE);
        }
    }
    
    /// 타이틀 영역은 항상 숨긴다.
    private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTextTitle = false;
        
        TextUtils.isEmpty(mTitle);
        findViewById(com.privenex.uilibrary.R.id.parentPanel);
        
        topPanel.setVisibility(View.GONE);
        
        return hasTextTitle;
    }
    
    /**
     * Looks up the three button views, attaches the shared click handler to each, hides those
     * whose text id is 0 and returns whether at least one is shown. Each shown button sets its bit
     * in whichButtons, and only a lone button is centred: positive alone gives 1 and is centred,
     * while positive plus negative gives 3 and both stay in place.
     */
    public boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;

        // The view with id button2 serves as the positive button, button1 as the negative and
        // button3 as the neutral.
        mButtonPositive = (Button) findViewById(R.id.button2);
        mButtonPositive.setOnClickListener(mButtonHandler);
        if (mButtonPositiveText == 0) {
            mButtonPositive.setVisibility(View.GONE);
        }
        else {
            mButtonPositive.setText(mButtonPositiveText);
            mButtonPositive.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }
        
        mButtonNegative = (Button) findViewById(R.id.button1);
        mButtonNegative.setOnClickListener(mButtonHandler);
        if (mButtonNegativeText == 0) {
            mButtonNegative.setVisibility(View.GONE);
        }
        else {
            mButtonNegative.setText(mButtonNegativeText);
            mButtonNegative.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }
    
        mButtonNeutral = (Button) findViewById(R.id.button3);
        mButtonNeutral.setOnClickListener(mButtonHandler);
        if (mButtonNeutralText == 0) {
            mButtonNeutral.setVisibility(View.GONE);
        }
        else {
            mButtonNeutral.setText(mButtonNeutralText);
            mButtonNeutral.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }
        
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            centerButton(mButtonPositive);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            centerButton(mButtonNegative);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            centerButton(mButtonNeutral);
        }
        
        if (whichButtons == 0) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Centers the button horizontally in it's containing row.
     * 
     * @param button The button to be centered.
     */
    private void centerButton(Button button) {
        // The button must sit in a LinearLayout, since its layout params are cast to that type; a
        // weight of 1 lets the lone button take the row's free space.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
                .getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        
        params.weight = (float) 1.0;
        
        button.setLayoutParams(params);
    }
    
    /**
     * Inflates against a throwaway FrameLayout without attaching, so the root's layout attributes
     * are read as FrameLayout params. The view is added to the dialog only in setupView, so this
     * must be called before the dialog is first shown.
     */
    public void setView(int layoutResId) {
        LayoutInflater inflater = getLayoutInflater();
        mView = inflater.inflate(layoutResId, new FrameLayout(getContext()), false);
    }
    
    /**
     * As with the resource variant, a view set after onCreate has run is never added.
     */
    public void setView(View view) {
        mView = view;
    }
    
    /**
     * When false, clicks still reach the button listeners but the dialog stays open; the flag
     * applies to every button, not only the positive one.
     */
    public void setPositiveDismiss(boolean pbClickDismiss)
    {
        mbClickDismiss = pbClickDismiss;
    }
    
    /**
     * Keeps mTitle in step with the framework title, and with mTitleView when that view is set.
     */
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        
        if(mTitleView != null)
            mTitleView.setText(title);

        mTitle = title;
    }

    public void setTitle(int titleId) {
        super.setTitle(titleId);
        
        if(mTitleView != null)
            mTitleView.setText(titleId);
        
        mTitle = getContext().getText(titleId);
    }
    
    /// title padding 설정
    public void setTitlePaddingLeft(int left)
    {
        // The value is stored so setupView can apply it again when the dialog is created; the
        // padding changes at once only if mTitleView is already set.
        mTitlePaddingLeft = left;
        
        if(mTitleView != null)
            mTitleView.setPadding(left, mTitleView.getPaddingTop(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
    }
    
    /**
     * Wraps a non-null listener in a message whose what is the button constant and whose obj is
     * the listener, which ButtonHandler later unpacks. A caller-supplied msg is kept as it is and
     * the listener is then ignored. Any whichButton other than the three DialogInterface constants
     * throws IllegalArgumentException. Must be called before the dialog is created for the button
     * to appear.
     */
    public void setButton(int whichButton, int text, DialogInterface.OnClickListener listener, Message msg) {
        
        if (msg == null && listener != null)
            msg = mHandler.obtainMessage(whichButton, listener);
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mButtonPositiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mButtonNegativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralText = text;
                mButtonNeutralMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }
    
    /**
     * Buttons are null until onCreate has run, so earlier calls are ignored; unknown whichButton
     * values are ignored too, unlike in setButton.
     */
    public void setButtonEnable(int whichButton, boolean pbEnable)
    {
        switch (whichButton)
        {
        case DialogInterface.BUTTON_POSITIVE:
            if( mButtonPositive != null )
                mButtonPositive.setEnabled(pbEnable);
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            if( mButtonNeutral != null )
                mButtonNeutral.setEnabled(pbEnable);
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            if( mButtonNegative != null )
                mButtonNegative.setEnabled(pbEnable);
            break;
        default:
            break;
        }
    }

    /**
     * Same null and unknown-value handling as setButtonEnable.
     */
    public void setButtonFocusable(int whichButton, boolean focusable) {
        switch (whichButton) {
        case DialogInterface.BUTTON_POSITIVE:
            if( mButtonPositive != null)
                mButtonPositive.setFocusable(focusable);
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            if( mButtonNeutral != null)
                mButtonNeutral.setFocusable(focusable);
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            if( mButtonNegative != null)
                mButtonNegative.setFocusable(focusable);
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shared by all three buttons, which it tells apart by identity with the stored views.
     */
    View.OnClickListener mButtonHandler = new View.OnClickListener() {
        public void onClick(View v) {
            Message m = null;
            if (v == mButtonPositive && mButtonPositiveMessage != null) {
                // A copy is sent because a handled message is recycled, and the stored one must
                // stay usable for later clicks.
                m = Message.obtain(mButtonPositiveMessage);
            } else if (v == mButtonNegative && mButtonNegativeMessage != null) {
                m = Message.obtain(mButtonNegativeMessage);
            } else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
                m = Message.obtain(mButtonNeutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }            
            
            // When the listener message came from setButton, both messages go to the same handler,
            // so the listener runs before the dialog closes.
            if(mbClickDismiss) {
                mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, StyleableDialog.this).sendToTarget();
            }
        }
    };
    
    /**
     * Returns null until onCreate has looked the button up.
     */
    public Button getButtonPositive()
    {
        if( mButtonPositive == null)
            return null;
        else
            return mButtonPositive;
    }
    
    public Button getButtonNegative()
    {
        if( mButtonNegative == null )
            return null;
        else
            return mButtonNegative;
    }
    
    /**
     * Changes only the shown text; the stored text id and the visibility it decided stay as they
     * were, and before onCreate nothing happens.
     */
    public void setButtonPositiveText( int resID )
    {
        if( mButtonPositive == null )
            return;
        mButtonPositive.setText(resID);
    }
    
    public void setButtonNegativeText( int resID )
    {
        if( mButtonNegative == null )
            return;
        mButtonNegative.setText(resID);
    }
    
    public void setButtonNeutralText( int resID )
    {
        if( mButtonNeutral == null )
            return;
        mButtonNeutral.setText(resID);
    }
    
    /// back키로 팝업을 닫는다.
    @Override
    public void onBackPressed() {
        // Dismisses before calling super, so the back key closes the dialog even when it is not
        // cancelable, since the base handler only cancels cancelable dialogs.
        this.dismiss();
        super.onBackPressed();
    }

    /**
     * Handles button clicks.
     */
    private static final class ButtonHandler extends Handler {

        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private static final int MSG_DISMISS_DIALOG = 1;

        /**
         * The handler holds the dialog only weakly; if it has been collected, listeners receive
         * null as their dialog argument.
         */
        private final WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // MSG_DISMISS_DIALOG is 1 and cannot clash with the button constants, which are
            // negative. The dismiss case takes its dialog from msg.obj rather than from the weak
            // reference.
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                    break;

                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }
    
    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private View mView;
        /**
         * Defaults to false, so dialogs built here are not cancelable unless setCancelable(true)
         * is called.
         */
        private boolean mCancelable;
        private boolean mbClickDismiss = true;

        private CharSequence mTitle;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnKeyListener mOnKeyListener;
        
        private int mPositiveButtonText;
        private DialogInterface.OnClickListener mPositiveButtonListener;

        private int mNegativeButtonText;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        
        private int mNeutralButtonText;
        private DialogInterface.OnClickListener mNeutralButtonListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            mContext = context;
            mTheme = theme;
        }        
        
        public StyleableDialog create(){
            StyleableDialog dialog;

            // Theme 0 selects the default-theme constructor; the themed constructor is private and
            // reachable only from here.
            if(mTheme == 0){
                dialog = new StyleableDialog(mContext);
            }
            else{
                dialog = new StyleableDialog(mContext, mTheme);
            }
            // Without a title the window's title feature is turned off; this must happen before
            // content is set, which occurs only later when the dialog is shown.
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            } else {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            if (mView != null)
                dialog.setView(mView);
            
            // A text id of 0 leaves the button unset, so it stays hidden.
            if(mPositiveButtonText != 0)
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener, null);
            
            if (mNegativeButtonText != 0)
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener, null);
            
            if (mNeutralButtonText != 0)
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener, null);            
            
            dialog.setCancelable(mCancelable);
            dialog.setPositiveDismiss(mbClickDismiss);
            
            // Passed even when null, which clears any cancel listener the dialog had.
            dialog.setOnCancelListener(mOnCancelListener);
            if (mOnKeyListener != null)
                dialog.setOnKeyListener(mOnKeyListener);
            
            return dialog;
        }
        
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mNegativeButtonText = textId;
            mNegativeButtonListener = listener;
            return this;
        }

        
        public Builder setNeutralButton(int textId, OnClickListener listener) {
            mNeutralButtonText = textId;
            mNeutralButtonListener = listener;
            return this;
        }        
        
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }        
        
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
            return this;
        }
        
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mPositiveButtonText = textId;
            mPositiveButtonListener = listener;
            return this;
        }        
        
        
        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }
        
        /**
         * The string is resolved at once with the builder's context.
         */
        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }
        
        public Builder setView(View view) {
            mView = view;
            return this;
        }
        
        public Builder setPositiveDismiss(boolean bClickDismiss) {
            mbClickDismiss = bClickDismiss;
            return this;
        }
        
        /**
         * Each call creates and shows a new dialog.
         */
        public StyleableDialog show () {
            StyleableDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
