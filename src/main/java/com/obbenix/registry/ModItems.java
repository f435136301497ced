/*
 * Holds the mod's deferred item register, with one item built by ParagonTotemItem's constructor.
 */
package com.obbenix.registry;

import com.obbenix.ObbeNix;
import com.obbenix.item.ParagonTotemItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ObbeNix.MOD_ID);
    /**
     * Resolves only after ITEMS has registered; calling get() earlier fails.
     */
    public static final RegistryObject<Item> PARAGON_TOTEM = ITEMS.register("paragon_totem", ParagonTotemItem::new);
}
