/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * where a played stream's data comes from.
 */
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode {
    ONLY_L3
}
