/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * the answer to destroying the engines.
 */
package im.zego.zegoexpress.callback;

public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
