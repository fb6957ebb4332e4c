/*
 * Static getters and setters for boolean flags kept in the app's default SharedPreferences, each
 * key with a fixed default used until its first write. The setters use apply, so later reads see
 * the new value at once while the disk write happens in the background. MainActivity writes the ad
 * and support flags after purchases and reads them in onResume.
 */
package com.welreria.android.bibleverses;

import android.content.Context;
import android.preference.PreferenceManager;

public class QueryPreferences {

    /**
     * Keys in the default preference file; renaming one leaves values stored under the old name
     * unreachable.
     */
    private static final String PREF_TONE = "pref_tone";
    private static final String PREF_VIBRATION = "pref_vibration";
    private static final String PREF_APP_RATED = "pref_app_rated";
    private static final String PREF_SHOW_AD = "pref_show_ad";
    private static final String PREF_SUPPORTED_DEVELOPER = "pref_supported_developer";
    private static final String PREF_FIRST_TIME = "pref_first_time";



    /**
     * Defaults to true, so ads are on until something stores false.
     */
    public static Boolean showAds(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SHOW_AD, true);
    }

    public static void setShowAds(Context context,boolean showAds){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SHOW_AD,showAds)
                .apply();
    }

    /**
     * Defaults to false, so the donate button stays visible until a support purchase records true.
     */
    public static Boolean supportedDeveloper(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SUPPORTED_DEVELOPER, false);
    }

    public static void setSupportedDeveloper(Context context,boolean supportedDeveloper){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SUPPORTED_DEVELOPER,supportedDeveloper)
                .apply();
    }

    /**
     * True until setFirstTime(false) is written; a new install or cleared data starts at true
     * again.
     */
    public static Boolean IsFirstTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_FIRST_TIME, true);
    }

    public static void setFirstTime(Context context,boolean firstTime) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_FIRST_TIME,firstTime)
                .apply();
    }


    /**
     * Tone and vibration both default to off.
     */
    public static Boolean IsTone(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_TONE, false);
    }

    public static void setTone(Context context,boolean tone){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_TONE,tone)
                .apply();
    }

    public static Boolean IsVibration(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_VIBRATION, false);
    }

    public static void setVibration(Context context,boolean vibration){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_VIBRATION,vibration)
                .apply();
    }

    public static Boolean isRated(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_APP_RATED, false);
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static void setRated(Context context,Boolean isRated){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_APP_RATED, isRated)
                .apply();
    }

}
