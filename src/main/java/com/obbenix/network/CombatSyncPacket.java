/*
 * Sends a snapshot of a player's combat state from the server to the client. encode writes the
 * eleven fields and decode reads them back in the same fixed order, then handle copies each value
 * onto the local player's combat capability on the client thread. Adding or reordering a field
 * means changing the constructor, encode and decode together; otherwise later values are read from
 * the wrong bytes.
 */
package com.obbenix.network;

import com.obbenix.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CombatSyncPacket {
    private float stamina;
    private float maxStamina;
    private boolean isParrying;
    private boolean isBlocking;
    private boolean isDodging;
    private int dodgeCooldown;
    private int parryCooldown;
    private int invincibilityTicks;
    private int riposteTicksRemaining;
    private boolean isBackstep;
    private boolean isCrawling;

    /**
     * The argument order matches the wire order, and callers such as the crawl toggle pass values
     * straight from the server's capability.
     */
    public CombatSyncPacket(float stamina, float maxStamina, boolean isParrying, boolean isBlocking, boolean isDodging, int dodgeCooldown, int parryCooldown, int invincibilityTicks, int riposteTicksRemaining, boolean isBackstep, boolean isCrawling) {
        this.stamina = stamina;
        this.maxStamina = maxStamina;
        this.isParrying = isParrying;
        this.isBlocking = isBlocking;
        this.isDodging = isDodging;
        this.dodgeCooldown = dodgeCooldown;
        this.parryCooldown = parryCooldown;
        this.invincibilityTicks = invincibilityTicks;
        this.riposteTicksRemaining = riposteTicksRemaining;
        this.isBackstep = isBackstep;
        this.isCrawling = isCrawling;
    }

    /**
     * Layout: two floats, three booleans, four ints, then two booleans, with no length prefix or
     * version marker.
     */
    public static void encode(CombatSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.stamina);
        buf.writeFloat(msg.maxStamina);
        buf.writeBoolean(msg.isParrying);
        buf.writeBoolean(msg.isBlocking);
        buf.writeBoolean(msg.isDodging);
        buf.writeInt(msg.dodgeCooldown);
        buf.writeInt(msg.parryCooldown);
        buf.writeInt(msg.invincibilityTicks);
        buf.writeInt(msg.riposteTicksRemaining);
        buf.writeBoolean(msg.isBackstep);
        buf.writeBoolean(msg.isCrawling);
    }

    public static CombatSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so these reads consume the buffer in exactly the
        // order encode wrote it.
        return new CombatSyncPacket(buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(CombatSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the body to the main client thread, where the player and capability
        // may be touched; the network thread only marks the message handled.
        ctx.get().enqueueWork(() -> {
            // Runs on the client and writes to the local player only; no sender check applies.
            // Held as LocalPlayer, its own type, so that verifying this class on a dedicated server
            // never loads the client-only player class.
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            // A sync that arrives before the local player exists is dropped.
            if (player == null) return;
            
            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                // maxStamina is applied first, since setStamina clamps to it; the client's copy
                // never ticks, so this is how it learns the configured max.
                cap.setMaxStamina(msg.maxStamina);
                cap.setStamina(msg.stamina);
                cap.setParrying(msg.isParrying);
                cap.setBlocking(msg.isBlocking);
                cap.setDodging(msg.isDodging);
                cap.setDodgeCooldown(msg.dodgeCooldown);
                cap.setParryCooldown(msg.parryCooldown);
                cap.setInvincibilityTicks(msg.invincibilityTicks);
                cap.setRiposteTicksRemaining(msg.riposteTicksRemaining);
                cap.setIsBackstep(msg.isBackstep);
                cap.setCrawling(msg.isCrawling);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
