/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * the state of a played stream.
 */
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY, PLAYING
}
