/*
 * Stand-in for the Cocos2d-x engine's game activity (org.cocos2dx.lib), which no registry serves.
 * The engine is not rebuilt: this plain activity only sets up Cocos2dxHelper, shows the view that
 * onCreateView gives and runs GL-thread work on the main looper, as it has no renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Queues the runnable where the engine's GL thread would run it: here, the main looper. */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
