// Stand-in for the host: an arrow with its owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Entity {
    private final Entity owner;

    public AbstractArrow(Level level, Entity owner) {
        super(level, "arrow");
        this.owner = owner;
    }

    public Entity m_19749_() { return owner; }
}
