// Stand-in for the host: a player (survival mode) whose tick posts PlayerTickEvent START and END.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    private final Inventory inventory;

    public Player(Level level, String name) {
        super(level, name, 20);
        inventory = new Inventory(name);
    }

    public boolean m_7500_() { return false; }

    public boolean m_5833_() { return false; }

    public Inventory m_150109_() { return inventory; }

    /**
     * Only prints and returns null; the game spawns the stack as an item entity in the level.
     */
    public Object m_36176_(ItemStack stack, boolean thrown) {
        System.out.println("[drop] " + name + " drops " + stack);
        return null;
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
