/*
 * Declares the mod's combat and HUD tuning as one Forge config spec. A static initializer walks a
 * single ForgeConfigSpec.Builder through named sections, defines each typed, range-checked entry
 * and stores the returned value handle in a public static final field. Order matters: BUILDER must
 * exist before the static block runs, each push must be closed by a pop before the next section
 * opens, and SPEC is built only after the last entry so that it includes all of them. The grouping
 * of the field declarations does not always match the TOML section an entry lands in, because the
 * push calls decide the section.
 */
package com.obbenix.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state with no instance members; every entry is created once, when the class is
 * first initialized.
 */
public class CombatConfig {
    /**
     * Initialized in its declaration, which Java runs before the static block below because static
     * initializers execute in textual order. Any define added after the build() call at the end of
     * the static block would not be part of SPEC.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Blank final assigned exactly once, as the last step of the static block, so it reflects
     * every section and entry defined before it.
     */
    public static final ForgeConfigSpec SPEC;

    // Parry
    public static final ForgeConfigSpec.IntValue PARRY_WINDOW_TICKS;
    /**
     * At 20 game ticks per second, the default of 2 ticks is 0.1 s, a third of the default 6-tick
     * parry window (0.3 s). The spec checks each range on its own and does not relate this
     * threshold to the window length.
     */
    public static final ForgeConfigSpec.IntValue PERFECT_PARRY_THRESHOLD_TICKS;
    /**
     * Cost and refund are absolute stamina points with fixed 0..100 ranges that do not follow
     * maxStamina. With defaults, a perfect parry nets 20 − 15 = 5 stamina spent.
     */
    public static final ForgeConfigSpec.DoubleValue PARRY_STAMINA_COST;
    public static final ForgeConfigSpec.DoubleValue PERFECT_PARRY_STAMINA_REFUND;
    /**
     * The default of 60 ticks is 3 s, and the upper bound of 600 ticks is 30 s.
     */
    public static final ForgeConfigSpec.IntValue PERFECT_PARRY_SPEED_DURATION_TICKS;
    /**
     * This and the next five fields are written to the Block section, not Parry, because the push
     * calls in the static block decide the section. The default 0.3 per tick is 6 stamina per
     * second, so holding block alone empties a 100-point pool in about 333 ticks (16.7 s).
     */
    public static final ForgeConfigSpec.DoubleValue BLOCK_STAMINA_COST_PER_TICK;
    public static final ForgeConfigSpec.DoubleValue BLOCK_DAMAGE_BLOCK_BASE;
    public static final ForgeConfigSpec.DoubleValue BLOCK_DAMAGE_EXCESS_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue BLOCK_DAMAGE_EXCESS_BLOCK;
    /**
     * With the default 0.5, taking 10 points of damage while blocking costs 5 stamina. The 5.0
     * ceiling would make the same hit cost 50.
     */
    public static final ForgeConfigSpec.DoubleValue BLOCK_STAMINA_DAMAGE_MULTIPLIER;
    /**
     * The minimum of 1.0 keeps the divisor at or above one, so the division never enlarges damage
     * and never divides by zero.
     */
    public static final ForgeConfigSpec.DoubleValue BLOCK_ZOMBIE_DAMAGE_DIVISOR;
    /**
     * This and the next field are written to the ParryCounter section. Their 5.0 ceiling allows a
     * counter of up to five times the incoming hit.
     */
    public static final ForgeConfigSpec.DoubleValue PARRY_COUNTER_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PERFECT_PARRY_COUNTER_DAMAGE_MULTIPLIER;
    /**
     * These two are set in seconds, not ticks. At 20 ticks per second, 15.0 s spans 300 game
     * ticks, and the default imperfect cooldown of 3.0 s spans 60.
     */
    public static final ForgeConfigSpec.DoubleValue PARRY_COOLDOWN_WHEN_NOT_HIT_SECONDS;
    public static final ForgeConfigSpec.DoubleValue IMPERFECT_PARRY_COOLDOWN_SECONDS;

    // Melee Attack — swing cost is paid on every swing-at-entity (hit OR miss).
    //   Landed hits pay the hit cost ON TOP of the swing cost.
    public static final ForgeConfigSpec.DoubleValue MELEE_ATTACK_STAMINA_COST;
    public static final ForgeConfigSpec.DoubleValue BAREHAND_ATTACK_STAMINA_COST;
    /**
     * With defaults, a landed swing costs 2.0 + 7.0 = 9.0, so a full 100-point pool covers 11
     * landed swings (99 points) with 1 point left. Pure misses cost 2.0 each, or 50 per pool.
     */
    public static final ForgeConfigSpec.DoubleValue MELEE_SWING_STAMINA_COST;

