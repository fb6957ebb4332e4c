package com.welreria.android.bibleverses.util;

/**
 * Part of the in-app billing stand-in (see IabHelper): one purchase of a SKU.
 */
public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
    public String toString() { return "Purchase: " + mSku; }
}
