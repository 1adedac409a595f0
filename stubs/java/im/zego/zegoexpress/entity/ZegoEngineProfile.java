/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * what an engine is created with.
 */
package im.zego.zegoexpress.entity;

import android.app.Application;

import im.zego.zegoexpress.constants.ZegoScenario;

public class ZegoEngineProfile {
    public long appID;
    public ZegoScenario scenario;
    public Application application;
}
