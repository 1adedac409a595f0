/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * why the room's state changed.
 */
package im.zego.zegoexpress.constants;

public enum ZegoRoomStateChangedReason {
    LOGINING, LOGINED, LOGIN_FAILED, RECONNECTING, RECONNECTED, RECONNECT_FAILED, KICK_OUT, LOGOUT, LOGOUT_FAILED
}
