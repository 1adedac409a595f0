/*
 * Stand-in for the channel's sign-in, billing and exit SDK (com.skyfirexiaomi), which no registry
 * serves: sign-in with a local guest account. The guest's uid is made once and kept on this
 * device; each login gets a new token.
 */
package com.skyfirexiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.skyfirexiaomi.entity.GameRoleInfo;
import com.skyfirexiaomi.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    private User() {
    }

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences guest = activity.getSharedPreferences("skyfire_guest", Context.MODE_PRIVATE);
        String uid = guest.getString("uid", null);
        if (uid == null) {
            uid = "guest_" + UUID.randomUUID().toString().replace("-", "");
            guest.edit().putString("uid", uid).commit();
        }
        final UserInfo userInfo = new UserInfo(uid, UUID.randomUUID().toString());
        Log.i(Platform.TAG, "login " + uid);
        Platform.post(() -> Platform.getInstance().loginNotifier.onSuccess(userInfo));
    }

    public void logout(Activity activity) {
        Log.i(Platform.TAG, "logout");
        Platform.post(() -> Platform.getInstance().logoutNotifier.onSuccess());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(Platform.TAG, "setGameRoleInfo " + isCreateRole + " " + roleInfo);
    }
}
