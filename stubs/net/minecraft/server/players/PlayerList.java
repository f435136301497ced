// Stand-in for the host: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final List<ServerPlayer> players = new ArrayList<>();

    /**
     * The overlay flag is ignored here; the game shows overlay messages above the hotbar.
     */
    public void m_240416_(Component message, boolean overlay) { players.forEach(p -> p.m_213846_(message)); }
}
