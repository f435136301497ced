/*
 * Handles an empty client message that starts blocking. On the server thread, it sets the sender's
 * combat capability to blocking and records the current tick, but only when canBlock() allows it.
 */
package com.obbenix.network;

import com.obbenix.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BlockStartPacket {
    /**
     * The message carries no payload, so encode writes nothing and decode just builds a fresh
     * empty instance.
     */
    public static void encode(BlockStartPacket msg, FriendlyByteBuf buf) {}
    public static BlockStartPacket decode(FriendlyByteBuf buf) { return new BlockStartPacket(); }

    public static void handle(BlockStartPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                if (cap.canBlock()) {
                    cap.setBlocking(true);
                    cap.setLastBlockUsedTick(player.f_19797_);
                }
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
