/*
 * Groups the fields of one purchase record (product id, payload, time, status code, token, raw
 * JSON, signature and the Purchase object) in public mutable fields, which the constructor copies
 * exactly as given.
 */
package com.taltavik.riextensions.iap;

import com.taltavik.riextensions.iap.util.Purchase;

public class PurchaseInfo {
    public String productId;
    public String payload;
    public long purchaseTime;
    public int purchaseStatus;
    public String token;
    public String json;
    public String signature;
    public Purchase purchase;

    public PurchaseInfo(String productId, String payload, long purchaseTime, int purchaseStatus, String token,
                        String json, String signature, Purchase purchase) {
        this.productId = productId;
        this.payload = payload;
        this.purchaseTime = purchaseTime;
        this.purchaseStatus = purchaseStatus;
        this.token = token;
        this.json = json;
        this.signature = signature;
        this.purchase = purchase;
    }

    /**
     * Joins the id, the status code and the raw JSON into one line for logging.
     */
    @Override
    public String toString() {
        return productId + " state " + purchaseStatus + " " + json;
    }
}
