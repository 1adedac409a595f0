/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * a user in a room.
 */
package im.zego.zegoexpress.entity;

public class ZegoUser {
    public String userID;

    public ZegoUser(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return userID;
    }
}
