/*
 * Checks the game's cold start under Robolectric. It checks the application class, that the
 * running Fire activity came from the launcher intent, and the exact native setup calls in order.
 * It also checks the engine, the held wake lock, the GL view as the first content child and the
 * init log line. It ends with a second launch, brought to the front, that finishes at once.
 */
package com.welnoria.dragon.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.welnoria.fire.PlatformConf;
import com.welnoria.fire.nativelib.ShadowMyPlatform;
import com.welnoria.fire.utils.PhoneHelper;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/** The start (the README's start command): MainApplication, then Fire from the launcher. */
public class StartTest extends RunningGame {

    @Test
    public void launcherStartsTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(Fire.class.getName(), fire.getIntent().getComponent().getClassName());
        // The lists are compared element by element, so a missing, extra or reordered native setup
        // call fails here.
        assertEquals(Arrays.asList("pfSetChannelId(930)", "pfSetHCChannelId(welnoria_official)", "pfSetPlatformId(1)",
                "pfSetExtWritePath(" + PlatformConf.extWritePath + ")", "pfSetPackageName(com.welnoria.dragon.test)",
                "pfSetPhoneInfo(" + PhoneHelper.getPhoneInfo(fire) + ")"), startCalls);
        assertNotNull(Fire.engine);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ViewGroup content = fire.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(logged("MyPlatform", "初始化成功"));
    }

    @Test
    public void secondInstanceBroughtToFrontFinishesAtOnce() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks this as a relaunch of a task that already runs.
        // After only create(), the new Fire must already be finishing and must have sent nothing
        // to ShadowMyPlatform.received.
        Intent again = new Intent(fire, Fire.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<Fire> second = Robolectric.buildActivity(Fire.class, again).create();
        assertTrue(second.get().isFinishing());
        assertTrue(ShadowMyPlatform.received.isEmpty());
    }
}
