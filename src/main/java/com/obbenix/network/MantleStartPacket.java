/*
 * Handles an empty client message that marks the mantle key as held. On the server thread, it sets
 * the sender's mantleKeyDown flag; the stop message clears it again.
 */
package com.obbenix.network;

import com.obbenix.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class MantleStartPacket {
    public static void encode(MantleStartPacket msg, FriendlyByteBuf buf) {}
    public static MantleStartPacket decode(FriendlyByteBuf buf) { return new MantleStartPacket(); }

    public static void handle(MantleStartPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Capability writes happen inside enqueueWork so they run on the server's main thread, not
        // the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                cap.setMantleKeyDown(true);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
