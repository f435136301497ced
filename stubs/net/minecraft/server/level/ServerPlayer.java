// Stand-in for the host: the server's player, with its connection to the client, its chat and the
// advancements it has made.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final Set<ResourceLocation> advancements = new LinkedHashSet<>();

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    /**
     * Prints the message instead of sending it to the client.
     */
    @Override
    public void m_213846_(Component message) { System.out.println("[chat] " + describe(message)); }

    /** The text without formatting codes, after its colour and boldness in brackets. */
    public static String describe(Component message) {
        Style style = message.getStyle();
        String format = (style.color() == null ? "" : style.color().name().toLowerCase()) + (style.bold() ? " bold" : "");
        return (format.isBlank() ? "" : "{" + format.trim() + "} ") + message.getString().replaceAll("§.", "");
    }
}
