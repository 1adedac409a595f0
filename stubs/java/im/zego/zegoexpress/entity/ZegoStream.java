/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * a stream published in a room, and its user.
 */
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;
    public ZegoUser user;

    public ZegoStream(String streamID, ZegoUser user) {
        this.streamID = streamID;
        this.user = user;
    }

    @Override
    public String toString() {
        return streamID + "@" + user;
    }
}
