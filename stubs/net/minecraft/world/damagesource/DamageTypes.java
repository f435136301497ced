// Stand-in for the host: the damage types the stand-in world deals.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceLocation f_268671_ = new ResourceLocation("fall");
    public static final ResourceLocation PLAYER_ATTACK = new ResourceLocation("player_attack");
    public static final ResourceLocation MOB_ATTACK = new ResourceLocation("mob_attack");
    public static final ResourceLocation ARROW = new ResourceLocation("arrow");
}
