/*
 * Handles an empty client message that clears the sender's mantleKeyDown flag on the server
 * thread, ending the held state set by the start message. No other check is made, so a stop
 * without a prior start just leaves the flag false.
 */
package com.obbenix.network;

import com.obbenix.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class MantleStopPacket {
    public static void encode(MantleStopPacket msg, FriendlyByteBuf buf) {}
    public static MantleStopPacket decode(FriendlyByteBuf buf) { return new MantleStopPacket(); }

    public static void handle(MantleStopPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                // This write only runs when the sender has the combat capability; otherwise the
                // message does nothing.
                cap.setMantleKeyDown(false);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
