/*
 * Stand-in for the channel's sign-in, billing and exit SDK (com.skyfirexiaomi), which no registry
 * serves: billing. It logs the order and role, and answers unpaid.
 */
package com.skyfirexiaomi;

import android.app.Activity;
import android.util.Log;

import com.skyfirexiaomi.entity.GameRoleInfo;
import com.skyfirexiaomi.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    private Payment() {
    }

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(Platform.TAG, "pay " + orderInfo + " " + roleInfo);
        Platform.post(() -> Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "-1", "unpaid: no billing here"));
    }
}
