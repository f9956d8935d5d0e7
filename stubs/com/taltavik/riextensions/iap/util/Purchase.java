// Stand-in for the Play billing helper's purchase record (see IabHelper); nothing is ever
// purchased, so none is made.
package com.taltavik.riextensions.iap.util;

public class Purchase {
    String sku, developerPayload, token, originalJson, signature;
    long purchaseTime;
    int purchaseState;

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
