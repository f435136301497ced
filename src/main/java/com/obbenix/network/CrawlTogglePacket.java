/*
 * Handles a client request to set crawling on or off, on the server. After checking the sender's
 * game mode, water state and headroom, it updates the combat capability. It then sends the full
 * combat snapshot straight back to that client so its crawl flag matches at once.
 */
package com.obbenix.network;

import com.obbenix.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client-to-server request to flip the crawl state. The server refuses to
 *  start crawling in water and enforces canStandUp on transitions back to
 *  standing. */
public class CrawlTogglePacket {
    /**
     * This is the requested target state, not a toggle: false asks to stand.
     */
    private boolean crawling;

    public CrawlTogglePacket() {}

    public CrawlTogglePacket(boolean crawling) {
        this.crawling = crawling;
    }

    public static void encode(CrawlTogglePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.crawling);
    }

    public static CrawlTogglePacket decode(FriendlyByteBuf buf) {
        return new CrawlTogglePacket(buf.readBoolean());
    }

    public static void handle(CrawlTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Creative and spectator players are ignored.
            if (player.m_5833_() || player.m_7500_()) return;

            boolean requested = msg.crawling;
            // This check drops a request to start crawling with no reply; a request to stand is
            // not affected by it.
            if (requested && player.m_20069_()) return;

            if (!requested && !com.obbenix.capability.CombatCapability.canStandUp(player)) return;

            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                // A request that matches the current state returns early, so repeated presses send
                // no extra sync.
                if (cap.isCrawling() == requested) return;
                cap.setCrawling(requested);

                // Push an immediate sync so the client sees the new crawl state.
                CombatSyncPacket immediate = new CombatSyncPacket(
                        cap.getStamina(),
                        cap.getMaxStamina(),
                        cap.isParrying(),
                        cap.isBlocking(),
                        cap.isDodging(),
                        cap.getDodgeCooldown(),
                        cap.getParryCooldown(),
                        cap.getInvincibilityTicks(),
                        cap.getRiposteTicksRemaining(),
                        cap.isBackstep(),
                        requested);
                // The snapshot carries the requested crawl value, which equals the state just set;
                // every other field is the capability's current value.
                NetworkHandler.CHANNEL.sendTo(immediate, player.f_8906_.f_9742_, net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
