package com.obbenix.handler;

import com.obbenix.ObbeNix;
import com.obbenix.capability.CombatCapability;
import com.obbenix.capability.CombatCapabilityProvider;
import com.obbenix.capability.ModCapabilities;
import com.obbenix.config.CombatConfig;
import com.obbenix.mantle.MantleDetector;
import com.obbenix.network.CombatSyncPacket;
import com.obbenix.network.NetworkHandler;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Main event handler for combat-related events: stamina, parry, block, dodge,
 * fall-damage window, ranged stamina costs, mantling, crawling and advancements.
 */
public class CombatEventHandler {

    /**
     * Attach the combat capability to players.
     */
    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(
                    new ResourceLocation(ObbeNix.MOD_ID, "combat"),
                    new CombatCapabilityProvider());
        }
    }

    /**
     * On death + respawn, Forge creates a new player entity. Capabilities don't carry over by
     * default, so copy the old capability's values into the new one.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // The original entity's capabilities are invalidated once it is removed, so they must be
        // revived before reading them and invalidated again afterwards; without reviveCaps both
        // isPresent checks fail and nothing is copied.
        original.reviveCaps();
        if (original.getCapability(ModCapabilities.COMBAT_CAPABILITY).isPresent()
                && event.getEntity().getCapability(ModCapabilities.COMBAT_CAPABILITY).isPresent()) {
            original.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(oldCap ->
                    event.getEntity().getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(newCap ->
                            newCap.copyFrom(oldCap)));
        }
        // Re-invalidate so the dead entity does not keep live capability handles after the copy.
        original.invalidateCaps();
    }

    /**
     * On respawn, reset transient state and force the player into a clean standing pose.
     */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player == null) return;
        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            cap.setBowInaccurateShot(false);
            cap.setLastMantleTick(0);
            // -1 sentinel = "no mantle diagnostic logged yet for this life".
            cap.setLastMantleLogTick(-1);
            cap.setCrawling(false);
            player.m_20124_(Pose.STANDING);
        });
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player == null) return;
        // Tutorial lines sent to the joining player's chat on every join.
        Component tutorial = Component.m_237113_(
                "\n"
                + "§6[ObbeNix] Combat Controls:§r\n"
                + " §eShift (held)§r - Block (cannot be rebound, works with empty hand)\n"
                + " §eR§r - Parry (requires sword / axe / pickaxe / shovel / hoe)\n"
                + " §eV§r - Dodge / Roll (requires melee weapon, 2-block dash, 10s cooldown)\n"
                + " §eV§r + §eS§r held - Backstep instead of forward dodge (same cooldown)\n"
                + " §eC§r - Mantle / Vault (climb 2- and 3-block walls; rebindable in Controls)\n"
                + " §eB§r - Lie down / Crawl (sneak under 1-block gaps; rebindable in Controls)\n"
                + " §eSpace§r - Stand up from crawling (Space still jumps while standing)\n"
                + " §7Holding a melee weapon: full HUD with status indicators (PARRY / BLOCK / DODGE).§r\n"
                + " §7Empty hand: only Block works; HUD shows stamina bar at half size.§r");
        player.m_213846_(tutorial);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Crawl pose enforcement. Runs on both sides so server and client keep the same pose.
        // While crawling the player is held in SWIMMING; once no longer crawling, the pose is
        // released back to STANDING as soon as there is room to stand.
        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            if (cap.isCrawling()) {
                // Not forced in water, where swimming is vanilla behaviour; the end of this method
                // also clears crawling when in water.
                if (!player.m_20069_() && player.m_20089_() != Pose.SWIMMING) {
                    player.m_20124_(Pose.SWIMMING);
                }
            } else if (player.m_20089_() == Pose.SWIMMING && !player.m_20069_()
                    && CombatCapability.canStandUp(player)) {
                player.m_20124_(Pose.STANDING);
            }
        });

        if (player.m_9236_().m_5776_()) return; // Client-side: only the pose block above runs.

        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            // True only while the player is currently drawing a bow or trident
            // (not in creative / spectator, not on ranged cooldown).
            boolean usingRanged = false;
            // Computed before cap.tick() so the capability's own stamina logic sees whether a
            // ranged weapon is being drawn this tick.
            if (!player.m_7500_() && !player.m_5833_()
                    && cap.getRangedUseCooldown() == 0
                    && player.m_6117_()) {
                ItemStack useItem = player.m_21211_();
                if (useItem != null && !useItem.m_41619_()) {
                    net.minecraft.world.item.Item item = useItem.m_41720_();
                    usingRanged = item instanceof BowItem
                            || item instanceof net.minecraft.world.item.TridentItem;
                }
            }
            cap.setUsingRanged(usingRanged);

            // Paragon Totem offhand tracker. Increments while the totem is in the offhand; resets
            // as soon as it is gone. Threshold = 24000 ticks (20 minutes).
            boolean totemNowInOffhand = player.m_6844_(net.minecraft.world.entity.EquipmentSlot.OFFHAND)
                    .m_41720_() instanceof com.obbenix.item.ParagonTotemItem;
            // Written only on change to avoid redundant updates.
            if (cap.hasParagonTotemInOffhand() != totemNowInOffhand) {
                cap.setParagonTotemInOffhand(totemNowInOffhand);
            }
            if (totemNowInOffhand) {
                int cur = cap.getTotemEquipTicks();
                cap.setTotemEquipTicks(cur + 1);
                // 24000 ticks at 20 per second is 20 minutes of continuous offhand holding;
                // removing the totem for one tick resets the count.
                if (cur + 1 >= 24000 && !cap.isTotemTrustGranted()
                        && player instanceof net.minecraft.server.level.ServerPlayer spTotem) {
                    cap.setTotemTrustGranted(true);
                    com.obbenix.advancement.ModTriggers.TOTEM_TRUST.trigger(spTotem);
                }
            } else if (cap.getTotemEquipTicks() != 0) {
                cap.setTotemEquipTicks(0);
            }

            float beforeStamina = cap.getStamina();
            cap.tick();
            // Advancement: on refill to full stamina, bump the lifetime counter.
            if (beforeStamina < cap.getMaxStamina() && cap.getStamina() >= cap.getMaxStamina()) {
                int cur = cap.getTotalMaxStaminaReached();
                cap.setTotalMaxStaminaReached(cur + 1);
                if (cur + 1 >= 25 && !cap.isFuelTankGranted()
                        && player instanceof net.minecraft.server.level.ServerPlayer spFuel) {
                    cap.setFuelTankGranted(true);
                    com.obbenix.advancement.ModTriggers.FUEL_TANK.trigger(spFuel);
                }
            }
            // Advancement: burn out — 3 transitions to zero stamina, each within 1200 ticks (60s)
            // of the previous one.
            if (beforeStamina > 0f && cap.getStamina() <= 0f) {
                int currentTick = player.f_19797_;
                int lastZeroTick = cap.getLastBurnoutTick();
                int window = 1200;
                // A streak restarts at 1 when no previous zero was recorded (-1) or the gap
                // exceeds the window. Example: zeros at ticks 100, 900, 1900 give streaks 1, 2, 3;
                // a zero at 2200 after one at 900 restarts at 1.
                int newStreak = (lastZeroTick == -1 || (currentTick - lastZeroTick) > window)
                        ? 1
                        : cap.getBurnoutStreak() + 1;
                cap.setBurnoutStreak(newStreak);
                cap.setLastBurnoutTick(currentTick);
                if (newStreak >= 3 && !cap.isBurnoutGranted()
                        && player instanceof net.minecraft.server.level.ServerPlayer spBurnout) {
                    cap.setBurnoutGranted(true);
                    com.obbenix.advancement.ModTriggers.BURN_OUT.trigger(spBurnout);
                }
            }
            // Advancement: Iron Wall — 300+ consecutive blocking ticks with stamina left.
            if (cap.isBlocking() && cap.getStamina() > 0) {
                int cur = cap.getContinuousBlockTicks();
                cap.setContinuousBlockTicks(cur + 1);
                if (cur + 1 >= 300 && !cap.isIronWallGranted()
                        && player instanceof net.minecraft.server.level.ServerPlayer spIron) {
                    cap.setIronWallGranted(true);
                    com.obbenix.advancement.ModTriggers.IRON_WALL.trigger(spIron);
                }
            } else if (cap.getContinuousBlockTicks() != 0) {
                cap.setContinuousBlockTicks(0);
            }

            // Fall-cancel window:
            // - pendingFallDamageTicks counts down each tick while a window is open. The owed
            //   damage is applied in the flush block below when it hits zero.
            // - The yellow→red transition happens at `cap.getFallCancelRedAtTick()`.
            if (player.f_19789_ <= 0f && cap.getPreDodgeFallDistance() > 0f) {
                cap.setPreDodgeFallDistance(0f);
            }
            // The countdown runs before the flush check below, so a window opened with N ticks is
            // flushed on the tick where it reaches 0, after N decrements.
            if (cap.getPendingFallDamageTicks() > 0) {
                int ticks = cap.getPendingFallDamageTicks() - 1;
                cap.setPendingFallDamageTicks(ticks);
                if (!cap.isFallCancelIsRed() && cap.getFallCancelRedAtTick() >= 0
                        && player.f_19797_ >= cap.getFallCancelRedAtTick()) {
                    cap.setFallCancelIsRed(true);
                    ObbeNix.LOGGER.info(
                            "[fall-skillcheck] RED transition for player {} at tick {}",
                            player.m_7755_().getString(), player.f_19797_);
                }
                // Tick particle ring while the window is open.
                if (player.m_9236_() instanceof ServerLevel slRing && ticks > 0) {
                    // Yellow before the transition, red after it.
                    float g = cap.isFallCancelIsRed() ? 0.0f : 1.0f;
                    slRing.m_8767_(new DustParticleOptions(new Vector3f(1.0f, g, 0.0f), 1.0F),
                            player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                            12, 0.5, 0.05, 0.5, 0.0);
                }
            }
            // Owed fall damage is applied when the window expires.
            if (cap.getPendingFallDamageTicks() == 0 && cap.getPendingFallDamage() > 0f) {
                // All window state is reset before the damage is applied so re-entrant handlers
                // see a closed window.
                float owedDamage = cap.getPendingFallDamage();
                cap.setPendingFallDamage(0f);
                cap.setPendingFallDistance(0f);
                cap.setFallCancelIsRed(false);
                cap.setFallCancelRedAtTick(-1);
                cap.setFallCancelVFailedThisWindow(false);
                // Flag keeps the attack handler from re-arming a window for this damage.
                cap.setApplyingPendingFallDamage(true);
                try {
                    player.m_6469_(player.m_269291_().m_268989_(), owedDamage);
                } finally {
                    cap.setApplyingPendingFallDamage(false);
                }
            }

            // A parry window that expired without a hit resets the parry streaks and
            // counts toward the phantom-parry streak.
            if (cap.consumeParryJustExpired() && player instanceof net.minecraft.server.level.ServerPlayer spPhantom) {
                cap.setConsecutiveParrySuccess(0);
                cap.setConsecutivePerfectParry(0);
                int whiffStreak = cap.getConsecutivePhantomParry() + 1;
                cap.setConsecutivePhantomParry(whiffStreak);
                if (whiffStreak >= 3 && !cap.isTripleWhiffGranted()) {
                    cap.setTripleWhiffGranted(true);
                    com.obbenix.advancement.ModTriggers.TRIPLE_WHIFF.trigger(spPhantom);
                }
                com.obbenix.advancement.ModTriggers.PHANTOM_PARRY.trigger(spPhantom);
            }
            // Advancement: parry, block and dodge all used within 600 ticks of each other.
            {
                int lp = cap.getLastParryUsedTick();
                int lb = cap.getLastBlockUsedTick();
                int ld = cap.getLastDodgeUsedTick();
                // A negative tick means that ability has not been used yet; all three must have
                // been used before the spread is measured.
                if (lp >= 0 && lb >= 0 && ld >= 0) {
                    int maxTick = Math.max(Math.max(lp, lb), ld);
                    int minTick = Math.min(Math.min(lp, lb), ld);
                    // Example: parry at 1000, block at 1300, dodge at 1550 gives a spread of 550,
                    // which is within 600.
                    if (!cap.isComboAchievementGranted() && maxTick - minTick <= 600
                            && player instanceof net.minecraft.server.level.ServerPlayer spCombo) {
                        cap.setComboAchievementGranted(true);
                        com.obbenix.advancement.ModTriggers.ABILITY_COMBO.trigger(spCombo);
                    }
                }
            }

            // Mantle boost is computed server-side.
            tryMantleBoost(player, cap);

            // Reset the inaccuracy flag if the player is no longer drawing a bow.
            if (cap.isBowInaccurateShot()) {
                // Drawing something other than a bow, or nothing, drops a flag armed during an
                // earlier draw so the next arrow is not scattered.
                boolean usingBow = player.m_6117_()
                        && player.m_21211_().m_41720_() instanceof BowItem;
                if (!usingBow) {
                    cap.setBowInaccurateShot(false);
                }
            }

            // Drain stamina per tick while drawing a bow or trident. When stamina runs out
            // mid-draw, bows arm the inaccurate-shot flag; tridents are force-released and
            // put on the ranged cooldown.
            if (!player.m_7500_() && !player.m_5833_()
                    && cap.getRangedUseCooldown() == 0
                    && player.m_6117_()) {
                ItemStack useItem = player.m_21211_();
                if (useItem != null && !useItem.m_41619_()) {
                    net.minecraft.world.item.Item item = useItem.m_41720_();
                    boolean isBow = item instanceof BowItem;
                    boolean isTrident = item instanceof net.minecraft.world.item.TridentItem;
                    if (isBow || isTrident) {
                        float before = cap.getStamina();
                        // The config value is read as a boxed Double and narrowed to float; a cost
                        // of 0 or less disables the drain but the out-of-stamina check still runs.
                        float cost = CombatConfig.RANGED_CHARGE_STAMINA_PER_TICK.get().floatValue();
                        if (cost > 0f) {
                            cap.setStamina(before - cost);
                        }
                        // Fires only on the tick stamina crosses to zero, so a bow draw that
                        // started already empty does not arm the flag from this block.
                        if (before > 0f && cap.getStamina() <= 0f) {
                            if (isBow) {
                                cap.setBowInaccurateShot(true);
                            } else {
                                // Stops the trident draw so the cooldown check at the top of the
                                // tick blocks further use.
                                player.m_5810_();
                                // Seconds convert to ticks at 20 per second, rounded. Example: 1.5
                                // s gives 30 ticks; a result of 0 leaves no cooldown.
                                int cdTicks = Math.round(
                                        CombatConfig.RANGED_REENABLE_COOLDOWN_SECONDS.get().floatValue() * 20f);
                                if (cdTicks > 0) {
                                    cap.setRangedUseCooldown(cdTicks);
                                }
                            }
                        }
                    }
                }
            }

            // Periodic sync every 5 ticks instead of every tick to reduce bandwidth.
            if (player.f_19797_ % 5 == 0 && player instanceof net.minecraft.server.level.ServerPlayer sp) {
                CombatSyncPacket packet = new CombatSyncPacket(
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
                NetworkHandler.CHANNEL.sendTo(packet, sp.f_8906_.f_9742_, net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT);
            }

            // Crawling ends when the player is in water.
            if (cap.isCrawling() && player.m_20069_()) {
                cap.setCrawling(false);
            }
        });
    }

    /**
     * Ranged use start: blocks use while on ranged cooldown, counts bow shots and charges
     * a one-time stamina cost for crossbows.
     */
    @SubscribeEvent
    public void onLivingEntityUseItemStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        ItemStack useItem = event.getItem();
        if (useItem == null || useItem.m_41619_()) return;
        net.minecraft.world.item.Item item = useItem.m_41720_();
        boolean isRangedWeapon = item instanceof BowItem
                || item instanceof net.minecraft.world.item.CrossbowItem
                || item instanceof net.minecraft.world.item.TridentItem;
        if (!isRangedWeapon) return;

        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            // Cancelling the start event stops the draw from beginning for bows, crossbows and
            // tridents while on ranged cooldown.
            if (cap.getRangedUseCooldown() > 0) {
                event.setCanceled(true);
                return;
            }

            // The counter rises on every draw start, not on each arrow released.
            if (item instanceof BowItem && !player.m_7500_() && !player.m_5833_()) {
                int newBowShots = cap.getTotalBowShots() + 1;
                cap.setTotalBowShots(newBowShots);
                if (newBowShots >= 100
                        && !cap.isBowShooter100Granted()
                        && player instanceof net.minecraft.server.level.ServerPlayer spBow100) {
                    cap.setBowShooter100Granted(true);
                    com.obbenix.advancement.ModTriggers.BOW_SHOOTER_100.trigger(spBow100);
                }
            }
            if (item instanceof net.minecraft.world.item.CrossbowItem
                    && !player.m_7500_() && !player.m_5833_()) {
                float cost = CombatConfig.CROSSBOW_DRAW_STAMINA_COST.get().floatValue();
                if (cost > 0f) {
                    float before = cap.getStamina();
                    cap.setStamina(before - cost);
                    // The stamina is still deducted even when the draw is cancelled, so it may go
                    // negative. Example: 3 stamina and cost 5 leaves -2 and starts the cooldown.
                    if (before < cost) {
                        event.setCanceled(true);
                        int cdTicks = Math.round(
                                CombatConfig.RANGED_REENABLE_COOLDOWN_SECONDS.get().floatValue() * 20f);
                        if (cdTicks > 0) cap.setRangedUseCooldown(cdTicks);
                    }
                }
            }
        });
    }

    /**
     * Bow-inaccuracy mechanic. When the inaccurate-shot flag is set, the spawned arrow gets a
     * random position offset of BOW_INACCURACY_RADIUS plus a random horizontal velocity
     * perturbation scaled by BOW_INACCURACY_VELOCITY_SCATTER.
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only on the server; the flag lives in the server capability.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        Entity owner = arrow.m_19749_();
        if (!(owner instanceof Player player)) return;

        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            if (!cap.isBowInaccurateShot()) return;
            double radius = CombatConfig.BOW_INACCURACY_RADIUS.get();
            double scatter = CombatConfig.BOW_INACCURACY_VELOCITY_SCATTER.get();

            double baseX = arrow.m_20185_();
            double baseY = arrow.m_20186_();
            double baseZ = arrow.m_20189_();
            // Try a few candidate positions so the arrow isn't moved into a block; if none is
            // free, the arrow stays where it spawned.
            for (int attempt = 0; attempt < 4; attempt++) {
                double angle = Math.random() * 2.0 * Math.PI;
                double newX = baseX + Math.cos(angle) * radius;
                double newZ = baseZ + Math.sin(angle) * radius;
                if (event.getLevel().m_8055_(new net.minecraft.core.BlockPos(
                        net.minecraft.util.Mth.m_14107_(newX),
                        net.minecraft.util.Mth.m_14107_(baseY),
                        net.minecraft.util.Mth.m_14107_(newZ))).m_60795_()) {
                    arrow.m_6034_(newX, baseY, newZ);
                    break;
                }
            }
            // Velocity scatter — random perturbation on the horizontal axes.
            Vec3 vel = arrow.m_20184_();
            // Each horizontal component moves by a uniform amount in [-scatter/2, scatter/2);
            // vertical speed is unchanged.
            arrow.m_20334_(
                    vel.f_82479_ + (Math.random() - 0.5) * scatter,
                    vel.f_82480_,
                    vel.f_82481_ + (Math.random() - 0.5) * scatter);

            // One-shot effect — emit particles and clear the flag.
            spawnBowInaccuracyEffect(player, arrow);
            // Cleared after one arrow so only the shot fired when stamina ran out is scattered.
            cap.setBowInaccurateShot(false);
        });
    }

    /**
     * Opens the pending-fall-damage window for fall damage taken while holding a melee weapon,
     * and cancels incoming attacks while the player is invincible (dodge).
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onLivingAttackAbsolute(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            // This handler runs at LOWEST priority with receiveCanceled, so it sees the attack
            // after every other listener and even when one of them already canceled it; the dodge
            // branch below still cancels regardless.
            if (event.getSource().m_276093_(DamageTypes.f_268671_)
                    // Owed damage being applied by the flush block must not open a new window.
                    && !cap.isApplyingPendingFallDamage()
                    // Only one window at a time.
                    && cap.getPendingFallDamageTicks() == 0
                    && CombatCapability.isMeleeWeapon(player.m_21205_())) {
                float rawDamage = event.getAmount();
                if (rawDamage > 0) {
                    // Window length in ticks, rounded up. Example: 1.25 s gives 25 ticks.
                    int windowTicks = (int) Math.ceil(
                            CombatConfig.FALL_DAMAGE_WINDOW_SECONDS.get().floatValue() * 20f);
                    cap.setPendingFallDamage(rawDamage);
                    cap.setPendingFallDistance(player.f_19789_);
                    cap.setPendingFallDamageTicks(windowTicks);
                    // Randomize the per-window red-phase start within the configured [min, max] fractions.
                    double minFrac = CombatConfig.FALL_CANCEL_RED_MIN_FRACTION.get().floatValue();
                    double maxFrac = CombatConfig.FALL_CANCEL_RED_MAX_FRACTION.get().floatValue();
                    // If min > max via config edit, swap rather than crash.
                    if (minFrac > maxFrac) {
                        double tmp = minFrac;
                        minFrac = maxFrac;
                        maxFrac = tmp;
                    }
                    // Clamp to [0, 1] so the transition stays inside the window.
                    minFrac = Math.max(0.0, Math.min(1.0, minFrac));
                    maxFrac = Math.max(0.0, Math.min(1.0, maxFrac));
                    // The red phase starts at least one tick in. Example: 40 ticks with fractions
                    // 0.3 and 0.6 gives minTick 12, maxTick 24, and a random offset in 12..24.
                    int minTick = Math.max(1, (int) Math.ceil(windowTicks * minFrac));
                    int maxTick = Math.max(minTick, (int) Math.ceil(windowTicks * maxFrac));
                    int transitionOffset = minTick + player.m_217043_().m_188503_(
                            Math.max(1, maxTick - minTick + 1));
                    cap.setFallCancelRedAtTick(player.f_19797_ + transitionOffset);
                    cap.setFallCancelIsRed(false);
                    cap.setFallCancelVFailedThisWindow(false);
                    if (player.m_9236_() instanceof ServerLevel slFall) {
                        slFall.m_8767_(new DustParticleOptions(new Vector3f(1.0f, 1.0f, 0.0f), 1.0F),
                                player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                                12, 0.5, 0.05, 0.5, 0.0);
                        // paired sound cue on window start
                        slFall.m_6263_(null,
                                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                net.minecraft.sounds.SoundEvents.f_12210_.get(),
                                net.minecraft.sounds.SoundSource.PLAYERS,
                                0.5f, 1.5f);
                    }
                    // Cancelling defers the fall damage; it is applied later by the flush block in
                    // onPlayerTick unless the window resolves otherwise.
                    event.setCanceled(true);
                }
                // Fall damage that does not open a window (non-positive amount) still returns here
                // and is never cancelled as invincible.
                return;
            }
            // Damage applied by the flush block passes through untouched.
            if (cap.isApplyingPendingFallDamage()) return;
            if (!cap.isInvincible()) return;
            // Hits already cancelled by another listener skip the dodge statistics but are still
            // cancelled below.
            if (!event.isCanceled()) {
                // Advancements: survived a lethal fall / Icarus — dodge avoided the damage.
                float totalFallDistance = Math.max(cap.getPreDodgeFallDistance(), player.f_19789_);
                // The cast relies on the client-side early return above, so the player here is a
                // server player.
                fireFallSurvivalAchievements((net.minecraft.server.level.ServerPlayer) player, cap, totalFallDistance);
                // Advancement: Dodge Streak — counter incremented per avoided hit.
                int newStreak = cap.getDodgeStreak() + 1;
                cap.setDodgeStreak(newStreak);
                if (newStreak >= 5 && !cap.isDodgeStreakGranted()
                        && player instanceof net.minecraft.server.level.ServerPlayer spDodge) {
                    cap.setDodgeStreakGranted(true);
                    com.obbenix.advancement.ModTriggers.DODGE_STREAK.trigger(spDodge);
                }
                if (cap.isBackstep()) {
                    int newBackstepStreak = cap.getConsecutiveBackstepSuccess() + 1;
                    cap.setConsecutiveBackstepSuccess(newBackstepStreak);
                    if (newBackstepStreak >= 5 && !cap.isBackstepChainGranted()
                            && player instanceof net.minecraft.server.level.ServerPlayer spBackstep) {
                        cap.setBackstepChainGranted(true);
                        com.obbenix.advancement.ModTriggers.ELDEN_RING_BACKSTEP.trigger(spBackstep);
                    }
                }
            }
            event.setCanceled(true);
        });
    }

    /**
     * Handle attack stamina, riposte, parrying and blocking.
     * - Parrying blocks all damage from living attackers and counter-damages them.
     * - Blocking reduces damage and drains stamina per incoming hit.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Offensive branch: a player dealt damage → drain stamina, apply riposte, check advancements.
        if (!event.getEntity().m_9236_().m_5776_() && event.getSource().m_7639_() instanceof Player attacker
                && event.getEntity() != attacker) {
            attacker.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                // Direct melee means the attacker is also the direct damage entity; arrows and
                // other projectiles skip the drain.
                boolean isDirectMelee = event.getSource().m_7640_() == attacker;
                // One drain per attacker per tick, so several entities hurt in the same tick by
                // one swing drain only once.
                boolean alreadyDrained = attacker.f_19797_ == cap.getLastAttackDrainTick();
                if (isDirectMelee && !alreadyDrained) {
                    ItemStack mainHand = attacker.m_21205_();
                    float attackCost = CombatCapability.isMeleeWeapon(mainHand)
                            ? CombatConfig.MELEE_ATTACK_STAMINA_COST.get().floatValue()
                            : CombatConfig.BAREHAND_ATTACK_STAMINA_COST.get().floatValue();
                    if (attackCost > 0) {
                        cap.setStamina(cap.getStamina() - attackCost);
                    }
                    cap.setLastAttackDrainTick(attacker.f_19797_);
                }
                // Riposte window: multiply damage and apply slowness.
                if (cap.isRiposteWindowActive()) {
                    float mult = CombatConfig.RIPOSTE_DAMAGE_MULTIPLIER.get().floatValue();
                    float newAmount = event.getAmount() * mult;
                    event.setAmount(newAmount);
                    LivingEntity riposteVictim = event.getEntity();
                    // Kill is judged before armour and absorption, by comparing the multiplied
                    // amount with current health.
                    if (riposteVictim != attacker
                            && riposteVictim.m_21223_() <= newAmount
                            && attacker instanceof net.minecraft.server.level.ServerPlayer spRiposte) {
                        com.obbenix.advancement.ModTriggers.RIPOSTE_KILL.trigger(spRiposte);
                        // Riposte First Frame: kill within the first 3 ticks of the window.
                        int ripTickDepth = CombatConfig.RIPOSTE_WINDOW_TICKS.get()
                                - cap.getRiposteTicksRemaining();
                        if (ripTickDepth <= 3 && !cap.isRiposteFirstFrameGranted()) {
                            cap.setRiposteFirstFrameGranted(true);
                            com.obbenix.advancement.ModTriggers.RIPOSTE_FIRST_FRAME.trigger(spRiposte);
                        }
                        // Riposte Killer: 10 riposte kills.
                        int newRk = cap.getTotalRiposteKills() + 1;
                        cap.setTotalRiposteKills(newRk);
                        if (newRk >= 10 && !cap.isRiposteKillerGranted()) {
                            cap.setRiposteKillerGranted(true);
                            com.obbenix.advancement.ModTriggers.RIPOSTE_KILLER.trigger(spRiposte);
                        }
                    }
                    int slowDur = CombatConfig.RIPOSTE_SLOWNESS_DURATION_TICKS.get();
                    if (slowDur > 0) {
                        event.getEntity().m_7292_(new MobEffectInstance(
                                MobEffects.f_19597_,
                                slowDur,
                                CombatConfig.RIPOSTE_SLOWNESS_AMPLIFIER.get()));
                    }
                    // Consume the window after the first qualifying hit so it can't apply to multiple swings.
                    cap.setRiposteTicksRemaining(0);
                    if (attacker.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123797_,
                                event.getEntity().m_20185_(), event.getEntity().m_20186_() + 1.0, event.getEntity().m_20189_(),
                                20, 0.4, 0.4, 0.4, 0.15);
                        sl.m_6263_(null,
                                attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                                net.minecraft.sounds.SoundEvents.f_12313_,
                                net.minecraft.sounds.SoundSource.PLAYERS,
                                1.0f, 1.2f);
                    }
                }
                // Advancement: lethal arrow hit from a bow while out of stamina.
                if (event.getAmount() >= event.getEntity().m_21223_()
                        && event.getSource().m_7640_() instanceof AbstractArrow
                        && attacker.m_21205_().m_41720_() instanceof BowItem
                        && attacker instanceof net.minecraft.server.level.ServerPlayer spBow
                        && (cap.getStamina() <= 0f && !cap.isWhatAPieceOfBowGranted())) {
                    cap.setWhatAPieceOfBowGranted(true);
                    com.obbenix.advancement.ModTriggers.WHAT_A_PIECE_OF_BOW.trigger(spBow);
                }
                if (event.getAmount() >= event.getEntity().m_21223_()
                        && event.getSource().m_7640_() instanceof AbstractArrow
                        && attacker.m_21205_().m_41720_() instanceof BowItem) {
                    LivingEntity victim = event.getEntity();
                    if (victim instanceof net.minecraft.world.entity.monster.Pillager pillager
                            && pillager.m_33067_()
                            && attacker instanceof net.minecraft.server.level.ServerPlayer spPill
                            && (cap.getStamina() < cap.getMaxStamina() * 0.25f && !cap.isPillageMeTimbersGranted())) {
                        cap.setPillageMeTimbersGranted(true);
                        com.obbenix.advancement.ModTriggers.PILLAGE_ME_TIMBERS.trigger(spPill);
                    }
                }
            });
        }

        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            // While invincible, cancel every incoming hurt before the parry/block math.
            if (cap.isInvincible()) {
                event.setCanceled(true);
                return;
            }
            if (cap.isParryWindowActive()) {
                // Only living attackers can be parried; other sources pass through.
                if (!(event.getSource().m_7639_() instanceof LivingEntity)) {
                    if (event.getSource().m_276093_(DamageTypes.f_268671_)
                            && player instanceof net.minecraft.server.level.ServerPlayer spFall) {
                        com.obbenix.advancement.ModTriggers.PARRY_FALL.trigger(spFall);
                    }
                    return;
                }
                // Perfect parry = window active AND elapsed within the configured threshold.
                int elapsed = cap.getParryTicksElapsed();
                int threshold = CombatConfig.PERFECT_PARRY_THRESHOLD_TICKS.get();
                // elapsed must be above zero, so a hit on the very tick the parry started is never
                // perfect.
                boolean isPerfect = elapsed <= threshold && elapsed > 0;

                // Captured before the amount is zeroed so the Lucky check sees the would-be-fatal amount.
                float originalDamage = event.getAmount();
                // Granted even when the attacker is not parried for counter damage, as long as the
                // would-be damage was lethal.
                if (!cap.isLuckyParrySaveGranted() && originalDamage >= player.m_21223_()
                        && player instanceof net.minecraft.server.level.ServerPlayer spLucky) {
                    cap.setLuckyParrySaveGranted(true);
                    com.obbenix.advancement.ModTriggers.LUCKY_PARRY_SAVE.trigger(spLucky);
                }

                Entity attacker = event.getSource().m_7639_();
                // A player hurt by themselves is parried but takes no counter-hit.
                if (attacker instanceof LivingEntity livingAttacker && attacker != player) {
                    float mult = isPerfect
                            ? CombatConfig.PERFECT_PARRY_COUNTER_DAMAGE_MULTIPLIER.get().floatValue()
                            : CombatConfig.PARRY_COUNTER_DAMAGE_MULTIPLIER.get().floatValue();
                    if (mult > 0f && originalDamage > 0f) {
                        livingAttacker.m_6469_(player.m_269291_().m_269075_(player), originalDamage * mult);
                        // Advancement: parry counter-hit killed the ender dragon.
                        if (livingAttacker instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon
                                && livingAttacker.m_21224_()
                                && player instanceof net.minecraft.server.level.ServerPlayer spDragon) {
                            com.obbenix.advancement.ModTriggers.KILLED_DRAGON_BY_PARRY.trigger(spDragon);
                        }
                        // First successful parry counter-hit.
                        if (player instanceof net.minecraft.server.level.ServerPlayer spFirstBlood
                                && !cap.isFirstBloodGranted()) {
                            cap.setFirstBloodGranted(true);
                            com.obbenix.advancement.ModTriggers.FIRST_BLOOD.trigger(spFirstBlood);
                        }
                        // Lifetime parry counter. Granted once at 50.
                        int newTotalParries = cap.getTotalParries() + 1;
                        cap.setTotalParries(newTotalParries);
                        // Exact equality with 50; the granted flag stops any repeat.
                        if (newTotalParries == 50
                                && !cap.isParryVeteranGranted()
                                && player instanceof net.minecraft.server.level.ServerPlayer spVeteran) {
                            cap.setParryVeteranGranted(true);
                            com.obbenix.advancement.ModTriggers.PARRY_VETERAN.trigger(spVeteran);
                        }
                        // Parry counter-hit killed the wither.
                        if (livingAttacker instanceof net.minecraft.world.entity.boss.wither.WitherBoss
                                && livingAttacker.m_21224_()
                                && player instanceof net.minecraft.server.level.ServerPlayer spWither
                                && !cap.isWitherSlayerGranted()) {
                            cap.setWitherSlayerGranted(true);
                            com.obbenix.advancement.ModTriggers.WITHER_SLAYER.trigger(spWither);
                        }
                        // Parry counter-hit killed the warden.
                        if (livingAttacker instanceof net.minecraft.world.entity.monster.warden.Warden
                                && livingAttacker.m_21224_()
                                && player instanceof net.minecraft.server.level.ServerPlayer spWarden
                                && !cap.isWardenBreakerGranted()) {
                            cap.setWardenBreakerGranted(true);
                            com.obbenix.advancement.ModTriggers.WARDEN_BREAKER.trigger(spWarden);
                        }
                    }
                }
                // The parried hit deals no damage.
                event.setAmount(0f);
                cap.setParrying(false);
                cap.setParryTicksRemaining(0);
                // Parry Master at 25 consecutive successful parries.
                int newParryStreak = cap.getConsecutiveParrySuccess() + 1;
                cap.setConsecutiveParrySuccess(newParryStreak);
                if (newParryStreak >= 25 && !cap.isParryMasterGranted()
                        && player instanceof net.minecraft.server.level.ServerPlayer spMaster) {
                    cap.setParryMasterGranted(true);
                    com.obbenix.advancement.ModTriggers.PARRY_MASTER.trigger(spMaster);
                }
                // Clears the expiry flag so this successful parry is not later counted as a
                // phantom parry in the tick handler.
                cap.clearParryJustExpired();
                // A landed parry breaks any half-finished phantom-parry streak.
                cap.setConsecutivePhantomParry(0);
                if (isPerfect) {
                    float refund = CombatConfig.PERFECT_PARRY_STAMINA_REFUND.get().floatValue();
                    cap.setStamina(cap.getStamina() + refund);
                    int speedDur = CombatConfig.PERFECT_PARRY_SPEED_DURATION_TICKS.get();
                    if (speedDur > 0) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, speedDur, 0));
                    }
                    // Only perfect parries open a riposte window.
                    int rip = CombatConfig.RIPOSTE_WINDOW_TICKS.get();
                    if (rip > 0) {
                        cap.setRiposteTicksRemaining(rip);
                    }
                    // Paragon — 100 consecutive perfect parries; one-shot grant + totem reward.
                    int newPerfectStreak = cap.getConsecutivePerfectParry() + 1;
                    cap.setConsecutivePerfectParry(newPerfectStreak);
                    if (newPerfectStreak >= 100
                            && !cap.isParagonGranted()
                            && player instanceof net.minecraft.server.level.ServerPlayer spParagon) {
                        cap.setParagonGranted(true);
                        com.obbenix.advancement.ModTriggers.PARAGON.trigger(spParagon);
                        fireParagonReward(spParagon);
                    }
                    // Glass Cannon: perfect parry at or below 1 health.
                    if (player.m_21223_() <= 1.0f && !cap.isGlassCannonGranted()
                            && player instanceof net.minecraft.server.level.ServerPlayer spGlass) {
                        cap.setGlassCannonGranted(true);
                        com.obbenix.advancement.ModTriggers.GLASS_CANNON.trigger(spGlass);
                    }
                    spawnPerfectParryEffect(player);
                    // A perfect parry clears any parry cooldown so the player can parry again at
                    // once.
                    cap.setParryCooldown(0);
                } else {
                    // Configured cooldown after imperfect parries; never shortens a longer one.
                    int imperfectCdTicks = Math.round(
                            CombatConfig.IMPERFECT_PARRY_COOLDOWN_SECONDS.get().floatValue() * 20f);
                    if (imperfectCdTicks > 0) {
                        // Example: a 2.5 s setting gives 50 ticks; an existing 80-tick cooldown is
                        // kept.
                        cap.setParryCooldown(Math.max(imperfectCdTicks, cap.getParryCooldown()));
                    }
                    // Imperfect parry breaks any standing Paragon streak.
                    cap.setConsecutivePerfectParry(0);
                    spawnParryEffect(player);
                }
                return;
            }
            if (cap.isBlocking()) {
                // Damage reduction: a base fraction blocked, plus an extra fraction of the
                // damage above the excess threshold.
                float baseBlock = CombatConfig.BLOCK_DAMAGE_BLOCK_BASE.get().floatValue();
                float threshold = CombatConfig.BLOCK_DAMAGE_EXCESS_THRESHOLD.get().floatValue();
                float excessBlock = CombatConfig.BLOCK_DAMAGE_EXCESS_BLOCK.get().floatValue();
                float rawDamage = event.getAmount();
                // Zombie damage is divided by BLOCK_ZOMBIE_DAMAGE_DIVISOR before the block math.
                // Guarded by `> 1.0f` so a divisor of 1.0 disables it.
                Entity zombieAttacker = event.getSource().m_7639_();
                if (zombieAttacker instanceof net.minecraft.world.entity.monster.Zombie) {
                    float zombieDivisor = CombatConfig.BLOCK_ZOMBIE_DAMAGE_DIVISOR.get().floatValue();
                    if (zombieDivisor > 1.0f) {
                        rawDamage = rawDamage / zombieDivisor;
                    }
                }
                // Example: 10 damage with base 0.5, threshold 6 and excess 0.25 blocks 5 + 1 = 6,
                // so 4 goes through.
                float blocked = rawDamage * baseBlock + Math.max(0f, rawDamage - threshold) * excessBlock;
                float newAmount = rawDamage - blocked;
                if (newAmount < 0f) newAmount = 0f; // configs can block more than the raw damage
                event.setAmount(newAmount);
                // The drain is based on the damage after blocking, not the raw hit.
                float drain = event.getAmount() * CombatConfig.BLOCK_STAMINA_DAMAGE_MULTIPLIER.get().floatValue();
                cap.setStamina(cap.getStamina() - drain);
                // Running out of stamina ends the block, so the next hit is taken in full.
                if (cap.getStamina() <= 0) {
                    cap.setBlocking(false);
                }
                // Advancement: Shield Bearer / Fortress — blocked hits that still dealt damage.
                if (event.getAmount() > 0) {
                    int newBlocksAbsorbed = cap.getTotalBlocksAbsorbed() + 1;
                    cap.setTotalBlocksAbsorbed(newBlocksAbsorbed);
                    if (newBlocksAbsorbed >= 50 && !cap.isShieldBearerGranted()
                            && player instanceof net.minecraft.server.level.ServerPlayer spShield) {
                        cap.setShieldBearerGranted(true);
                        com.obbenix.advancement.ModTriggers.SHIELD_BEARER.trigger(spShield);
                    }
                    if (newBlocksAbsorbed >= 200 && !cap.isFortressGranted()
                            && player instanceof net.minecraft.server.level.ServerPlayer spFortress) {
                        cap.setFortressGranted(true);
                        com.obbenix.advancement.ModTriggers.FORTRESS.trigger(spFortress);
                    }
                }
            }
        });

        // Taking damage from any other source ends the dodge and backstep streaks.
        if (!event.isCanceled() && event.getAmount() > 0 && event.getSource().m_7639_() != player) {
            player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
                if (cap.getDodgeStreak() > 0) {
                    cap.setDodgeStreak(0);
                }
                if (cap.getConsecutiveBackstepSuccess() > 0) {
                    cap.setConsecutiveBackstepSuccess(0);
                }
            });
        }
    }

    /**
     * Per-swing melee stamina drain when a player attacks an entity.
     */
    @SubscribeEvent
    public void onPlayerAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        if (player.m_7500_() || player.m_5833_()) return;

        player.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            float swingCost = CombatConfig.MELEE_SWING_STAMINA_COST.get().floatValue();
            if (swingCost > 0f) {
                cap.setStamina(cap.getStamina() - swingCost);
            }
        });
    }

    // ---- Helpers ----

    /**
     * Fall-survival triggers. Fires the lethal-fall trigger when the fall (distance minus 3
     * blocks) would have dealt at least the player's health, and Icarus for falls of 100+ blocks.
     */
    public static void fireFallSurvivalAchievements(net.minecraft.server.level.ServerPlayer sp,
                                                    CombatCapability cap,
                                                    float totalFallDistance) {
        // Example: a 25-block fall gives 22, which triggers the lethal-fall advancement only if
        // health is 22 or less.
        float rawFallDamage = Math.max(0f, totalFallDistance - 3.0f);
        if (rawFallDamage >= sp.m_21223_()) {
            // The lethal-fall trigger has no granted flag and fires on every qualifying dodge.
            com.obbenix.advancement.ModTriggers.SURVIVED_LETHAL_FALL.trigger(sp);
        }
        if (totalFallDistance >= 100f && !cap.isIcarusGranted()) {
            cap.setIcarusGranted(true);
            com.obbenix.advancement.ModTriggers.ICARUS.trigger(sp);
        }
    }

    /**
     * Paragon reward: gives the player a Paragon Totem (dropped if the inventory is full)
     * and announces the unlock to all players.
     */
    public static void fireParagonReward(net.minecraft.server.level.ServerPlayer sp) {
        if (sp == null) return;
        ItemStack totem = new ItemStack(
                com.obbenix.registry.ModItems.PARAGON_TOTEM.get());
        // If the inventory cannot take the stack, it is dropped at the player instead of lost.
        boolean added = sp.m_150109_().m_36054_(totem);
        if (!added) {
            // Inventory full → drop the totem.
            sp.m_36176_(totem, false);
        }
        // Gold, bold chat announcement.
        Component msg = Component.m_237110_("announcement.obbenix.paragon_unlock",
                sp.m_7755_().getString())
                .m_130938_(style -> style.m_131140_(net.minecraft.ChatFormatting.GOLD).m_131136_(true));
        sp.m_20194_().m_6846_().m_240416_(msg, false);
    }

    private void spawnParryEffect(Player player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123797_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    10, 0.5, 0.5, 0.5, 0.1);
            player.m_9236_().m_6263_(null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12316_, net.minecraft.sounds.SoundSource.PLAYERS,
                    0.35f, 1.4f);
        }
    }

    private void spawnPerfectParryEffect(Player player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.2);
            serverLevel.m_8767_(ParticleTypes.f_123748_,
                    player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(),
                    6, 0.3, 0.3, 0.3, 0.05);
            player.m_9236_().m_6263_(null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.PLAYERS,
                    0.6f, 1.8f);
        }
    }

    /**
     * Mantle boost. While the mantle key is held on the ground (and not on cooldown), the
     * MantleDetector checks for a climbable wall in the movement/facing direction. On success
     * it charges stamina, plays effects, updates mantle statistics and advancements, grants
     * brief invincibility and launches the player up and slightly forward.
     */
    private void tryMantleBoost(Player player, CombatCapability cap) {
        if (player.m_7500_() || player.m_5833_()) return;        // creative / spectator skipped
        if (player.f_19789_ > 0f) return;                        // not while falling
        if (!cap.isMantleKeyDown()) return;
        int cooldownTicks = Math.round(CombatConfig.MANTLE_COOLDOWN_SECONDS.get().floatValue() * 20f);
        // A last mantle tick of 0 means none since respawn, so no cooldown applies. Example: 1 s
        // gives 20 ticks; a mantle at tick 500 blocks retries through tick 520.
        if (cooldownTicks > 0 && cap.getLastMantleTick() > 0
                && (player.f_19797_ - cap.getLastMantleTick()) <= cooldownTicks) return;

        // Diagnostic log, sampled at most once every 20 ticks per player.
        int lastMantleLog = cap.getLastMantleLogTick();
        // Log sampling every 20 ticks; the -1 set on respawn makes the first check pass.
        if (player.f_19797_ - lastMantleLog >= 20) {
            cap.setLastMantleLogTick(player.f_19797_);
            ObbeNix.LOGGER.warn(
                    "[mantle] tick={} stm={}/{} fd={} mantleKey={} crch={} shiftRaw={} cdLeft={} player={}",
                    player.f_19797_,
                    String.format("%.1f", cap.getStamina()), cap.getMaxStamina(),
                    String.format("%.2f", player.f_19789_),
                    cap.isMantleKeyDown(),
                    player.m_6047_(),
                    player.m_6144_(),
                    cooldownTicks > 0 ? Math.max(0, cooldownTicks - (player.f_19797_ - cap.getLastMantleTick())) : 0,
                    player.m_7755_().getString());
        }

        Vec3 horizMotionForDir = MantleDetector.horizontalMotionOf(player);

        int maxHeight = CombatConfig.MANTLE_MAX_HEIGHT_BLOCKS.get();
        float baseCost = CombatConfig.MANTLE_STAMINA_COST.get().floatValue();
        float perExtraBlockCost = CombatConfig.MANTLE_STAMINA_COST_PER_HEIGHT_BLOCK.get().floatValue();
        MantleDetector.Result detected = MantleDetector.detect(
                player.m_9236_(), player.m_20183_(),
                horizMotionForDir, player.m_6350_(),
                cap.getStamina(), maxHeight, baseCost, perExtraBlockCost);
        if (!detected.isMantlable()) return;
        int chosenHeight = detected.height;
        float chosenCost = detected.cost;
        float chosenVy = detected.vy;
        // Direction toward the wall, as reported by the detector.
        int dx = detected.dx;
        int dz = detected.dz;
        int playerFootY = player.m_20183_().m_123342_();

        int frontX = player.m_20183_().m_123341_() + dx;
        int frontZ = player.m_20183_().m_123343_() + dz;

        cap.setStamina(cap.getStamina() - chosenCost);
        cap.setLastMantleTick(player.f_19797_);
        ObbeNix.LOGGER.info("[mantle] TRIGGER height={} cost={} vy={} player={}",
                chosenHeight, chosenCost, chosenVy, player.m_7755_().getString());
        // Pitch rises slightly per block of height.
        float mantlePitch = 1.0f + 0.18f * (chosenHeight - 2);
        player.m_9236_().m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.PLAYERS,
                0.45f, mantlePitch);
        spawnMantleEffect(player, frontX, frontZ, playerFootY, chosenHeight);

        // Statistics: total + 3-block mantles.
        int newTotalMantles = cap.getTotalMantles() + 1;
        cap.setTotalMantles(newTotalMantles);
        if (!cap.isFirstMantleGranted() && player instanceof net.minecraft.server.level.ServerPlayer spGoat1) {
            cap.setFirstMantleGranted(true);
            com.obbenix.advancement.ModTriggers.MOUNTAIN_GOAT_FIRST.trigger(spGoat1);
        }
        if (chosenHeight == 3) {
            int newHi = cap.getTotalThreeBlockMantles() + 1;
            cap.setTotalThreeBlockMantles(newHi);
            if (newHi >= 10 && !cap.isMountainGoatHighGranted()
                    && player instanceof net.minecraft.server.level.ServerPlayer spGoatHi) {
                cap.setMountainGoatHighGranted(true);
                com.obbenix.advancement.ModTriggers.MOUNTAIN_GOAT_HIGH.trigger(spGoatHi);
            }
        }
        if (newTotalMantles >= 25
                && !cap.isParkourRunnerGranted()
                && player instanceof net.minecraft.server.level.ServerPlayer spParkour) {
            cap.setParkourRunnerGranted(true);
            com.obbenix.advancement.ModTriggers.PARKOUR_RUNNER.trigger(spParkour);
        }

        // Scaled invincibility: `max(2, h*3)` ticks. `max` (not `=`) so a still-active
        // prior window is never shortened.
        cap.setInvincibilityTicks(Math.max(cap.getInvincibilityTicks(), Math.max(2, chosenHeight * 3)));

        // Forward push, smaller for taller walls.
        float forward = 0.15f / Math.max(1, chosenHeight - 1);
        Vec3 horizMotion = player.m_20184_().m_82542_(1.0, 0.0, 1.0);
        double horizLen = horizMotion.m_82553_();
        double pushX, pushZ;
        // Near-zero horizontal speed would divide by almost nothing, so the wall direction is used
        // instead.
        if (horizLen > 0.0001) {
            pushX = horizMotion.f_82479_ / horizLen;
            pushZ = horizMotion.f_82481_ / horizLen;
        } else {
            // Player stationary — push toward the wall.
            pushX = dx;
            pushZ = dz;
        }
        player.m_20334_(pushX * forward, chosenVy, pushZ * forward);
        // Marks the velocity change so it is sent to the client, which otherwise keeps predicting
        // its own motion.
        player.f_19864_ = true;
    }

    /**
     * Particle burst at the arrow plus a sound cue at the player, shown when an inaccurate
     * shot is scattered.
     */
    private void spawnBowInaccuracyEffect(Player player, AbstractArrow arrow) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123755_,
                    arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(),
                    12, 0.25, 0.25, 0.25, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123792_,
                    arrow.m_20185_(), arrow.m_20186_() + 0.3, arrow.m_20189_(),
                    6, 0.2, 0.2, 0.2, 0.05);
            serverLevel.m_6263_(null,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12323_,
                    net.minecraft.sounds.SoundSource.PLAYERS,
                    0.35f, 1.25f);
        }
    }

    /** Particle burst on top of the climbed wall plus a cloud at the player's feet. */
    private void spawnMantleEffect(Player player, int wallX, int wallZ, int footY, int height) {
        if (player.m_9236_() instanceof ServerLevel sl) {
            // More particles for higher walls (4 per block).
            int liftPoofCount = 8 + height * 4;
            sl.m_8767_(ParticleTypes.f_123759_, wallX + 0.5, footY + height + 0.25, wallZ + 0.5,
                    liftPoofCount, 0.35, 0.2, 0.35, 0.04);
            // Cloud at the player's feet.
            sl.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                    12, 0.3, 0.08, 0.3, 0.025);
        }
    }
}
