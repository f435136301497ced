// Stand-in for the host: a player's 36-slot inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    private final String owner;

    public Inventory(String owner) { this.owner = owner; }

    public boolean m_36054_(ItemStack stack) {
        if (items.size() >= 36) return false;
        // Stacks are never merged here, unlike the game's add.
        items.add(stack);
        System.out.println("[inventory] " + owner + " gets " + stack);
        return true;
    }
}
