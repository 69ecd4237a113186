/*
 * Builds a custom dialog from the po_dialog layout inside a given Window, acting for a
 * DialogInterface. Callers store the title, message, icon, buttons and bottom view, either
 * directly or through AlertParams.apply, and then call installContent. installContent sets the
 * layout and binds the stored values to the views it finds. Setters called after that also update
 * the views already bound. A button click sends that button's stored Message through
 * mButtonHandler, then queues a dismiss message on the same ButtonHandler. Because the handler's
 * queue is first-in first-out, the click listener runs before the dialog is dismissed.
 */
package com.privenex.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.office.reader.team.R;
import com.privenex.util.FontUtils;

import java.lang.ref.WeakReference;

public class PODialogController {
	private final Context mContext;
	private final DialogInterface mDialogInterface;
	private final Window mWindow;

	private CharSequence mTitle;
	private CharSequence mMessage;

	private TextView mTitleView;
	private TextView mMessageView;
	private Drawable mIcon;
	/**
	 * -1 means no icon was chosen; setupTitle hides the icon view only for 0, so -1 with no
	 * drawable leaves the layout's own icon visible.
	 */
	private int mIconId = -1;
	private ImageView mIconView;
	private ScrollView mScrollView;
	private ViewGroup mBottomViewGroup;
	private View mView;
	private View mBottomView;

	private Button mButtonPositive;
	private CharSequence mButtonPositiveText;
	private Message mButtonPositiveMessage;
	private Button mButtonNegative;
	private CharSequence mButtonNegativeText;
	private Message mButtonNegativeMessage;
	private Button mButtonNeutral;
	private CharSequence mButtonNeutralText;
	private Message mButtonNeutralMessage;

	private Handler mHandler;
	private int mDialogLayout;

	/**
	 * Delivers button-click and dismiss messages on the thread that created it. It holds the
	 * dialog only weakly, so mDialog.get() may return null once the dialog is collected, and
	 * onClick then receives that null.
	 */
	private static final class ButtonHandler extends Handler {
		private WeakReference<DialogInterface> mDialog;

		private static final int MSG_DISMISS_DIALOG = 1;

