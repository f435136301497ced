// Stand-in for the host: the wither.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    public WitherBoss(Level level, float health) { super(level, "wither", health); }
}
