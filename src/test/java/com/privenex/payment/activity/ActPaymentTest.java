/*
 * Exercises the ad-removal purchase screen against the IAP client. It checks the price shown on
 * the buy button and a purchase routed through IapResolutionActivity, whose result is handed back
 * to the screen. It also checks an owned purchase that does not count and a device whose build
 * tags mark it as rooted. The @After hook passes null purchase data and a null signature to
 * IapClient.setTestOwnedPurchase after each test.
 */
package com.privenex.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.IapResolutionActivity;
import com.privenex.office.reader.team.R;
import com.privenex.util.PoLinkServiceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActPaymentTest {

    @After
    public void resetStandIn() {
        IapClient.setTestOwnedPurchase(null, null);
    }

    private ActPayment open() {
        ActPayment payment = Robolectric.buildActivity(ActPayment.class).setup().get();
        // Runs the posted product query answer, so the button already shows the price.
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    @Test
    public void theProductIsOfferedWithItsPriceAndACancelledPurchaseLeavesAdsOn() {
        ActPayment payment = open();
        Button buy = payment.findViewById(R.id.purchase);
        assertTrue(buy.isEnabled());
        // The label joins the offer text and the product's price.
        assertEquals("Remove ads US$2.99", buy.getText().toString());

        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The buy click starts the resolution activity for a result instead of completing the
        // purchase itself.
        ShadowActivity.IntentForResult resolution = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(IapResolutionActivity.class.getName(), resolution.intent.getComponent().getClassName());
        // The resolution activity is only created; whatever result it has set is delivered back
        // through receiveResult, as the system would do when it finishes.
        ActivityController<IapResolutionActivity> pay = Robolectric.buildActivity(IapResolutionActivity.class, resolution.intent).create();
        ShadowActivity paid = shadowOf(pay.get());
        shadowOf(payment).receiveResult(resolution.intent, paid.getResultCode(), paid.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The label is unchanged and the user still sees ads, so that result counts as a cancelled
        // purchase.
        assertEquals("Remove ads US$2.99", buy.getText().toString());
        assertFalse(PoLinkServiceUtil.isAdFreeUser(payment));
    }

    @Test
    public void anOwnedPurchaseCountsOnlyWithAValidSignature() {
        // Purchase data for the ad-removal product with purchaseState 0 and a base64 signature
        // string. The screen keeps buying enabled and does not treat the user as ad-free, because
        // the signature does not verify.
        IapClient.setTestOwnedPurchase("{\"productId\":\"com.privenex.office.reader.huawei.remove.ads\",\"purchaseState\":0}", "c2lnbmF0dXJl");
        ActPayment payment = open();
        assertTrue(((Button) payment.findViewById(R.id.purchase)).isEnabled());
        assertFalse(PoLinkServiceUtil.isAdFreeUser(payment));
    }

    @Test
    public void aRootedDeviceIsRefused() {
        // The "test-keys" tag is what marks the build as rooted here.
        ShadowBuild.setTags("release-keys test-keys");
        ActPayment payment = open();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(payment.getString(R.string.unablePurchaseRootingDevice), ((TextView) refusal.findViewById(R.id.tvMessage)).getText().toString());
        // button1 closes the refusal and finishes the screen.
        refusal.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(payment.isFinishing());
    }
}
