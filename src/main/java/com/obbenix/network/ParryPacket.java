/*
 * Carries no data: the client sends it empty to ask for a parry, and the server decides whether
 * one happens. The handler finds the sender's combat capability; if canParry holds and
 * isMeleeWeapon accepts player.m_21205_(), it spends configured stamina, opens a configured parry
 * window, resets elapsed time, records the tick and plays a sound.
 */
package com.obbenix.network;

import com.obbenix.capability.CombatCapability;
import com.obbenix.capability.ModCapabilities;
import com.obbenix.config.CombatConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class ParryPacket {
    public static void encode(ParryPacket msg, FriendlyByteBuf buf) {
    }

    public static ParryPacket decode(FriendlyByteBuf buf) {
        return new ParryPacket();
    }

    public static void handle(ParryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the game thread, not the network thread, so capability state changes there.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when no player sent the packet, and then nothing happens.
            if (player == null) {
                return;
            }
            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                if (cap.canParry() && CombatCapability.isMeleeWeapon(player.m_21205_())) {
                    float cost = CombatConfig.PARRY_STAMINA_COST.get().floatValue();
                    cap.setStamina(cap.getStamina() - cost);
                    cap.setParrying(true);
                    int window = CombatConfig.PARRY_WINDOW_TICKS.get();
                    cap.setParryTicksRemaining(window);
                    cap.resetParryElapsed();
                    cap.setLastParryUsedTick(player.f_19797_);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.4F, 1.5F);
                }
            });
        });
        // Marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
