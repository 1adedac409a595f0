/*
 * Settings of the app that Fire and MyPlatform read: the voice service's app id and the game's
 * folder on external storage, which initSDK hands to native code.
 */
package com.welnoria.fire;

import android.os.Environment;

public class PlatformConf {

    /** The voice service's app id; a placeholder until the app is registered with the service. */
    public static final long ZegoEngine_Appid = 0L;

    public static final String extWritePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welnoria/fire/";

    private PlatformConf() {
    }
}
