// Stand-in for the host: a living entity (health, effects, hands, item use) and the hurt pipeline:
// LivingAttackEvent (cancelled: nothing happens), LivingHurtEvent (its amount is taken), health.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private float health;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offhand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useTicks;

    public LivingEntity(Level level, String name, float health) {
        super(level, name);
        this.health = health;
    }

    public float m_21223_() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }

    /** 20 plus the ADDITION max-health modifiers that each held item gives for its slot. */
    public float getMaxHealth() {
        double max = 20;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (stack.m_41619_()) continue;
            for (AttributeModifier m : stack.m_41720_().getAttributeModifiers(slot, stack).get(Attributes.f_22276_))
                if (m.operation() == AttributeModifier.Operation.ADDITION) max += m.amount();
        }
        return (float) max;
    }

    public boolean m_21224_() { return health <= 0; }

    public DamageSources m_269291_() { return DAMAGE_SOURCES; }

    public boolean m_6469_(DamageSource source, float amount) {
        // No invulnerability window follows a hit here, and no armour or effect lowers the amount,
        // unlike the game.
        if (m_21224_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))
                || MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) {
            System.out.printf("[hurt] %s takes no damage (%s)%n", name, source.type().m_135815_());
            return false;
        }
        setHealth(health - hurt.getAmount());
        System.out.printf("[hurt] %s takes %.2f (%s), health %.2f/%.1f%s%n", name, hurt.getAmount(), source.type().m_135815_(),
                health, getMaxHealth(), m_21224_() ? " - dead" : "");
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // An effect of the same kind is replaced outright here, even a longer or stronger one; the
        // game keeps the better amplifier and duration.
        effects.removeIf(e -> e.getEffect().equals(effect.getEffect()));
        effects.add(effect);
        System.out.println("[effect] " + name + " gets " + effect);
        return true;
    }

    public List<MobEffectInstance> effects() { return effects; }

    public ItemStack m_21205_() { return mainHand; }

    public ItemStack m_6844_(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? mainHand : offhand; }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) mainHand = stack;
        else offhand = stack;
        setHealth(health);
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public ItemStack m_21211_() { return useItem; }

    public int getTicksUsingItem() { return useTicks; }

    /** Starts using the main-hand item unless LivingEntityUseItemEvent.Start is cancelled. */
    public boolean startUsingItem() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, mainHand))) return false;
        useItem = mainHand;
        useTicks = 0;
        return true;
    }

    /** Stops using the item; the host's player looses an arrow from a drawn bow. */
    public void m_5810_() { useItem = ItemStack.EMPTY; }

    /**
     * These three always give false here, unlike the game, which works them out from the entity's
     * state.
     */
    public boolean m_21255_() { return false; }

    public boolean m_5803_() { return false; }

    public boolean m_6147_() { return false; }

    @Override
    public void tick() {
        super.tick();
        effects.removeIf(e -> !e.tick());
        if (m_6117_()) useTicks++;
    }
}
