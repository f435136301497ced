// Stand-in for the host: entity poses.
package net.minecraft.world.entity;

/**
 * Only two poses here; the game has more, such as CROUCHING and SLEEPING.
 */
public enum Pose { STANDING, SWIMMING }
