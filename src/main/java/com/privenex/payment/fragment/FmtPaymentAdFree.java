/*
 * Drives an ad-free purchase screen through the HMS in-app purchase client. Once the view exists
 * it checks that the IAP environment is ready, asking the user to sign in if needed, then pages
 * through owned non-consumable purchases. A signature-verified, purchased record for PRODUCT_ID
 * delivers the product; otherwise the product info is fetched and shown on the purchase button. A
 * click starts the purchase flow, whose outcome comes back through onActivityResult under
 * REQ_CODE_BUY, and the sign-in outcome comes back under REQ_CODE_LOGIN.
 */
package com.privenex.payment.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FmtPaymentAdFree extends Fragment implements View.OnClickListener{

	private static final String TAG = FmtPaymentAdFree.class.getSimpleName();
	/**
	 * These request codes tell onActivityResult which resolution has returned, so the two values
	 * must stay different.
	 */
	private static final int REQ_CODE_LOGIN = 2001;
	private static final int REQ_CODE_BUY = 4002;
	/**
	 * Only owned records with this id unlock the ad-free state, and it is the only id requested in
	 * queryProducts.
	 */
	private static final String PRODUCT_ID = "com.privenex.office.reader.huawei.remove.ads";
	private Activity mActivity;

	/**
	 * Base64 text of an X.509-encoded RSA public key, which doCheck uses to verify every purchase
	 * record before it counts.
	 */
	private static final String PUBLIC_KEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAqU/lC1dv5s/lXFtj9+D0uDNV9eYnaDotz/kJ8F60Pkq70tvGwvSHDxbKoxIDcQmO5ofzJX61RPm7EiZvD5bW6PzBrAVv3Mch6g3X858ANlGjbfJ6pBLwgiq3dAgiKR/nqfWNWo3ctBKR+jFQOjqnKQTph0TOVkRxro751hwLLCDXOQrnyCEirPoKgYVMuEekFWyLRuopa9jaDo68Hp+8ZPA11nnLEsiyVVgOILMXswNrNJYnWHPte1yDzJx+pAoejWkx/Bdp1nWD0vxm1LwBvAYmpZ2OPKVMZdyUqj3wy3iOVVg1NOmucZi/FMC3ohVEXEdTs3S/HOTTuZIwi/YiAhEktG/KbRTSPNMQbLnd7KECRKEOIw6OZcoNVRi4HxlV1VsGwR9aXM94+Fhug5IU/RhjTTS1RHMCTmC/j2H2cU4r/MvzroZuXNe/NiOXqKy6RXs3R2FShG9tvTFblT6HIeO2nf30PIHYIB6WFUndW6hDNUIEDUBzmqGlm7YSbhA3AgMBAAE=";
	/**
	 * Set only by showProducts from the first product returned; gotoBuy buys by its id.
	 */
	private ProductInfo mProductInfo;
	/**
	 * Chooses which purchase control showProducts reveals; onCreate resets it to false.
	 */
	private boolean mIsDiscountPromotion;
	private Button 		mPurchaseBtn;
	private View		mDiscountPurchaseBtn;
	private TextView	mDiscountOriginalPrice;
	private TextView	mDiscountPrice;

	private ProgressBar mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mIsDiscountPromotion = false;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The plain button and the promotion view both use this fragment as their click listener,
		// so either one leads to gotoBuy.
		View view = inflater.inflate(R.layout.fmt_payment_contraint, container, false);
		mPurchaseBtn = (Button) view.findViewById(R.id.purchase);
		mPurchaseBtn.setOnClickListener(this);

		mDiscountPurchaseBtn = view.findViewById(R.id.rlPricePromotion);
		mDiscountPurchaseBtn.setOnClickListener(this);
		mDiscountOriginalPrice = view.findViewById(R.id.ad_free_original_price);
		mDiscountPrice = view.findViewById(R.id.ad_free_discount_price);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);

		// Starts the asynchronous chain: environment check, then the owned-purchase query, then
		// the product query if nothing is owned.
		queryIsReady();
		return view;
	}

	private void queryIsReady(){
		// On success the first page of owned purchases is requested; among failures only "not
		// signed in" gets a resolution, and all others are dropped without feedback.
		Iap.getIapClient(mActivity).isEnvReady()
				.addOnSuccessListener(result -> queryPurchases(null))
				.addOnFailureListener(e -> {
					if (e instanceof IapApiException) {
						IapApiException iapApiException = ((IapApiException) e);
						if (iapApiException.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
							startResolutionForResult(iapApiException.getStatus(), REQ_CODE_LOGIN);
						}
					}
				});
	}

	/**
	 * Launches the UI carried by the status, such as sign-in or the payment page; its result
	 * returns to onActivityResult with requestCode. A null status, or one without a resolution,
	 * does nothing.
	 */
	private void startResolutionForResult(Status status, int requestCode) {
		if (status == null) {
			return;
		}

		if(status.hasResolution()) {
			try {
				status.startResolutionForResult(mActivity, requestCode);
			} catch (IntentSender.SendIntentException exp) {
				Log.e(TAG, exp.getMessage());
			}
		}
	}

	/**
	 * A null token asks for the first page; each page is checked, and the next page is requested
	 * while a non-empty continuation token comes back.
	 */
	private void queryPurchases(String continuationToken) {
		OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
		ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
		ownedPurchasesReq.setContinuationToken(continuationToken);

		Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq);
		task.addOnSuccessListener(result -> {
			checkPurchaseState(result);
			if (result != null && !TextUtils.isEmpty(result.getContinuationToken())) {
				queryPurchases(result.getContinuationToken());
			}
		}).addOnFailureListener(e -> onQueryPurchaseFail(e));
	}

	private void checkPurchaseState(OwnedPurchasesResult ownedPurchasesResult) {
		boolean isPurchased = false;
		// A missing result or a missing data list counts as nothing owned, so the product is
		// offered for sale.
		if(ownedPurchasesResult == null || ownedPurchasesResult.getInAppPurchaseDataList() == null) {
			queryProducts();
			return;
		}

		List<String> purchaseDataList = ownedPurchasesResult.getInAppPurchaseDataList();
		List<String> signatureList = ownedPurchasesResult.getInAppSignature();
		// Each record is paired with the signature at the same index; records failing doCheck are
		// ignored, and a record counts only when its state is PURCHASED and its product id equals
		// PRODUCT_ID.
		for (int i = 0; i < purchaseDataList.size(); i++ ) {
			if (doCheck(purchaseDataList.get(i), signatureList.get(i), PUBLIC_KEY)) {
				try {
					InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(purchaseDataList.get(i));
					if (inAppPurchaseData.getPurchaseState() == InAppPurchaseData.PurchaseState.PURCHASED
										&& PRODUCT_ID.equals(inAppPurchaseData.getProductId())) {
						isPurchased = true;
					}
				} catch(JSONException e) {
					// An unparsable record is logged and skipped, so the remaining records still
					// decide the outcome.
					Log.e(TAG, "JSONException:" + e);
				}
			}
		}

		if(isPurchased) {
			deliverProduct();
		}else {
			queryProducts();
		}
	}

	/**
	 * Verifies a SHA256withRSA signature over the UTF-8 bytes of content, with the key and the
	 * signature both Base64-decoded. Returns false for any empty argument, a failed verify or a
	 * caught crypto exception, and true only when verify succeeds; being static, it touches no
	 * fragment state.
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
			return false;
		}
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.getBytes(StandardCharsets.UTF_8));

			if (!signature.verify(Base64.decode(sign, Base64.DEFAULT))) {
				return false;
			}

			return true;
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "NoSuchAlgorithmException" + e);
		} catch (InvalidKeySpecException e) {
			Log.e(TAG, "InvalidKeySpecException" + e);
		} catch (InvalidKeyException e) {
			Log.e(TAG, "InvalidKeyException" + e);
		} catch (SignatureException e) {
			Log.e(TAG, "SignatureException" + e);
		}

		return false;
	}

	/**
	 * Marks the product as owned: hides progress, disables the button with the purchased label,
	 * and stores IS_PURCHASE_AD_FREE as true in the PURCHASE_PREF preferences.
	 */
	private void deliverProduct() {
		mProgress.setVisibility(View.GONE);
		mPurchaseBtn.setEnabled(false);
		mPurchaseBtn.setText(getString(R.string.purchased));
		PreferencesUtil.setAppPreferencesBool(mActivity, "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
	}

	/**
	 * Requests info for PRODUCT_ID alone as a non-consumable; a failure shows the same popup as a
	 * failed purchase query.
	 */
	private void queryProducts() {
		List<String> productIdList = new ArrayList<>();
		productIdList.add(PRODUCT_ID);

		ProductInfoReq req = new ProductInfoReq();
		req.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
		req.setProductIds(productIdList);

		Task<ProductInfoResult> task = Iap.getIapClient(mActivity).obtainProductInfo(req);
		task.addOnSuccessListener(result -> {
			if (result != null && result.getProductInfoList() != null) {
				showProducts(result.getProductInfoList());
			}
		}).addOnFailureListener(e -> onQueryPurchaseFail(e));
	}

	/**
	 * Only the first product is used; an empty list just hides progress and leaves mProductInfo
	 * null, so clicks then do nothing.
	 */
	private void showProducts(List<ProductInfo> productList) {
		mProgress.setVisibility(View.GONE);
		if(productList.size() > 0) {
			mProductInfo = productList.get(0);
			if(!mIsDiscountPromotion) {
				mPurchaseBtn.setEnabled(true);
				// For example, a name of "Remove ads" and a price of "1.99" give the label "Remove
				// ads 1.99".
				String btnText = mProductInfo.getProductName() + " " + mProductInfo.getPrice();
				mPurchaseBtn.setText(btnText);
			}else {
				mDiscountPurchaseBtn.setVisibility(View.VISIBLE);
				mPurchaseBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On a rooted device a non-cancelable dialog appears, and confirming it finishes the
		// activity, so no purchase can proceed there.
		if(DeviceUtil.isRooted()) {
			showUnableRootingDevice();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		gotoBuy();
	}

	private void gotoBuy() {
		// mProductInfo is set only by showProducts: until a product query has succeeded there is
		// nothing to buy.
		if (mProductInfo == null) {
			return;
		}
		PurchaseIntentReq productBuyReq = new PurchaseIntentReq();
		productBuyReq.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
		productBuyReq.setProductId(mProductInfo.getProductId());

		Task<PurchaseIntentResult> task = Iap.getIapClient(mActivity).createPurchaseIntent(productBuyReq);
		task.addOnSuccessListener(result -> {
			if(result == null) {
				return;
			}
			startResolutionForResult(result.getStatus(), REQ_CODE_BUY);
		}).addOnFailureListener(e -> {
			// ORDER_PRODUCT_OWNED means the product is already bought, so owned purchases are
			// queried again to deliver it instead of showing an error.
			if (e instanceof IapApiException && ((IapApiException)e).getStatusCode() == OrderStatusCode.ORDER_PRODUCT_OWNED) {
				queryPurchases(null);
			}else {
				onPurchaseFail(e);
			}
		});

	}

	private void showUnableRootingDevice() {
		Dialog dlg = DlgFactory.createDefaultDialog(getContext(), getString(R.string.string_common_bookmark_overwrite_title), 0, getString(R.string.unablePurchaseRootingDevice),
				getString(R.string.confirm), null, null, false, (isPositive, isNegative, isNeutral, index) -> {
					// Only the positive choice closes the host activity, and only while the
					// fragment is still attached.
					if (true == isPositive) {
						if(getActivity() != null) {
							getActivity().finish();
						}
					}
		});
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Shows the message in a non-cancelable dialog; when the listener's absChecked flag is true,
	 * the default customer support page is opened.
	 */
	private void showBillingErrorPopup(String msg) {
		Dialog dlg = DlgFactory.createDefaultDialog(getContext(), getString(com.huawei.hms.pay.R.string.app_name), 0, msg,
				getString(R.string.confirm), null, getString(R.string.string_billing_restore_ask), false, (dialog, which, absChecked, str) -> {
                    if (absChecked) {
                        PoLinkServiceUtil.openCustomerSupport(PoLinkServiceUtil.CUSTOMER_SUPPORT_URL_TYPE.CS_URL_DEFAULT);
                    }
                });
		dlg.setCancelable(false);
		dlg.show();
	}

	private void onQueryPurchaseFail(Exception e) {
		if (e instanceof IapApiException) {
			// Failures that are not IapApiException show nothing; the message is formatted with
			// the IAP status code.
			showBillingErrorPopup(getString(R.string.errorQueryPurchaseList, ((IapApiException) e).getStatusCode()));
		}
	}

	private void onPurchaseFail(Exception e) {
		if (e instanceof IapApiException) {
			// The message is formatted with the IAP status code, and failures of any other type
			// stay silent.
			showBillingErrorPopup(getString(R.string.errorPurchase, ((IapApiException) e).getStatusCode()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sign-in result: success restarts the owned-purchase query from the first page, and any
		// other code finishes the activity.
		if (requestCode == REQ_CODE_LOGIN) {
			int statusCode = IapClientHelper.parseRespCodeFromIntent(data);
			if(statusCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
				queryPurchases(null);
			}else {
				mActivity.finish();
			}
		}else if (requestCode == REQ_CODE_BUY) {
			// A null intent carries no purchase result, so it is ignored.
			if (data == null) {
				return;
			}

			PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
			// Success delivers only if the returned data passes doCheck; "already owned" queries
			// again, while cancel and any other code do nothing.
			switch (purchaseResultInfo.getReturnCode()) {
				case OrderStatusCode.ORDER_STATE_CANCEL:
					break;
				case OrderStatusCode.ORDER_STATE_SUCCESS:
					if (doCheck(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(), PUBLIC_KEY)) {
						deliverProduct();
					}
					break;
				case OrderStatusCode.ORDER_PRODUCT_OWNED:
					queryPurchases(null);
					break;
				default:
					break;
			}
		}
	}
}