		public ButtonHandler(DialogInterface dialog) {
			mDialog = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			// For button messages, what is the DialogInterface.BUTTON_* constant and obj is the
			// listener, as built by setButton; for MSG_DISMISS_DIALOG (1, distinct from the
			// negative button constants) obj is the dialog itself.
			switch (msg.what) {
				case DialogInterface.BUTTON_NEUTRAL:
				case DialogInterface.BUTTON_NEGATIVE:
				case DialogInterface.BUTTON_POSITIVE:
					((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
					break;

				case MSG_DISMISS_DIALOG:
					((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	/**
	 * Holds builder values; apply copies only title, icon, message, the three buttons and the
	 * bottom view, so mCancelable, the cancel, dismiss and click listeners are left for other code
	 * to use.
	 */
	public static class AlertParams {
		public final Context mContext;
		public final LayoutInflater mInflater;

		public Drawable mIcon;
		public int mIconId = 0;
		public CharSequence mTitle;
		public CharSequence mMessage;
		public CharSequence mPositiveButtonText;
		public DialogInterface.OnClickListener mPositiveButtonListener;
		public CharSequence mNegativeButtonText;
		public DialogInterface.OnClickListener mNegativeButtonListener;
		public CharSequence mNeutralButtonText;
		public DialogInterface.OnClickListener mNeutralButtonListener;
		public boolean mCancelable;
		public DialogInterface.OnCancelListener mOnCancelListener;
		public DialogInterface.OnDismissListener mOnDismissListener;
		public DialogInterface.OnClickListener mOnClickListener;
		public View mBottomView;

		public AlertParams(Context context) {
			mContext = context;
			mCancelable = true;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void apply(PODialogController dialog) {
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}

			if (mIcon != null) {
				dialog.setIcon(mIcon);
			}

			// mIconId defaults to 0 here, so this runs unless a negative id was set, and
			// setIcon(0) hides the icon view; a positive id outranks mIcon in setupTitle even
			// though both are stored.
			if (mIconId >= 0) {
				dialog.setIcon(mIconId);
			}

			if (mMessage != null) {
				dialog.setMessage(mMessage);
			}

			if (mPositiveButtonText != null) {
				// A null Message lets setButton wrap the listener in a handler message; with a
				// null listener the button gets text but no message, so a click only dismisses.
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener, null);
			}

			if (mNegativeButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener, null);
			}

			if (mNeutralButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener, null);
			}

			if (mBottomView != null) {
				dialog.setBottomView(mBottomView);
			}
		}

	}

	/**
	 * The ButtonHandler binds to the constructing thread's Looper, so the controller must be built
	 * on a thread that has one, and all button callbacks run there.
	 */
	public PODialogController(Context context, DialogInterface di, Window window) {
		mContext = context;
		mDialogInterface = di;
		mWindow = window;

		mHandler = new ButtonHandler(di);
		mDialogLayout = R.layout.po_dialog;
	}

	/**
	 * requestFeature must come before setContentView, or the window throws; setupView then looks
	 * up views that exist only after the layout is set.
	 */
	public void installContent() {
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		if (mView == null) {
			mWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		mWindow.setContentView(mDialogLayout);
		setupView();
	}

	private void setupView() {
		// Content, then buttons, then title; the button panel is hidden when setupButtons reports
		// that no button has text.
		RelativeLayout dlgRootLL = (RelativeLayout) mWindow.findViewById(R.id.llDlgRoot);
		setupContent(dlgRootLL);
		boolean hasButtons = setupButtons();

		LinearLayout titleView = (LinearLayout) mWindow.findViewById(R.id.llTitle);
		mContext.obtainStyledAttributes(null, com.android.internal.R.styleable.AlertDialog, android.R.attr.alertDialogStyle, 0).recycle();
		setupTitle(titleView);

		View buttonPanel = mWindow.findViewById(R.id.llBtnContainer);
		if (hasButtons == false) {
			buttonPanel.setVisibility(View.GONE);
		}
	} // setupView()

	private void setBackground(LinearLayout topPanel, LinearLayout contentPanel, View customPanel, boolean hasButtons, TypedArray a, boolean hasTitle,
			View parentPanel) {
	}

	private void setupContent(RelativeLayout contentPanel) {
		// If tvMessage is missing, the method returns before the bottom view is attached.
		mScrollView = (ScrollView) mWindow.findViewById(com.google.android.material.R.id.scrollView);
		mScrollView.setFocusable(false);
		mMessageView = (TextView) mWindow.findViewById(R.id.tvMessage);
		if (mMessageView == null) {
			return;
		}

		if (mMessage != null) {
			mMessageView.setText(mMessage);
		} else {
			// The message view is taken out of the scroll view; setMessage re-adds it later when
			// it finds it without a parent.
			mMessageView.setVisibility(View.GONE);
			mScrollView.removeView(mMessageView);
		}

		// A bottom view stored before install is attached here; after this point setBottomView
		// adds views directly because mBottomViewGroup is non-null.
		mBottomViewGroup = (ViewGroup) mWindow.findViewById(R.id.llBottomView);
		if (mBottomViewGroup == null) {
			return;
		}
		
		if( mBottomView != null) {
			mBottomViewGroup.addView(mBottomView);
		}
	}

	/**
	 * A button with null or empty text is hidden but still gets the click listener; the result is
	 * true if at least one of the three buttons is shown.
	 */
	private boolean setupButtons() {
		mButtonPositive = (Button) mWindow.findViewById(R.id.button1);
		mButtonPositive.setOnClickListener(mButtonHandler);

		boolean hasButtons = false;
		if (TextUtils.isEmpty(mButtonPositiveText)) {
			mButtonPositive.setVisibility(View.GONE);
		} else {
			mButtonPositive.setText(mButtonPositiveText);
			mButtonPositive.setVisibility(View.VISIBLE);
			hasButtons |= true;
			FontUtils.setRobotoFont(mContext, mButtonPositive, FontUtils.RobotoFontType.LIGHT);
		}

		mButtonNegative = (Button) mWindow.findViewById(R.id.button2);
		mButtonNegative.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonNegativeText)) {
			mButtonNegative.setVisibility(View.GONE);
		} else {
			mButtonNegative.setText(mButtonNegativeText);
			mButtonNegative.setVisibility(View.VISIBLE);
			hasButtons |= true;
			FontUtils.setRobotoFont(mContext, mButtonNegative, FontUtils.RobotoFontType.LIGHT);
		}

		mButtonNeutral = (Button) mWindow.findViewById(R.id.button3);
		mButtonNeutral.setOnClickListener(mButtonHandler);

		if (TextUtils.isEmpty(mButtonNeutralText)) {
			mButtonNeutral.setVisibility(View.GONE);
		} else {
			mButtonNeutral.setText(mButtonNeutralText);
			mButtonNeutral.setVisibility(View.VISIBLE);
			hasButtons |= true;
			FontUtils.setRobotoFont(mContext, mButtonNeutral, FontUtils.RobotoFontType.LIGHT);
		}
		return hasButtons;
	} // setupButtons

	/**
	 * Resolves the icon in order: positive resource id, then drawable, then id 0 hides it; for
	 * example with id -1 and no drawable nothing is changed. The returned flag is true when a
	 * title or an icon image is set.
	 */
	private boolean setupTitle(LinearLayout topPanel) {
		mTitleView = (TextView) mWindow.findViewById(R.id.tvTitle);

		boolean hasTitle = true;
		if (!TextUtils.isEmpty(mTitle)) {
			mTitleView = (TextView) mWindow.findViewById(R.id.tvTitle);
			mTitleView.setText(mTitle);
			hasTitle = true;
			FontUtils.setRobotoFont(mContext, mTitleView, FontUtils.RobotoFontType.REGULAR);
		} else {
			mTitleView.setVisibility(View.GONE);
			hasTitle = false;
		}

		mIconView = (ImageView) mWindow.findViewById(R.id.ivIcon);
		if (mIconId > 0) {
			mIconView.setImageResource(mIconId);
			hasTitle = true;
		} else if (mIcon != null) {
			mIconView.setImageDrawable(mIcon);
			hasTitle = true;
		} else if (mIconId == 0) {
			mIconView.setVisibility(View.GONE);
		}
		return hasTitle;
	}

	/**
	 * Message.obtain copies the stored template because sendToTarget recycles the message it
	 * sends, so the template stays usable for the next click.
	 */
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		public void onClick(View v) {
			Message m = null;
			if (v == mButtonPositive && mButtonPositiveMessage != null) {
				m = Message.obtain(mButtonPositiveMessage);
			} else if (v == mButtonNegative && mButtonNegativeMessage != null) {
				m = Message.obtain(mButtonNegativeMessage);
			} else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
				m = Message.obtain(mButtonNeutralMessage);
			}

			if (m != null) {
				m.sendToTarget();
			}

			// Post a message so we dismiss after the above handlers are executed
			mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialogInterface).sendToTarget();
		}
	};

