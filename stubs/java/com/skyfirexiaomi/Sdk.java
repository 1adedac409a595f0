/*
 * Stand-in for the channel's sign-in, billing and exit SDK (com.skyfirexiaomi), which no registry
 * serves: init, exit, and the activity's lifecycle, which the stand-in only logs.
 */
package com.skyfirexiaomi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Arrays;

public class Sdk {

    private static final Sdk instance = new Sdk();

    private Sdk() {
    }

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String appKey) {
        Log.i(Platform.TAG, "init " + appId);
        Platform.post(() -> Platform.getInstance().initNotifier.onSuccess());
    }

    public void exit(Activity activity) {
        Log.i(Platform.TAG, "exit");
        Platform.post(() -> Platform.getInstance().exitNotifier.onSuccess());
    }

    private static void lifecycle(String call) {
        Log.i(Platform.TAG, "lifecycle " + call);
    }

    public void onCreate(Activity activity) {
        lifecycle("onCreate");
    }

    public void onNewIntent(Intent intent) {
        lifecycle("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onResume(Activity activity) {
        lifecycle("onResume");
    }

    public void onPause(Activity activity) {
        lifecycle("onPause");
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        lifecycle("onConfigurationChanged");
    }

    public void onStop(Activity activity) {
        lifecycle("onStop");
    }

    public void onStart(Activity activity) {
        lifecycle("onStart");
    }

    public void onRestart(Activity activity) {
        lifecycle("onRestart");
    }

    public void onBackPressed(Activity activity) {
        lifecycle("onBackPressed");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        lifecycle("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onDestroy(Activity activity) {
        lifecycle("onDestroy");
    }
}
