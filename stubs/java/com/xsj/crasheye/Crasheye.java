/*
 * Stand-in for the crash reporting SDK (com.xsj.crasheye), which no registry serves: it logs Java
 * crashes and hands them on to the handler that was there before; it sends nothing and does not
 * catch native crashes.
 */
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class Crasheye {

    private static final String TAG = "Crasheye";
    private static boolean installed = false;

    private Crasheye() {
    }

    public static synchronized void init(Context context, String appKey) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "crash in " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        Log.i(TAG, "init: catching Java crashes");
    }

    public static void initWithNativeHandle(Context context, String appKey) {
        Log.i(TAG, "initWithNativeHandle: native crashes are not caught here");
    }
}
