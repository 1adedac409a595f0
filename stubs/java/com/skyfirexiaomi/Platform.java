/*
 * Stand-in for the channel's sign-in, billing and exit SDK (com.skyfirexiaomi), which no registry
 * serves: the SDK's settings and the game's listeners. As the SDK calls back later, never inside
 * the call, the stand-in answers through post, on the main looper.
 */
package com.skyfirexiaomi;

import android.os.Handler;
import android.os.Looper;

import com.skyfirexiaomi.notifier.ExitNotifier;
import com.skyfirexiaomi.notifier.InitNotifier;
import com.skyfirexiaomi.notifier.LoginNotifier;
import com.skyfirexiaomi.notifier.LogoutNotifier;
import com.skyfirexiaomi.notifier.PayNotifier;
import com.skyfirexiaomi.notifier.SwitchAccountNotifier;

public class Platform {

    static final String TAG = "SkyfireSdk";
    private static final Platform instance = new Platform();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean landScape;
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    private Platform() {
    }

    public static Platform getInstance() {
        return instance;
    }

    static void post(Runnable answer) {
        mainHandler.post(answer);
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    /** The stand-in has no exit dialog of its own. */
    public boolean isShowExitDialog() {
        return false;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }
}
