// Stand-in for the Play billing helper's inventory (see IabHelper): it holds no products and no
// purchases.
package com.taltavik.riextensions.iap.util;

public class Inventory {
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
