package com.obbenix.network;

import com.obbenix.client.HudConfigScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no data; its arrival alone is the request to open the HUD settings screen.
 */
public class OpenHudScreenPacket {
    public static void encode(OpenHudScreenPacket msg, FriendlyByteBuf buf) {
    }

    public static OpenHudScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenHudScreenPacket();
    }

    public static void handle(OpenHudScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the main thread rather than the network thread, since screens may only be
        // changed there.
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null) {
                return;
            }
            // Opened inside the client class, so that verifying this class on a dedicated server
            // never loads the client-only screen class.
            HudConfigScreen.open(mc);
        });
        ctx.get().setPacketHandled(true);
    }
}
