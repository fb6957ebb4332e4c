package com.welreria.android.bibleverses.util;

/**
 * Part of the in-app billing stand-in (see IabHelper): one purchase of a SKU.
 */
public class Purchase {
    String mSku;
    String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() { return mSku; }
    public String toString() { return "Purchase: " + mSku; }
}
