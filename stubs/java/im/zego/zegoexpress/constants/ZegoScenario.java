/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves:
 * the engine's scenario.
 */
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    GENERAL
}
