/*
 * Stand-in for the channel's sign-in, billing and exit SDK (com.skyfirexiaomi), which no registry
 * serves: what a logout answers.
 */
package com.skyfirexiaomi.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
