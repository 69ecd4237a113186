/*
 * Sets up fingerprint unlock for a passcode screen. When the device has a secure lock screen and
 * an enrolled fingerprint, the constructor creates an AES key in the Android keystore that
 * requires user authentication. It then initializes a cipher with that key and wraps it in a
 * CryptoObject for FingerprintUiHelper. startListening and stopListening pass through to the
 * helper after repeating the device checks, and startListening also requires the app's
 * fingerprint-enabled preference. If setup was skipped or the key was invalidated, no helper
 * exists and both calls do nothing.
 */
package com.privenex.service.setting.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.privenex.office.reader.team.R;
import com.privenex.service.setting.fingerprintUiHelper.FingerprintUiHelper;
import com.privenex.util.PreferencesUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintPasscode {

	public Context mContext;
	FingerprintUiHelper mFingerprintUiHelper;
	private KeyStore mKeyStore;
	private Cipher mCipher;
	private ImageView mIvIcon;
	private TextView mTvText;
	private FingerprintUiHelper.Callback mCallback;
	private FingerprintManager.CryptoObject mCryptoObject;
	/**
	 * Alias under which GenerateKey creates the key and from which CipherInit reads it back.
	 */
	static final String KEY_NAME = "default_key";

	/**
	 * The context, views and callback are stored before initFingerprint runs, because it needs
	 * them to build the UI helper.
	 */
	public FingerprintPasscode(Context mContext, ImageView mIvIcon, TextView mTvText, FingerprintUiHelper.Callback mCallback)
	{
		this.mContext = mContext;
		this.mIvIcon = mIvIcon;
		this.mTvText = mTvText;
		this.mCallback = mCallback;
		initFingerprint();
	}

	public void initFingerprint()
	{
		KeyguardManager keyguardManager = mContext.getSystemService(KeyguardManager.class);
		FingerprintManager fingerprintManager = mContext.getSystemService(FingerprintManager.class);
		// Without a secure lock screen or an enrolled fingerprint nothing is created, and
		// mFingerprintUiHelper stays null.
		if (keyguardManager != null && keyguardManager.isKeyguardSecure() && fingerprintManager != null
				&& fingerprintManager.hasEnrolledFingerprints()) {
			GenerateKey();
			// The helper is created only when the cipher initialized; a false result from an
			// invalidated key leaves it null.
			if (CipherInit()) {
				mCryptoObject = new FingerprintManager.CryptoObject(mCipher);
				mFingerprintUiHelper = new FingerprintUiHelper(fingerprintManager, mIvIcon, mTvText, mContext.getResources().getText(R.string.inputpass).toString(), mContext, mCallback);
			}
		}
	}

	/**
	 * Runs on every construction, so each new instance generates a key under the same alias.
	 */
	protected void GenerateKey() {
		try {

			mKeyStore = KeyStore.getInstance("AndroidKeyStore");

		} catch (Exception e) {

			e.printStackTrace();

		}


		// Generate the key
		KeyGenerator keyGenerator;
		try {
			keyGenerator = KeyGenerator.getInstance(
					KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		} catch (NoSuchAlgorithmException |
				NoSuchProviderException e) {
			throw new RuntimeException("Failed to get KeyGenerator instance", e);
		}

		// Init Key
		try {
			// The keystore has to be loaded before use; null means no input stream or password.
			mKeyStore.load(null);
			// The key is for AES/CBC with PKCS7 padding and allows encryption and decryption only
			// after user authentication such as a fingerprint match; the transformation in
			// CipherInit must match these settings.
			keyGenerator.init(new
					KeyGenParameterSpec.Builder(KEY_NAME,
					KeyProperties.PURPOSE_ENCRYPT |
							KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(
							KeyProperties.ENCRYPTION_PADDING_PKCS7)
					.build());
			keyGenerator.generateKey();
		} catch (NoSuchAlgorithmException |
				InvalidAlgorithmParameterException
				| CertificateException | IOException exp) {
			throw new RuntimeException(exp);
		}
	}

	public boolean CipherInit() {
		try {
			// The transformation is built from the same algorithm, block mode and padding
			// constants used when the key was generated.
			mCipher = Cipher.getInstance(
					KeyProperties.KEY_ALGORITHM_AES + "/"
							+ KeyProperties.BLOCK_MODE_CBC + "/"
							+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (NoSuchAlgorithmException |
				NoSuchPaddingException e) {
			throw new RuntimeException("Failed to get Cipher", e);
		}

		try {
			// The keystore is reloaded and the key fetched by alias; no password is passed.
			mKeyStore.load(null);
			SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME,
					null);
			// Encrypt mode uses the authentication-bound key, so the cipher is what a fingerprint
			// match unlocks.
			mCipher.init(Cipher.ENCRYPT_MODE, key);
			// The cipher is ready to use with the stored key.
			return true;
		} catch (KeyPermanentlyInvalidatedException e) {
			// This happens if the lock screen has been disabled or reset after the key was
			// generated, or if a fingerprint got enrolled after the key was generated.
			return false;
		} catch (KeyStoreException | CertificateException
				 | UnrecoverableKeyException | IOException
				 | NoSuchAlgorithmException | InvalidKeyException e) {
			// Any other failure during init is rethrown as a RuntimeException and is not reported
			// as false.
			throw new RuntimeException("Failed to init Cipher", e);
		}
	}

	public void startListening()
	{
		KeyguardManager keyguardManager = mContext.getSystemService(KeyguardManager.class);
		FingerprintManager fingerprintManager = mContext.getSystemService(FingerprintManager.class);
		// The enable preference and the device state are checked again on each call, so
		// lock-screen or enrollment changes since construction are honored.
		if(PreferencesUtil.getAppPreferencesBool(mContext, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE") && keyguardManager != null && keyguardManager.isKeyguardSecure() && fingerprintManager != null
				&& fingerprintManager.hasEnrolledFingerprints() && mFingerprintUiHelper != null){
			// Passes the CryptoObject built in initFingerprint, which wraps the cipher initialized
			// with the stored key.
			mFingerprintUiHelper.startListening( mCryptoObject );
		}
	}

	public void stopListening()
	{
		KeyguardManager keyguardManager = mContext.getSystemService(KeyguardManager.class);
		FingerprintManager fingerprintManager = mContext.getSystemService(FingerprintManager.class);
		// Unlike startListening this skips the enable preference, so listening can stop even if
		// the setting was turned off after it started.
		if (keyguardManager != null &&keyguardManager.isKeyguardSecure() && fingerprintManager != null
				&& fingerprintManager.hasEnrolledFingerprints() && mFingerprintUiHelper != null) {
			mFingerprintUiHelper.stopListening();
		}
	}

}
