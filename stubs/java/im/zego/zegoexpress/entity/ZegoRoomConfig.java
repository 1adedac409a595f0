/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * what a room is entered with.
 */
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public String token;

    @Override
    public String toString() {
        return "ZegoRoomConfig{token=" + token + "}";
    }
}
