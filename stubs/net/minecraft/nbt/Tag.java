// Stand-in for the host: Minecraft's NBT tag type.
package net.minecraft.nbt;

/**
 * Empty here; the game's Tag declares methods such as copy and write.
 */
public interface Tag {
}
