/*
 * Writes the app's log lines to Android's log at the level each method names.
 */
package com.welnoria.fire.utils;

import android.util.Log;

public class LoggerTool {

    private LoggerTool() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