    // Ranged Attack — drain applies while the player is actively charging/spinning up
    // (bow drawn, trident spun). Crossbow uses the per-use draw cost instead.
    public static final ForgeConfigSpec.DoubleValue RANGED_CHARGE_STAMINA_PER_TICK;
    /**
     * This is a flat one-time cost with a 0..100 range, unlike the per-tick drain above, whose
     * ceiling is 10 per tick. At that ceiling, a 100-point pool lasts only 10 ticks (0.5 s) of
     * drawing.
     */
    public static final ForgeConfigSpec.DoubleValue CROSSBOW_DRAW_STAMINA_COST;
    /**
     * The default of 3.0 s is 60 ticks, and the 30 s ceiling is 600 ticks.
     */
    public static final ForgeConfigSpec.DoubleValue RANGED_REENABLE_COOLDOWN_SECONDS;
    /**
     * The default defined for this entry is 2.5 blocks, inside a 0..5 range.
     */
    public static final ForgeConfigSpec.DoubleValue BOW_INACCURACY_RADIUS;
    public static final ForgeConfigSpec.DoubleValue BOW_INACCURACY_VELOCITY_SCATTER;

    // Mantle and fall-damage skill check
    public static final ForgeConfigSpec.DoubleValue MANTLE_STAMINA_COST;
    /**
     * With both mantle costs at their 100 ceilings, a 3-block climb costs 100 + 100 × (3 − 2) =
     * 200, which is twice the default maxStamina.
     */
    public static final ForgeConfigSpec.DoubleValue MANTLE_STAMINA_COST_PER_HEIGHT_BLOCK;
    /**
     * The only integer entry whose default equals its upper bound. Any stored value above 3 or
     * below 2 fails validation.
     */
    public static final ForgeConfigSpec.IntValue MANTLE_MAX_HEIGHT_BLOCKS;
    /**
     * The default of 5.0 s is 100 ticks, and the 60 s ceiling is 1200 ticks.
     */
    public static final ForgeConfigSpec.DoubleValue MANTLE_COOLDOWN_SECONDS;
    /**
     * With defaults, the 1.0 s window is 20 ticks, and the red fractions 0.3 and 0.7 put the
     * yellow-to-red switch between tick 6 and tick 14 after landing, so red lasts 14 down to 6
     * ticks. At the 5.0 s cap, the same fractions give ticks 30 to 70 of 100.
     */
    public static final ForgeConfigSpec.DoubleValue FALL_DAMAGE_WINDOW_SECONDS;
    /**
     * Both fraction entries have a 0..1 range that the spec checks independently, so the spec
     * itself does not enforce min below max.
     */
    public static final ForgeConfigSpec.DoubleValue FALL_CANCEL_RED_MIN_FRACTION;
    public static final ForgeConfigSpec.DoubleValue FALL_CANCEL_RED_MAX_FRACTION;

    // Dodge
    public static final ForgeConfigSpec.DoubleValue DODGE_COOLDOWN_SECONDS;
    /**
     * The default of 25 lets a full 100-point pool pay for four dodges, while the default 10 s
     * cooldown (200 ticks) spaces them apart.
     */
    public static final ForgeConfigSpec.DoubleValue DODGE_STAMINA_COST;
    /**
     * The default of 20 ticks is 1.0 s, and the 60-tick ceiling is 3 s.
     */
    public static final ForgeConfigSpec.IntValue DODGE_INVINCIBILITY_TICKS;
    // Horizontal velocity magnitude (blocks per tick) applied when the dodge fires.
    // The player rolls on the ground, so the roll distance depends on the block's friction.
    public static final ForgeConfigSpec.DoubleValue DODGE_INITIAL_VELOCITY;
    /**
     * Still defined with a 0.0..2.0 range, so a config file carrying dodgeVerticalMagnitude still
     * validates.
     */
    public static final ForgeConfigSpec.DoubleValue DODGE_VERTICAL_MAGNITUDE;

    // Riposte
    public static final ForgeConfigSpec.IntValue RIPOSTE_WINDOW_TICKS;
    /**
     * The default of 20 ticks is one second, and the range allows 0 up to 60 ticks (3 s).
     */
    public static final ForgeConfigSpec.DoubleValue RIPOSTE_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue RIPOSTE_SLOWNESS_DURATION_TICKS;
    /**
     * Minecraft effect amplifiers are zero-based, so the default amplifier 2 is Slowness III, and
     * the default 40 ticks hold it for 2 s.
     */
    public static final ForgeConfigSpec.IntValue RIPOSTE_SLOWNESS_AMPLIFIER;

