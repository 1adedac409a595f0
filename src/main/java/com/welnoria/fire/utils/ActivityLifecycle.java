/*
 * Hands each lifecycle callback of the game activity on to the channel SDK, which needs the
 * activity's lifecycle as the activity sees it.
 */
package com.welnoria.fire.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.skyfirexiaomi.Sdk;

/**
 * Holds no state: each method takes the activity or data from the caller's own callback and passes
 * it on unchanged to the channel SDK singleton, so each should be called from the matching
 * callback of the activity.
 */
public class ActivityLifecycle {

    private ActivityLifecycle() {
    }

    public static void onCreate(Activity activity) {
        Sdk.getInstance().onCreate(activity);
    }

    /**
     * Unlike the other hooks, this one passes only the intent and not the activity.
     */
    public static void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Every result is forwarded whatever its request code, and nothing is filtered here.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Sdk.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public static void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    public static void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    public static void onBackPressed(Activity activity) {
        Sdk.getInstance().onBackPressed(activity);
    }

    /**
     * Every permission result goes through unfiltered, with the arrays passed as received.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Sdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }
}
