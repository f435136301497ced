// Stand-in for the host: who runs a command, a player or the server console.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;

    /** A player's source, or the console's when player is null. */
    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public Entity m_81373_() { return player; }

    public void m_243053_(Component message) {
        Component red = Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED);
        if (player != null) player.m_213846_(red);
        else System.out.println("[console] " + ServerPlayer.describe(red));
    }
}
