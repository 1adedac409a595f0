/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): it keeps the writable path, the
 * activity's files folder, that Cocos2dxActivity sets up.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    private static String sFileDirectory;

    private Cocos2dxHelper() {
    }

    static void init(Activity activity) {
        sFileDirectory = activity.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxWritablePath() {
        return sFileDirectory;
    }
}
