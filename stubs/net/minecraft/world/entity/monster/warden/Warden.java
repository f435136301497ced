// Stand-in for the host: a warden.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Warden extends Mob {
    public Warden(Level level, float health) { super(level, "warden", health); }
}
