// Stand-in for the host: where damage comes from (its type, causing and direct entity).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public record DamageSource(ResourceLocation type, Entity causing, Entity direct) {
    public Entity m_7639_() { return causing; }

    public Entity m_7640_() { return direct; }

    public boolean m_276093_(ResourceLocation key) { return type.equals(key); }
}
