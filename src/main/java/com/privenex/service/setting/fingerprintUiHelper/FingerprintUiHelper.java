package com.privenex.service.setting.fingerprintUiHelper;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Listens for a fingerprint and shows the state of the listening in an icon and a text.
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

	public interface Callback {
		void onAuthenticated();

		void onError(int errMsgId);

		void onHelp(int helpMsgId);
	}

	private final FingerprintManager mFingerprintManager;
	private final ImageView mIcon;
	private final TextView mText;
	private final String mPrompt;
	private final Context mContext;
	private final Callback mCallback;
	private CancellationSignal mCancellationSignal;

	public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon, TextView text, String prompt, Context context, Callback callback) {
		mFingerprintManager = fingerprintManager;
		mIcon = icon;
		mText = text;
		mPrompt = prompt;
		mContext = context;
		mCallback = callback;
	}

	public void startListening(FingerprintManager.CryptoObject cryptoObject) {
		mCancellationSignal = new CancellationSignal();
		mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, this, null);
		mIcon.setImageResource(android.R.drawable.ic_lock_idle_lock);
		mText.setText(mPrompt);
	}

	public void stopListening() {
		if (mCancellationSignal != null) {
			mCancellationSignal.cancel();
			mCancellationSignal = null;
		}
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		mCallback.onAuthenticated();
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		mText.setText(errString);
		mCallback.onError(errMsgId);
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		mText.setText(helpString);
		mCallback.onHelp(helpMsgId);
	}

	@Override
	public void onAuthenticationFailed() {
		mText.setText(mPrompt);
	}
}
