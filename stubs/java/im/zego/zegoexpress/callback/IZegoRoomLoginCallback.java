/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * the answer to a room login.
 */
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

public interface IZegoRoomLoginCallback {
    void onRoomLoginResult(int errorCode, JSONObject extendedData);
}