    // Stamina
    public static final ForgeConfigSpec.DoubleValue MAX_STAMINA;

    // HUD — stamina bar overlay configurable position/size/toggle.
    public static final ForgeConfigSpec.BooleanValue HUD_ENABLED;
    /**
     * Stored in the TOML by constant name through defineEnum. Renaming a HudAnchor constant would
     * leave existing files holding a value the spec no longer accepts.
     */
    public static final ForgeConfigSpec.EnumValue<HudAnchor> HUD_ANCHOR;
    /**
     * Both offsets are signed with a ±2000 pixel range, wider than most screens, so an anchor plus
     * offset can place the bar partly or wholly off-screen.
     */
    public static final ForgeConfigSpec.IntValue HUD_OFFSET_X;
    public static final ForgeConfigSpec.IntValue HUD_OFFSET_Y;
    public static final ForgeConfigSpec.IntValue HUD_BAR_WIDTH;
    public static final ForgeConfigSpec.IntValue HUD_BAR_HEIGHT;
    /**
     * Measured in pixels between the bar and the text below it. At 0 the text touches the bar, and
     * the 60 ceiling matches the tallest allowed bar.
     */
    public static final ForgeConfigSpec.IntValue HUD_TEXT_GAP;
    public static final ForgeConfigSpec.BooleanValue HUD_SHOW_STATUS_TEXT;

