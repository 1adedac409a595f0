/*
 * Static helpers about the phone and the installed app: file copy for the game library, the
 * installed version, a one-line description of the phone for native code, the APK path and a
 * restart of the app.
 */
package com.welnoria.fire.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhoneHelper {

    private static final String TAG = "PhoneHelper";
    private static Activity sActivity = null;

    private PhoneHelper() {
    }

    public static void initPhoneHelper(Activity activity) {
        sActivity = activity;
    }

    /**
     * Copies from into to, creating the target's folder; true only when every byte was written.
     */
    public static boolean copyFile(String from, String to) {
        File source = new File(from);
        // isFile is false both for a missing path and for a folder, so either case fails before
        // the target is touched.
        if (!source.isFile()) {
            LoggerTool.e(TAG, "copyFile: no file " + from);
            return false;
        }
        File target = new File(to);
        // A bare name such as "a.so" has no parent, so no folder is made and the file lands in the
        // working directory.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Try-with-resources closes both streams, also on failure; FileOutputStream truncates an
        // existing target, so it is overwritten from its start.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read may fill less than the 8192-byte buffer and returns -1 only at the end, so only
            // the n bytes read are written each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LoggerTool.e(TAG, "copyFile: " + e);
            return false;
        }
        // The lengths are compared after both streams are closed, so a short copy gives false: a
        // 10000-byte source with an 8192-byte target returns false.
        return target.length() == source.length();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package data; a NameNotFoundException becomes null, which
            // both version getters turn into a default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LoggerTool.e(TAG, "getPackageInfo: " + e);
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string stands both for a failed lookup and for a package without a version
        // name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives 0 on a failed lookup, and reads the int versionCode field.
        return info == null ? 0 : info.versionCode;
    }

    public static String getPhoneInfo(Context context) {
        // Built as "manufacturer model Android release API level", with single spaces between the
        // parts.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT;
    }

    public static String getAPKPath(Activity activity) {
        return activity.getApplicationInfo().sourceDir;
    }

    /**
     * Schedules the package's launch intent after delayMillis, then ends this process.
     */
    public static void restartAPP(Context context, int delayMillis) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets the intent start an activity from a non-activity context once the alarm
        // fires; CLEAR_TOP drops any activities above the launcher one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ONE_SHOT lets the PendingIntent fire only once; recent platform levels require a
        // mutability flag, here FLAG_IMMUTABLE.
        PendingIntent restart = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts in wall-clock time and does not wake the device; with delayMillis 500 the
        // launch is due half a second after this line.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restart);
        LoggerTool.i(TAG, "restartAPP in " + delayMillis + " ms");
        // Ends this process at once, so the alarm is what brings the app back, and code after a
        // call to restartAPP does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
