// Stand-in for the host: a pillager; m_33067_() answers the flag it was spawned with.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Pillager extends Mob {
    private final boolean flag;

    public Pillager(Level level, float health, boolean flag) {
        super(level, "pillager", health);
        this.flag = flag;
    }

    public boolean m_33067_() { return flag; }
}
