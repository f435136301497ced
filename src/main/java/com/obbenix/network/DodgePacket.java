package com.obbenix.network;

import com.obbenix.capability.ModCapabilities;
import com.obbenix.config.CombatConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server dodge request. strafe and forward are the held movement inputs and set the dash
 * direction.
 */
public class DodgePacket {
    private float strafe;
    private float forward;

    public DodgePacket() {}

    public DodgePacket(float strafe, float forward) {
        this.strafe  = strafe;
        this.forward = forward;
    }

    public static void encode(DodgePacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.strafe);
        buf.writeFloat(msg.forward);
    }

    public static DodgePacket decode(FriendlyByteBuf buf) {
        return new DodgePacket(buf.readFloat(), buf.readFloat());
    }

    public static void handle(DodgePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                // A deferred fall-damage skill check is in progress for this
                // player. Pressing V while the check is in its red phase
                // cancels the pending fall damage; pressing it at any other
                // time applies the pending damage now.
                if (cap.getPendingFallDamageTicks() > 0) {
                    // Achievements and logs use the fall distance stored before the dodge plus the
                    // pending distance.
                    float totalFallDistance = cap.getPreDodgeFallDistance() + cap.getPendingFallDistance();
                    float pendingDamage = cap.getPendingFallDamage();

                    if (cap.isFallCancelIsRed()) {
                        com.obbenix.handler.CombatEventHandler.fireFallSurvivalAchievements(
                                player, cap, totalFallDistance);

                        // SUCCESS path - cancel fall damage entirely.
                        cap.setPendingFallDamage(0f);
                        cap.setPendingFallDistance(0f);
                        cap.setPendingFallDamageTicks(0);
                        cap.setFallCancelIsRed(false);
                        cap.setFallCancelRedAtTick(-1);
                        // Clear the per-window fail latch.
                        cap.setFallCancelVFailedThisWindow(false);
                        if (player.m_9236_() instanceof ServerLevel slSaved) {
                            slSaved.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_12313_, SoundSource.PLAYERS, 0.6F, 1.4F);
                        }
                        com.obbenix.ObbeNix.LOGGER.info(
                                "[fall-skillcheck] SUCCESS for player {} (canceled {} fall damage, fall={} blocks)",
                                player.m_7755_().getString(),
                                String.format("%.1f", pendingDamage),
                                String.format("%.1f", totalFallDistance));
                    } else {
                        // FAIL path. Apply damage NOW.
                        //
                        // `setFallCancelVFailedThisWindow` latch: only play the
                        // fail sound the FIRST time per window.
                        if (!cap.isFallCancelVFailedThisWindow()) {
                            // Later presses in the same window skip the sound but still apply and
                            // log damage.
                            cap.setFallCancelVFailedThisWindow(true);
                            if (player.m_9236_() instanceof ServerLevel slFail) {
                                slFail.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                        SoundEvents.f_12507_, SoundSource.PLAYERS, 0.6F, 1.0F);
                            }
                        }
                        com.obbenix.ObbeNix.LOGGER.info(
                                "[fall-skillcheck] FAIL (pressed V on YELLOW) for player {} - damage applies NOW (fall={} blocks, {} damage)",
                                player.m_7755_().getString(),
                                String.format("%.1f", totalFallDistance),
                                String.format("%.1f", pendingDamage));
                        // Clear the pending state before re-applying the damage.
                        cap.setPendingFallDamage(0f);
                        cap.setPendingFallDistance(0f);
                        cap.setPendingFallDamageTicks(0);
                        cap.setFallCancelIsRed(false);
                        cap.setFallCancelRedAtTick(-1);
                        // Re-apply the stashed damage under the
                        // applyingPendingFallDamage latch.
                        cap.setApplyingPendingFallDamage(true);
                        try {
                            // Damage is applied with the fall damage source.
                            player.m_6469_(player.m_269291_().m_268989_(), pendingDamage);
                        } finally {
                            cap.setApplyingPendingFallDamage(false);
                        }
                    }
                    return;
                }

                // Spectators never dodge. Creative players are not filtered here, unlike in crawl.
                if (!cap.canDodge() || player.m_5833_()) return;
                // Dodge is strictly melee-weapon-only.
                if (!com.obbenix.capability.CombatCapability.isMeleeWeapon(player.m_21205_())) return;
                if (player.m_21255_()) return;
                if (player.m_5803_()) return;
                if (player.m_20202_() != null) return;
                if (player.m_6147_()) return;
                // Non-finite inputs would make the normalised motion not-a-number, so such a request
                // is refused.
                if (!Float.isFinite(msg.strafe) || !Float.isFinite(msg.forward)) return;
                float cost = CombatConfig.DODGE_STAMINA_COST.get().floatValue();
                // Stamina is deducted without a lower bound here; any floor is up to canDodge or
                // the capability.
                cap.setStamina(cap.getStamina() - cost);
                cap.setDodging(true);
                // Backstep when the input points backwards.
                cap.setIsBackstep(msg.forward < 0);
                cap.setLastDodgeUsedTick(player.f_19797_);
                // The configured cooldown in seconds is converted to ticks.
                int cooldownTicks = Math.round(CombatConfig.DODGE_COOLDOWN_SECONDS.get().floatValue() * 20f);
                cap.setDodgeCooldown(cooldownTicks);
                cap.setInvincibilityTicks(CombatConfig.DODGE_INVINCIBILITY_TICKS.get());

                // Keep the largest fall distance seen before the dodge and
                // reset the vanilla fall distance.
                cap.setPreDodgeFallDistance(Math.max(cap.getPreDodgeFallDistance(), player.f_19789_));
                player.f_19789_ = 0.0F;

                // Dodge direction locked at dodge START from the held input
                // (msg.forward / msg.strafe) and the player's current yaw.
                float forward = msg.forward != 0 ? msg.forward : 1.0F;
                float strafe  = msg.strafe;
                // Forward-relative basis from current yaw:
                //   forward unit = (-sin(yaw), 0, cos(yaw))
                //   right unit   = ( cos(yaw), 0, sin(yaw))
                double yawRad  = player.m_146908_() * Math.PI / 180.0;
                // Example: yaw 0 gives forward (0, 0, 1) and right (1, 0, 0).
                Vec3 fwd = new Vec3(-Math.sin(yawRad), 0, Math.cos(yawRad));
                Vec3 right = new Vec3( Math.cos(yawRad), 0, Math.sin(yawRad));
                Vec3 motion = fwd.m_82490_(forward).m_82549_(right.m_82490_(strafe));
                double len = motion.m_82553_();
                // Acts only as a guard, since forward is never 0 at this point; the input is then
                // normalized so diagonals are not faster.
                if (len < 0.01D) {
                    // No movement input -> dodge in current facing direction.
                    motion = fwd;
                } else {
                    motion = motion.m_82490_(1.0 / len);
                }
                // Horizontal dash scaled by DODGE_INITIAL_VELOCITY, no upward pop.
                double initialVel = CombatConfig.DODGE_INITIAL_VELOCITY.get();
                double dodgeY = 0.0;
                player.m_20334_(motion.f_82479_ * initialVel, dodgeY, motion.f_82481_ * initialVel);
                // Marks the velocity change so it is sent to the client.
                player.f_19864_ = true;

                // Play dodge sound.
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12313_,
                        SoundSource.PLAYERS, 0.45F, 1.6F);

                // Push an immediate sync so the client sees the dodge state
                // and cooldown without waiting for the next tick.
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
                        cap.isCrawling());
                NetworkHandler.CHANNEL.sendTo(immediate, player.f_8906_.f_9742_, net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT);

                // Dodge-family advancements.
                int currentTick = player.f_19797_;
                // SKY_DODGER: first dodge while airborne.
                if (!cap.isSkyDodgerGranted() && !player.m_20096_()) {
                    cap.setSkyDodgerGranted(true);
                    com.obbenix.advancement.ModTriggers.SKY_DODGER.trigger(player);
                }
                // FALL_DODGER: dodge while carrying at least 15 blocks of
                // accumulated fall distance.
                if (!cap.isFallDodgerGranted() && cap.getPreDodgeFallDistance() >= 15.0F) {
                    cap.setFallDodgerGranted(true);
                    com.obbenix.advancement.ModTriggers.FALL_DODGER.trigger(player);
                }
                // DODGE_RELAY: two dodges within 100 ticks, granted once via
                // the dodgeRelayGranted latch.
                int previousTick = cap.getLastDodgeTriggerTick();
                // A previous tick below 0 means no earlier dodge was recorded. Example: dodges at
                // ticks 400 and 480 differ by 80, which is within the window.
                if (!cap.isDodgeRelayGranted() && previousTick >= 0
                        && (currentTick - previousTick) <= 100) {
                    cap.setDodgeRelayGranted(true);
                    com.obbenix.advancement.ModTriggers.DODGE_RELAY.trigger(player);
                }
                // Updated on every dodge, so the window always counts from the last dodge.
                cap.setLastDodgeTriggerTick(currentTick);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
