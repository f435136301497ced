// Stand-in for the host: a mob of the stand-in world (skeleton and the other kinds below).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level, String kind, float health) { super(level, kind, health); }
}
