/*
 * Defines an epic-rarity item that adds a flat 20.0 to attribute f_22276_ through a single
 * attribute modifier, but only while it is held in the offhand. In every other slot it contributes
 * no modifiers.
 */
package com.obbenix.item;

import com.obbenix.ObbeNix;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class ParagonTotemItem extends Item {

    /**
     * A fixed UUID gives the modifier the same identity on every call. The modifier added when the
     * item is equipped is then the same one removed when it is unequipped, so it does not stack.
     */
    private static final UUID HEALTH_BONUS_UUID = UUID.fromString("d8f2a1c4-7e93-4cd0-9f50-4b69a4cd6f70");
    private static final double MAX_HEALTH_BONUS = 20.0; // +10 ❤

    public ParagonTotemItem() {
        super(new Item.Properties()
                .m_41497_(Rarity.EPIC)
                .m_41486_());
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.OFFHAND) {
            // ADDITION adds the amount directly to the attribute's base value. The modifier name
            // is built as modid:paragon_totem_health_bonus through ResourceLocation.toString().
            return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                    .put(Attributes.f_22276_,
                            new AttributeModifier(HEALTH_BONUS_UUID,
                                    new ResourceLocation(ObbeNix.MOD_ID, "paragon_totem_health_bonus").toString(),
                                    MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION))
                    .build();
        }
        // The empty immutable map means the mainhand and armor slots get no bonus.
        return ImmutableMultimap.of();
    }
}
