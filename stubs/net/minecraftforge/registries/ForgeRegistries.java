// Stand-in for the host: the item registry, with the vanilla items the console uses.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

public class ForgeRegistries {
    /**
     * Only these six vanilla items are present; Forge's item registry holds every vanilla item.
     */
    public static final IForgeRegistry<Item> ITEMS = IForgeRegistry.create();

    static {
        ITEMS.register(new ResourceLocation("iron_sword"), new TieredItem(new Item.Properties()));
        ITEMS.register(new ResourceLocation("iron_axe"), new TieredItem(new Item.Properties()));
        ITEMS.register(new ResourceLocation("bow"), new BowItem(new Item.Properties()));
        ITEMS.register(new ResourceLocation("crossbow"), new CrossbowItem(new Item.Properties()));
        ITEMS.register(new ResourceLocation("trident"), new TridentItem(new Item.Properties()));
        ITEMS.register(new ResourceLocation("stick"), new Item(new Item.Properties()));
    }
}