	public void setBottomView(View view) {
		mBottomView = view;
		if (mBottomViewGroup != null) {
			mBottomViewGroup.addView(view);
		}
	}
	
	/**
	 * Before installContent only the field is stored and setupTitle applies it; afterwards the
	 * bound view is updated at once.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	/**
	 * Undoes setupContent's removal of an empty message: the view is put back into the scroll view
	 * and made visible.
	 */
	public void setMessage(CharSequence message) {
		mMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(message);
			if (mMessageView.getParent() == null) {
				mScrollView.addView(mMessageView);
			}
			mMessageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A Message passed in is stored as is and the listener is then ignored; any id other than the
	 * three button constants throws IllegalArgumentException.
	 */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
		if (msg == null && listener != null) {
			msg = mHandler.obtainMessage(whichButton, listener);
		}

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
	 * After install, a positive id sets the image without changing visibility, 0 hides the view,
	 * and a negative id is only stored.
	 */
	public void setIcon(int resId) {
		mIconId = resId;
		if (mIconView != null) {
			if (resId > 0) {
				mIconView.setImageResource(mIconId);
			} else if (resId == 0) {
				mIconView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null drawable is stored but leaves a bound icon view unchanged.
	 */
	public void setIcon(Drawable icon) {
		mIcon = icon;
		if ((mIconView != null) && (mIcon != null)) {
			mIconView.setImageDrawable(icon);
		}
	}

	/**
	 * Returns null before installContent has bound the buttons, and for any unknown id.
	 */
	public Button getButton(int whichButton) {
		switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				return mButtonPositive;
			case DialogInterface.BUTTON_NEGATIVE:
				return mButtonNegative;
			case DialogInterface.BUTTON_NEUTRAL:
				return mButtonNeutral;
			default:
				return null;
		}
	}
}
