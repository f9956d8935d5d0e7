// Stand-in for the Play billing helper: no billing service is reachable here, so set-up fails,
// no inventory is ever returned and a purchase finishes at once, failed, with no purchase.
package com.taltavik.riextensions.iap.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

public class IabHelper {
    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** The billing service; never bound. */
    public IInAppBillingService service;

    boolean debugLogging;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device."));
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /** No billing service takes the purchase: it finishes at once, failed and with no purchase. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener,
            String extraData) {
        listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device."), null);
    }

    public Inventory queryInventory(boolean querySkuDetails, java.util.List<String> moreSkus) {
        throw new IllegalStateException("IAB helper is not set up. Can't perform operation: queryInventory");
    }

    /** No purchase flow was started, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
