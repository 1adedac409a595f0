/*
 * Stand-in for the channel's sign-in, billing and exit SDK (com.skyfirexiaomi), which no registry
 * serves: what the SDK's init answers.
 */
package com.skyfirexiaomi.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
