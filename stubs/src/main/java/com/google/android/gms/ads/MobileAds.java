package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds (no version of play-services-ads is served).
 * There is no ad server here, so there is nothing to initialise.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
