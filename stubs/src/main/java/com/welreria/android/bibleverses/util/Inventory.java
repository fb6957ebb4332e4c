package com.welreria.android.bibleverses.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the in-app billing stand-in (see IabHelper): the purchases owned and not yet consumed.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Returns null when the SKU is not owned. */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
    void erasePurchase(String sku) { mPurchaseMap.remove(sku); }
}
