/*
 * Holds one store product's listing fields (title, id, description, type, price) as plain strings,
 * together with the PurchaseInfo for that product when there is one.
 */
package com.taltavik.riextensions.iap;

public class ProductInfo {
    public String title;
    public String productId;
    public String description;
    public String type;
    public String price;
    /** Null while the product is not owned. */
    public PurchaseInfo purchaseInfo;

    public ProductInfo(String title, String productId, String description, String type, String price,
                       PurchaseInfo purchaseInfo) {
        this.title = title;
        this.productId = productId;
        this.description = description;
        this.type = type;
        this.price = price;
        this.purchaseInfo = purchaseInfo;
    }
}
