// Stand-in for the host: a zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(Level level, float health) { super(level, "zombie", health); }
}
