package com.welnoria.dragon.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welnoria.fire.nativelib.ShadowMyPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test runs with the game started as a phone starts it: MainApplication, then Fire from the
 * manifest's launcher intent. The game is ended after the test, so the statics that Fire and
 * MyPlatform keep start clean for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {

    protected ActivityController<Fire> controller;
    protected Fire fire;
    /** What the stand-in game received while Fire started. */
    protected List<String> startCalls;

    @Before
    public void startGame() {
        ShadowMyPlatform.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(Fire.class, launch).setup();
        fire = controller.get();
        idle();
        startCalls = new ArrayList<>(ShadowMyPlatform.received);
        ShadowMyPlatform.received.clear();
    }

    @After
    public void endGame() {
        if (!fire.isDestroyed()) {
            controller.close();
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the GL and UI work lands, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static boolean received(String call) {
        return ShadowMyPlatform.received.contains(call);
    }

    /** The arguments of each call of that name that the stand-in game received, in order. */
    protected static List<String> calls(String name) {
        List<String> calls = new ArrayList<>();
        for (String call : new ArrayList<>(ShadowMyPlatform.received)) {
            if (call.startsWith(name + "(")) {
                calls.add(call.substring(name.length() + 1, call.length() - 1));
            }
        }
        return calls;
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }
}
