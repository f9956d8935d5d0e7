// Stand-in for the Play billing helper's product details (see IabHelper); none are ever loaded.
package com.taltavik.riextensions.iap.util;

public class SkuDetails {
    String sku, type, price, title, description;

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
