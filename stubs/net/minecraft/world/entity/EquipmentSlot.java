// Stand-in for the host: the hand slots.
package net.minecraft.world.entity;

/**
 * Only the hands here; the game also has armour slots.
 */
public enum EquipmentSlot { MAINHAND, OFFHAND }
