/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * how a stream is played.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamResourceMode;

public class ZegoPlayerConfig {
    public ZegoStreamResourceMode resourceMode;

    @Override
    public String toString() {
        return "ZegoPlayerConfig{resourceMode=" + resourceMode + "}";
    }
}
