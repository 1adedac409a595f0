/*
 * Stand-in for the channel's sign-in, billing and exit SDK (com.skyfirexiaomi), which no registry
 * serves: the SDK's application class, a plain Application.
 */
package com.skyfirexiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
