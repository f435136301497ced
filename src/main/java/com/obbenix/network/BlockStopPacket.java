/*
 * Handles an empty client message that clears the sender's blocking flag on the server thread.
 * Unlike the start message it makes no canBlock() check, so a stop always takes effect when the
 * capability is present.
 */
package com.obbenix.network;

import com.obbenix.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BlockStopPacket {
    public static void encode(BlockStopPacket msg, FriendlyByteBuf buf) {}
    public static BlockStopPacket decode(FriendlyByteBuf buf) { return new BlockStopPacket(); }

    public static void handle(BlockStopPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                cap.setBlocking(false);
            });
        });
        // The message is marked handled at once, while the queued work runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
