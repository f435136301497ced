// Stand-in for the host: Minecraft's sound categories.
package net.minecraft.sounds;

/**
 * Only PLAYERS here; the game has more categories.
 */
public enum SoundSource { PLAYERS }