    /**
     * Nine presets laid out row by row as a 3×3 grid. The prefix picks the vertical band and the
     * suffix picks the horizontal position.
     */
    public enum HudAnchor {
        TOP_LEFT,    TOP_CENTER,    TOP_RIGHT,
        MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    static {
        BUILDER.comment("Combat balance settings for ObbeNix");

        // --- Parry ---
        BUILDER.push("Parry");
        // Sections opened by push become nested tables, so this key's full path is
        // Parry.parryWindowTicks. defineInRange records the default and bounds, and a loaded value
        // outside them is treated as invalid and corrected.
        PARRY_WINDOW_TICKS = BUILDER
                .comment("Total ticks a parry stays active after pressing parry")
                .defineInRange("parryWindowTicks", 6, 1, 40);
        // Same 1..40 range as the window. With both at 40, every parry that fires inside the
        // window would fall within the threshold.
        PERFECT_PARRY_THRESHOLD_TICKS = BUILDER
                .comment("If the parry fires its damage negation within this many ticks of being pressed, it is a perfect parry")
                .defineInRange("perfectParryThresholdTicks", 2, 1, 40);
        PARRY_STAMINA_COST = BUILDER
                .comment("Stamina required to start a parry")
                .defineInRange("parryStaminaCost", 20.0, 0.0, 100.0);
        // Refund and cost share the same 0..100 range and are not checked against each other by
        // the spec.
        PERFECT_PARRY_STAMINA_REFUND = BUILDER
                .comment("Stamina refunded on a perfect parry")
                .defineInRange("perfectParryStaminaRefund", 15.0, 0.0, 100.0);
        PERFECT_PARRY_SPEED_DURATION_TICKS = BUILDER
                .comment("Speed effect duration (ticks) granted on a perfect parry")
                .defineInRange("perfectParrySpeedDurationTicks", 60, 0, 600);
        // Assigned here, inside the Parry section, although declared after the ParryCounter
        // fields. Java only requires each blank final to be assigned once before the static block
        // ends, so declaration order does not matter.
        PARRY_COOLDOWN_WHEN_NOT_HIT_SECONDS = BUILDER
                .comment("If the parry window expires without the player being hit, the parry is locked out for this many seconds. 15.0 = a parry that whiffs costs 15 seconds before another attempt.")
                .defineInRange("parryCooldownWhenNotHitSeconds", 15.0, 0.0, 120.0);
        IMPERFECT_PARRY_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown (seconds) after the player lands a non-perfect (imperfect) parry. The parry still negates incoming damage + returns counter-damage, but the next parry attempt is locked out for this many seconds. Perfect parries are NOT penalised by this cooldown (no cooldown for precise timing). Phantom-whiffed parries (window expired without a hit) keep the harsher parryCooldownWhenNotHitSeconds. Default 3.0 = a single 3-second cooldown the player must wait out between imperfect parries. Set 0.0 to disable (imperfect parries could then be chained every incoming hit). Range 0.0..60.0 seconds.")
                .defineInRange("imperfectParryCooldownSeconds", 3.0, 0.0, 60.0);
        // Each push must be balanced by a pop before the next section opens, or the following
        // section would nest inside this one and its keys would move in the TOML.
        BUILDER.pop();

        // --- Melee Attack ---
        // Two-tier model: every swing at an entity costs `meleeSwingStaminaCost`
        // (whether it lands or not), and every LANDED hit pays `meleeAttackStaminaCost`
        // on top (so a hit-swing total = sum of the two fields).
        BUILDER.push("Attack");
        // The same handle pattern as every entry: the returned DoubleValue stays bound to the
        // Attack.meleeSwingStaminaCost key.
        MELEE_SWING_STAMINA_COST = BUILDER
                .comment("Stamina paid every time the player initiates a swing at an entity (fired by AttackEntityEvent). Applies whether the swing lands or misses, so even a whiffed swing at a mob costs stamina. Together with meleeAttackStaminaCost (paid on the actual landed hit) the cost of a fully-connecting swing is the sum of these two. Default 2.0 = roughly a single 2-second tick of regen, so missing a swing still hurts.")
                .defineInRange("meleeSwingStaminaCost", 2.0, 0.0, 100.0);
        // With the default swing cost added, the real per-hit total is 9.0, not 7.0.
        MELEE_ATTACK_STAMINA_COST = BUILDER
                .comment("Stamina paid ON TOP of the swing cost when a melee swing LANDS on a mob. Default 7.0 = a full 100-stamina pool can sustain only ~11 swings before exhausting, which matches the intended slow-and-steady combat cadence.")
                .defineInRange("meleeAttackStaminaCost", 7.0, 0.0, 100.0);
        // Kept as its own entry with the same 0..100 range as the tiered-weapon attack cost.
        BAREHAND_ATTACK_STAMINA_COST = BUILDER
                .comment("Stamina cost of attacking with an empty hand (or any non-tiered item). Paid on landed hits. Default 1.0.")
                .defineInRange("barehandAttackStaminaCost", 1.0, 0.0, 100.0);
        BUILDER.pop();

        // --- Ranged Attack ---
        // The bow and trident drain PER-TICK while being prepared; the crossbow uses a
        // one-time DRAW COST paid when the charge starts.
        BUILDER.push("Ranged");
        // Range 0..10 per tick. At the default 3.0, 20 ticks of drawing drain 60 stamina, and 34
        // ticks exhaust a full 100-point pool.
        RANGED_CHARGE_STAMINA_PER_TICK = BUILDER
                .comment("Stamina drained per tick while a ranged weapon is being prepared (bow drawn, trident spun). Default 3.0 = full 100 stamina drains in ~33 ticks (~1.65s), which is well above the typical ~20 tick bow draw, so the player WILL hit zero mid-draw and fire an inaccurate arrow. Note: stamina REGEN is SUPPRESSED while the player holds a bow or spins a trident (see CombatCapability.tick), so this drain is clean additive and does not fight the regen rate.")
                .defineInRange("rangedChargeStaminaPerTick", 3.0, 0.0, 10.0);
        // The default of 12.0 equals four ticks of the default bow drain (4 × 3.0).
        CROSSBOW_DRAW_STAMINA_COST = BUILDER
                .comment("Instant stamina cost to START drawing a crossbow. Unlike the bow (which drains per-tick while held), the crossbow pays a flat amount up front when the player right-clicks to begin charging. Default 12.0 = ~5 swings of a sword or 4 ticks of bow-draw, big enough that the player feels the cost the moment they start aiming. Applies once per draw regardless of Quick Charge enchantment, so the enchantment cannot be abused to bypass the cost.")
                .defineInRange("crossbowDrawStaminaCost", 12.0, 0.0, 100.0);
        // This is one shared ranged lockout value, not a per-weapon setting.
        RANGED_REENABLE_COOLDOWN_SECONDS = BUILDER
                .comment("Seconds the player cannot use bow / crossbow / trident after stamina hits 0 during the charge. The bow does not trigger this — instead its next shot is inaccurate. Crossbow and trident trigger this so the player must wait.")
                .defineInRange("rangedReenableCooldownSeconds", 3.0, 0.0, 30.0);
        // The offset range stops at 5 blocks; 0 yields no position offset.
        BOW_INACCURACY_RADIUS = BUILDER
                .comment("How far off-target the next bow shot lands when stamina hits 0 mid-draw. The arrow's starting position is offset by this many blocks in a random horizontal direction. Default 1.2 = noticeably off-target at typical range.")
                .defineInRange("bowInaccuracyRadius", 2.5, 0.0, 5.0);
        // Range 0..1 per tick, default 0.4.
        BOW_INACCURACY_VELOCITY_SCATTER = BUILDER
                .comment("Random velocity scatter (m/tick) added to the bow projectile on the inaccurate shot. Compounds with the position offset to produce a clearly off-target arrow.")
                .defineInRange("bowInaccuracyVelocityScatter", 0.4, 0.0, 1.0);
        BUILDER.pop();

        // --- Block ---
        BUILDER.push("Block");
        // All block entries below live under the Block section pushed just above.
        BLOCK_STAMINA_COST_PER_TICK = BUILDER
                .comment("Stamina drained per tick while holding block")
                .defineInRange("blockStaminaCostPerTick", 0.3, 0.0, 10.0);
        // Range 0..1. At 1.0 the base alone blocks the whole hit.
        BLOCK_DAMAGE_BLOCK_BASE = BUILDER
                .comment("Base fraction of incoming damage BLOCKED while holding block. 0.5 means 50% of damage is always blocked regardless of hit size.")
                .defineInRange("blockDamageBlockBase", 0.5, 0.0, 1.0);
        BLOCK_DAMAGE_EXCESS_THRESHOLD = BUILDER
                .comment("Damage threshold above which the bonus block fraction kicks in. Below this threshold only the base block applies; above it, each additional damage unit grants blockDamageExcessBlock more blocked damage.")
                .defineInRange("blockDamageExcessThreshold", 50.0, 0.0, 1000.0);
        // With base 0.5, threshold 50 and excess 0.2, a 30-damage hit stays below the threshold,
        // so only the base applies and 15 is blocked.
        BLOCK_DAMAGE_EXCESS_BLOCK = BUILDER
                .comment("Additional fraction BLOCKED per unit of damage above the excess threshold. With defaults (base=0.5, threshold=50, excess=0.2): damage 50 -> 25 blocked (50%); damage 100 -> 60 blocked (60%); damage 200 -> 130 blocked (65%). The formula scales linearly above the threshold and asymptotes at (base + excess) blocked fraction.")
                .defineInRange("blockDamageExcessBlock", 0.2, 0.0, 1.0);
        BLOCK_STAMINA_DAMAGE_MULTIPLIER = BUILDER
                .comment("Stamina consumed per point of damage taken while blocking")
                .defineInRange("blockStaminaDamageMultiplier", 0.5, 0.0, 5.0);
        // With the default 1.5, a 6-damage zombie hit enters the block formula as 4. At the 5.0
        // ceiling, it enters as 1.2.
        BLOCK_ZOMBIE_DAMAGE_DIVISOR = BUILDER
                .comment("Compensation divisor for zombie-family attacks while blocking. When the attacker is a Zombie / Husk / Drowned / ZombifiedPiglin / ZombieVillager (all `Zombie` subclasses), the raw incoming damage at the `LivingHurtEvent` is divided by this value BEFORE the piecewise block formula applies. This rolls the user-reported 1.5x zombie-on-block damage penalty back out of the formula, so the block reduces proportionally to what it would have reduced against a same-strength non-zombie attack. Default 1.5 = full compensation. Set 1.0 to disable the compensation (block formula sees unmodified zombie damage). Range 1.0..5.0; values above 1.0 make the block more protective against zombies.")
                .defineInRange("blockZombieDamageDivisor", 1.5, 1.0, 5.0);
        BUILDER.pop();

        // --- Parry Counter-Damage ---
        BUILDER.push("ParryCounter");
        // With defaults, an 8-damage hit returns 4 to the attacker on a normal parry. The
        // perfect-parry value below returns 8.
        PARRY_COUNTER_DAMAGE_MULTIPLIER = BUILDER
                .comment("Fraction of the incoming damage returned to the attacker on a normal parry (0.5 = attacker takes half of the damage they just dealt)")
                .defineInRange("parryCounterDamageMultiplier", 0.5, 0.0, 5.0);
        // Same 0..5 range as the normal multiplier. The spec does not require the perfect value to
        // be the larger one.
        PERFECT_PARRY_COUNTER_DAMAGE_MULTIPLIER = BUILDER
                .comment("Fraction of the incoming damage returned to the attacker on a PERFECT parry (1.0 = attacker takes the full damage they just dealt)")
                .defineInRange("perfectParryCounterDamageMultiplier", 1.0, 0.0, 5.0);
        BUILDER.pop();

        // --- Movement (mantle / fall cancel) ---
        BUILDER.push("Movement");
        // The default defined for this entry is 10.0 stamina, within 0..100.
        MANTLE_STAMINA_COST = BUILDER
                .comment("Stamina cost to perform a MANTLE up a 2-block elevation by holding Shift while moving into the wall. Vanilla auto-step only handles 1-block ledges; this mechanic adds +1 more block. Default 5.0 = a single landed sword hit. Cooldown of 1 second is hard-coded to prevent shift-spam mantling.")
                .defineInRange("mantleStaminaCost", 10.0, 0.0, 100.0);
        // Only heights 2 and 3 are reachable, given the 2..3 range of mantleMaxHeightBlocks below,
        // so this value is added at most once.
        MANTLE_STAMINA_COST_PER_HEIGHT_BLOCK = BUILDER
                .comment("Stamina added per extra block of elevation beyond the base 2-block mantle. Total cost for a height-N climb = MANTLE_STAMINA_COST + this * (N - 2). Default 10.0 -> 2-block: 10 stamina, 3-block: 20 (no higher climbs possible).")
                .defineInRange("mantleStaminaCostPerHeightBlock", 10.0, 0.0, 100.0);
        // IntValue rather than Double, because heights are whole blocks.
        MANTLE_MAX_HEIGHT_BLOCKS = BUILDER
                .comment("Maximum elevation (in blocks) the mantle mechanic can climb in a single use. Per user spec: only 2- and 3-block walls are mantlable. Setting 3 is the default and ceiling; setting 2 disables the 3-block option entirely.")
                .defineInRange("mantleMaxHeightBlocks", 3, 2, 3);
        // At 0.0 the cooldown is 0 ticks. At the 60 s ceiling, it is 1200 ticks.
        MANTLE_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown (seconds) BETWEEN successful mantles. The C key still has to be HELD for the trigger to fire (single-press is not enough for a clean press/release event over the network), but once a mantle succeeds the next attempt is blocked for this many seconds even if the wall geometry is valid. Default 5.0 = roughly one climb every 5 seconds. Setting 0.0 disables the cooldown entirely (chain-climbing possible if you also hold C continuously, useful for parkour maps but trivialises the mechanic).")
                .defineInRange("mantleCooldownSeconds", 5.0, 0.0, 60.0);
        // At 0.0 the whole window collapses to zero ticks. The 5.0 s cap is 100 ticks.
        FALL_DAMAGE_WINDOW_SECONDS = BUILDER
                .comment("Window (seconds) for the fall-damage SKILL CHECK after landing. At landing, a yellow DUST ring renders under the player's feet and a warning bell plays. The ring starts YELLOW and switches to RED at a random moment within the window (range controlled by fallCancelRedMinFraction / fallCancelRedMaxFraction). The player must press V while the ring is RED to cancel the fall damage. Pressing V while YELLOW = damage applies immediately (skill check failed). Not pressing at all within the window = damage applies at the end (default fail). Default 1.0 = one full second, the longest window the user has requested across the v1.0.1 iterations. The 1-second window is partitioned by the red-transition fractions into a 300-700ms 'wait' (yellow) phase + a 300-700ms 'press NOW' (red) phase. Set 0.0 to disable the skill check entirely (damage applies immediately, like vanilla). The cap is 5.0 seconds. NB: the skill check ONLY fires when the player is holding a melee weapon in main hand (sword / axe / pickaxe / shovel / hoe); without one, fall damage applies normally with no yellow ring and no V-press opportunity — the v1.0.1 user-requested gate that keeps the cancel from being a free get-out-of-fall-damage card.")
                .defineInRange("fallDamageWindowSeconds", 1.0, 0.0, 5.0);
        // With a 2.0 s window (40 ticks), a 0.3 minimum means tick 12 at the earliest.
        FALL_CANCEL_RED_MIN_FRACTION = BUILDER
                .comment("Earliest tick (as a fraction of the total fallDamageWindowSeconds) at which the ring is allowed to switch from YELLOW to RED. E.g. with a 1.0s window and this value 0.3, the red transition can happen as early as 300ms after landing. Default 0.3 = ring stays yellow for at least the first 30% of the window. Must be < fallCancelRedMaxFraction (validated at runtime).")
                .defineInRange("fallCancelRedMinFraction", 0.3, 0.0, 1.0);
        // With a 2.0 s window (40 ticks), a 0.7 maximum means tick 28 at the latest, leaving 12
        // ticks of red.
        FALL_CANCEL_RED_MAX_FRACTION = BUILDER
                .comment("Latest tick (as a fraction of the total fallDamageWindowSeconds) at which the ring is allowed to switch from YELLOW to RED. E.g. with a 1.0s window and this value 0.7, the red transition can happen as late as 700ms after landing (leaving 300ms for the player to react). Default 0.7. Must be > fallCancelRedMinFraction.")
                .defineInRange("fallCancelRedMaxFraction", 0.7, 0.0, 1.0);
        // Closes Movement before Dodge. The Dodge header comment above it starts with two dashes,
        // unlike the other headers, which has no effect on the config.
        BUILDER.pop();

        // -- Dodge ---
        BUILDER.push("Dodge");
        // The default of 10.0 s is 200 ticks, and the 60 s ceiling is 1200 ticks.
        DODGE_COOLDOWN_SECONDS = BUILDER
                .comment("Cooldown (seconds) between dodges. Default 10.0 = 10 seconds.")
                .defineInRange("dodgeCooldownSeconds", 10.0, 0.0, 60.0);
        // With the default maxStamina of 100, one dodge takes a quarter of the pool.
        DODGE_STAMINA_COST = BUILDER
                .comment("Stamina required to dodge")
                .defineInRange("dodgeStaminaCost", 25.0, 0.0, 100.0);
        // Range 0..60 ticks (up to 3 s). At 0, no i-frames are granted.
        DODGE_INVINCIBILITY_TICKS = BUILDER
                .comment("i-frames (ticks) granted after a dodge. Should cover the full slide duration. At v0=2.2 + ground friction 0.546/tick, the player covers ~4.81 blocks in the first 8 ticks (essentially stops at v~0.015 m/tick), then continues at very low velocity for ~4 more ticks. 20 ticks = 1.0 s gives a generous window that covers the entire perceptible motion AND a 1-second buffer for any attack the player dodges through (the attack's LivingAttackEvent arrives during the i-frame window and is cancelled by onLivingAttackAbsolute). Set below 8 if you've lowered dodgeInitialVelocity to ~1.0 or smaller. NB: DodgePacket also resets player.fallDistance to 0 on dodge, so any fall distance accumulated BEFORE the dodge is forgiven - the player can fall off a ledge and dodge mid-air to negate the entire fall (vanilla would normally apply the full fall damage the instant they land after the i-frame window).")
                .defineInRange("dodgeInvincibilityTicks", 20, 0, 60);
        // Using the geometric sum in this entry's comment, distance is about v0 / 0.454 on
        // friction-0.6 ground, so the 4.0 ceiling gives about 8.8 blocks.
        DODGE_INITIAL_VELOCITY = BUILDER
                .comment("Initial horizontal velocity (blocks per tick) applied on dodge. With DODGE_VERTICAL_MAGNITUDE = 0 (no hop), the player rolls entirely on the ground. Vanilla ground friction on typical blocks is ~0.546/tick (block friction 0.6 * 0.91), so per-tick velocity *= 0.546. Total dash distance = v0 * (1 - 0.546^N) / 0.454 → ~v0 * 2.2 over enough ticks. Default v0 = 2.2 yields approximately a 4.8-block ground-slide, an increase of ~2.5 blocks over the old airborne-with-hop model. Player visually ROLLS along the ground (no hop, no air time). At 8 i-frame ticks, ~4.8 of those blocks are covered while invincible; the remaining 4-friction-only ticks cover negligible additional distance (<0.2 blocks). Increase v0 further for a longer roll. ICE / SAND WARNING: dash distance depends on block friction. On grass/dirt (friction ≈ 0.6) the player ground-slides ~4.8 blocks at v0=2.2; on blue ice (friction ≈ 0.989) the slide extends to ~22 blocks - usually unwanted for multiplayer fairness. There is no in-code clamp; lower v0 if needed for ice.")
                .defineInRange("dodgeInitialVelocity", 2.2, 0.0, 4.0);
        // Still defined, so existing files with dodgeVerticalMagnitude keep validating. The 0.0
        // default matches the ground-roll behaviour described in its text.
        DODGE_VERTICAL_MAGNITUDE = BUILDER
                .comment("DEPRECATED / NO RUNTIME EFFECT. The dodge hop is hardcoded OFF in DodgePacket.handle() so the player ROLLS along the ground regardless of this value. The field is preserved for backwards compatibility with existing config/obbenix-common.toml files that still carry the key. Defaults to 0.0; range is kept so the .toml entry validates cleanly. If you want the player to hop on dodge, edit DodgePacket.java directly.")
                .defineInRange("dodgeVerticalMagnitude", 0.0, 0.0, 2.0);
        BUILDER.pop();

        // --- Riposte ---
        BUILDER.push("Riposte");
        // At 0 ticks no riposte window remains open. At 60 it lasts 3 s.
        RIPOSTE_WINDOW_TICKS = BUILDER
                .comment("Window (ticks) after a successful parry where the next attack deals bonus damage. 20 ticks = 1 full second, comfortable enough for the player to position and land the bonus strike. Set higher if you want a longer punish window; set lower than 12 (0.6s) and the bonus becomes hard to use in combat.")
                .defineInRange("riposteWindowTicks", 20, 0, 60);
        // The range starts at 1.0, so a riposte never lowers damage. With the default 1.75, a
        // 6-damage strike becomes 10.5.
        RIPOSTE_DAMAGE_MULTIPLIER = BUILDER
                .comment("Damage multiplier for an attack within the riposte window")
                .defineInRange("riposteDamageMultiplier", 1.75, 1.0, 5.0);
        // The default of 40 ticks is 2 s, and the 600-tick ceiling is 30 s.
        RIPOSTE_SLOWNESS_DURATION_TICKS = BUILDER
                .comment("Slowness duration (ticks) applied to the target on a riposte hit")
                .defineInRange("riposteSlownessDurationTicks", 40, 0, 600);
        // At the 10 ceiling, the effect is Slowness XI, since amplifiers count from zero.
        RIPOSTE_SLOWNESS_AMPLIFIER = BUILDER
                .comment("Slowness amplifier applied on a riposte hit")
                .defineInRange("riposteSlownessAmplifier", 2, 0, 10);
        BUILDER.pop();

        // --- Stamina ---
        BUILDER.push("Stamina");
        // The minimum of 1.0 keeps the pool above zero. The cost entries elsewhere keep their
        // fixed 0..100 ranges whatever this is set to, so with maxStamina 50 a 20-point parry
        // costs 40% of the pool.
        MAX_STAMINA = BUILDER
                .comment("Maximum stamina")
                .defineInRange("maxStamina", 100.0, 1.0, 1000.0);
        BUILDER.pop();

        // --- HUD: stamina bar overlay ---
        BUILDER.push("Hud");
        // define with a boolean default creates a BooleanValue, which has no range to validate.
        HUD_ENABLED = BUILDER
                .comment("Master toggle for the stamina bar overlay. false = bar hidden entirely.")
                .define("enabled", true);
        // Any of the nine HudAnchor constants is accepted. The default is BOTTOM_CENTER.
        HUD_ANCHOR = BUILDER
                .comment("Anchor preset (TOP/MIDDLE/BOTTOM × LEFT/CENTER/RIGHT) that the offset values below are relative to. Default BOTTOM_CENTER matches the legacy centered+low layout exactly. Other anchors let you snap the bar to the corner or the middle of the screen.")
                .defineEnum("anchor", HudAnchor.BOTTOM_CENTER);
        // Default 0, so the bar sits exactly on the anchor's horizontal point.
        HUD_OFFSET_X = BUILDER
                .comment("Horizontal offset in pixels from the anchor point. For LEFT/CENTER/RIGHT anchors the value moves the bar rightward; for RIGHT anchors it effectively moves leftward from the right edge (so a positive value here would push the bar INWARD off the edge). Range is wide enough to reach off-screen for recovery patterns like 'bar in corner'.")
                .defineInRange("offsetX", 0, -2000, 2000);
        HUD_OFFSET_Y = BUILDER
                .comment("Vertical offset in pixels from the anchor point. For TOP anchors the value moves the bar downward; for BOTTOM anchors it moves the bar UPWARD from the bottom (i.e. a positive value here pushes the bar away from the bottom edge). Default 110 keeps the bar 110 px above the bottom edge for the legacy look.")
                .defineInRange("offsetY", 110, -2000, 2000);
        // Range 30..800 pixels, default 182.
        HUD_BAR_WIDTH = BUILDER
                .comment("Width of the stamina bar in pixels. Default 182 matches the legacy width. Range is generous (30..800) so the bar can be a narrow tracker or a wide readout.")
                .defineInRange("barWidth", 182, 30, 800);
        // Range 3..60 pixels, default 5.
        HUD_BAR_HEIGHT = BUILDER
                .comment("Height of the stamina bar in pixels. Default 5 matches the legacy height. Useful range is roughly 3 (vanilla-thin) up to 60 (chunky boss-bar style).")
                .defineInRange("barHeight", 5, 3, 60);
        // Range 0..60 pixels, default 2.
        HUD_TEXT_GAP = BUILDER
                .comment("Vertical gap in pixels between the bar and the status text drawn BELOW it (PARRY/BLOCK/DODGE label and parry/dodge cooldown readouts). Default 2 matches the legacy look.")
                .defineInRange("textGap", 2, 0, 60);
        // Controls only the text. The bar itself is governed by the enabled entry above.
        HUD_SHOW_STATUS_TEXT = BUILDER
                .comment("Whether to draw the status label (PARRY/BLOCK/DODGE/RIPOSTE READY) and parry/dodge cooldown readouts below the bar. Set to false to keep just the bar with no text (good for screenshots / minimalist HUDs).")
                .define("showStatusText", true);
        // The last pop returns the builder to the root level, so build() runs with no section left
        // open.
        BUILDER.pop();

        // Builds the spec from everything defined above. It must stay the final statement, after
        // every define and pop, so that SPEC covers all entries.
        SPEC = BUILDER.build();
    }
}
