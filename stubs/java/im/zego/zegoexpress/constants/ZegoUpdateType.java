/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * the update kinds of the room's users and streams.
 */
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE
}
