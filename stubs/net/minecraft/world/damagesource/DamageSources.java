// Stand-in for the host: builds the damage sources of the stand-in world.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_268989_() { return new DamageSource(DamageTypes.f_268671_, null, null); }

    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, owner, arrow); }
}
