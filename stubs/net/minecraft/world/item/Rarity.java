// Stand-in for the host: item rarities.
package net.minecraft.world.item;

public enum Rarity { COMMON, EPIC }
