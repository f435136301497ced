/*
 * Creates the mod's single Forge network channel and binds each packet class's encode, decode and
 * handle methods to it under a numeric id. The ids come only from the order of the registerMessage
 * calls, so client and server agree on them because both run this same method. register must run
 * before any packet is sent on CHANNEL.
 */
package com.obbenix.network;

import com.obbenix.ObbeNix;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    /**
     * Both acceptance predicates compare against this exact string, so a peer reporting anything
     * other than "1" is refused the connection.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ObbeNix.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Shared counter that hands out discriminators in call order: ParryPacket gets 0,
     * BlockStartPacket 1, and so on up to CrawlTogglePacket with 8.
     */
    private static int packetId = 0;

    /**
     * Inserting or reordering a call shifts the ids of every message after it, so add new messages
     * at the end.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++,
                ParryPacket.class,
                ParryPacket::encode,
                ParryPacket::decode,
                ParryPacket::handle);
        CHANNEL.registerMessage(packetId++,
                BlockStartPacket.class,
                BlockStartPacket::encode,
                BlockStartPacket::decode,
                BlockStartPacket::handle);
        CHANNEL.registerMessage(packetId++,
                BlockStopPacket.class,
                BlockStopPacket::encode,
                BlockStopPacket::decode,
                BlockStopPacket::handle);
        CHANNEL.registerMessage(packetId++,
                MantleStartPacket.class,
                MantleStartPacket::encode,
                MantleStartPacket::decode,
                MantleStartPacket::handle);
        CHANNEL.registerMessage(packetId++,
                MantleStopPacket.class,
                MantleStopPacket::encode,
                MantleStopPacket::decode,
                MantleStopPacket::handle);
        CHANNEL.registerMessage(packetId++,
                DodgePacket.class,
                DodgePacket::encode,
                DodgePacket::decode,
                DodgePacket::handle);
        CHANNEL.registerMessage(packetId++,
                CombatSyncPacket.class,
                CombatSyncPacket::encode,
                CombatSyncPacket::decode,
                CombatSyncPacket::handle);
        CHANNEL.registerMessage(packetId++,
                OpenHudScreenPacket.class,
                OpenHudScreenPacket::encode,
                OpenHudScreenPacket::decode,
                OpenHudScreenPacket::handle);
        CHANNEL.registerMessage(packetId++,
                CrawlTogglePacket.class,
                CrawlTogglePacket::encode,
                CrawlTogglePacket::decode,
                CrawlTogglePacket::handle);
    }
}
