/*
 * Holds the combat state kept in a Forge capability: a clamped stamina pool, flags and step
 * counters for parrying, blocking, dodging, ranged use and riposte, fall-damage bookkeeping, and
 * many counters and one-shot Granted flags. Callers read and write this state through plain
 * accessors. tick() advances it by one step: it drains or refills stamina, syncs the max with the
 * config, and counts down every window and cooldown, raising a one-shot flag when a parry window
 * runs out. canParry, canDodge and canBlock check the pool against configured costs without
 * spending anything. copyFrom, saveNBT and loadNBT carry the state between instances and to NBT,
 * and the static canStandUp tests a player's standing box against nearby block shapes.
 */
package com.obbenix.capability;

import com.obbenix.config.CombatConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * Every persisted field appears in three places that must stay aligned: copyFrom, saveNBT and
 * loadNBT, and the key strings in the last two must match exactly; a field added to only one or
 * two of them is dropped on copy or reload with no error.
 */
public class CombatCapability {
    /**
     * Forge resolves this handle from the anonymous CapabilityToken subclass, whose generic
     * argument carries the CombatCapability type; the empty braces are needed because only a
     * subclass keeps that type argument at runtime.
     */
    public static final Capability<CombatCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    /**
     * The constructor uses this as the starting value for both maxStamina and stamina, so a fresh
     * instance begins full; tick() replaces the max with the configured value whenever that value
     * is positive and different.
     */
    private static final float DEFAULT_MAX_STAMINA = 100f;
    private static final float DEFAULT_REGEN_RATE = 2.0f;
    private static final float DEFAULT_PARRY_COST = 20.0f;
    private static final float DEFAULT_DODGE_COST = 25.0f;
    private static final float DEFAULT_BLOCK_PER_TICK = 0.3f;
    /**
     * Divisor for passive refill in tick(): each idle step adds maxStamina / 300, so an empty pool
     * refills in 300 steps whatever its size, for example 100 / 300 ≈ 0.333 per step, which is 15
     * seconds at the 20 steps per second tick() uses for the parry cooldown.
     */
    private static final int FULL_REGEN_TICKS = 300;

    /**
     * setStamina keeps this within 0..maxStamina, but the direct assignments in copyFrom and
     * loadNBT skip that clamp; tick() clamps it again only when it changes maxStamina.
     */
    private float stamina;
    private float maxStamina;
    private float staminaRegenRate;

    private boolean isParrying;
    private boolean isBlocking;
    private boolean isDodging;
    private boolean isCrawling;
    private boolean isBackstep;
    private boolean paragonTotemInOffhand;
    private boolean mantleKeyDown;

    /**
     * Callers set this to open a parry window. tick() decrements it and increments
     * parryTicksElapsed in step, and only the drop to 0 inside tick() clears isParrying, starts
     * the not-hit cooldown and raises parryJustExpired; setting it straight to 0 skips all three.
     */
    private int parryTicksRemaining;
    /**
     * Counts up alongside the window and tick() never clears it, so callers reset it with
     * resetParryElapsed when opening a new window, or the count carries on from the last one; it
     * is neither copied nor saved.
     */
    private int parryTicksElapsed;
    /**
     * These three cooldowns are step counters that tick() lowers by 1 per step, or by 3 while
     * paragonTotemInOffhand is set, never going below 0; canParry and canDodge require their
     * cooldown to be 0 or less.
     */
    private int parryCooldown;
    private int dodgeCooldown;
    private int lastAttackDrainTick;
    private boolean bowInaccurateShot;
    private int lastMantleTick;
    private int rangedUseCooldown;
    private boolean usingRanged;

    /**
     * When tick() counts this down to exactly 0 it also clears isDodging and isBackstep, so a
     * dodge flag set without any invincibility ticks is never ended by tick().
     */
    private int invincibilityTicks;
    private int riposteTicksRemaining;

    /**
     * A long, unlike the int tick markers below; copyFrom carries it but saveNBT does not write
     * it.
     */
    private long lastDamageTime;

    /**
     * These start at -1 and keep that value when loadNBT finds no matching key, so they differ
     * from any recorded tick value of 0 or more.
     */
    private int lastParryUsedTick = -1;
    private int lastBlockUsedTick = -1;
    private int lastDodgeUsedTick = -1;

    /**
     * This flag and the counters and Granted flags declared after it are only stored here; every
     * increment, threshold and grant decision happens in callers through the plain accessors. Each
     * Granted flag and each total or consecutive counter is carried by copyFrom, saveNBT and
     * loadNBT.
     */
    private boolean comboAchievementGranted = false;

    private int dodgeStreak = 0;
    private boolean dodgeStreakGranted = false;

    private int consecutiveParrySuccess = 0;
    private boolean parryMasterGranted = false;
    private boolean luckyParrySaveGranted = false;
    /**
     * Only tick() raises this, when a parry window counts down to 0; it is neither copied nor
     * saved, so a signal not yet read is lost across copyFrom or a reload.
     */
    private boolean parryJustExpired = false;
    private int consecutivePerfectParry = 0;
    private boolean paragonGranted = false;
    private boolean glassCannonGranted = false;
    private int consecutivePhantomParry = 0;
    private boolean tripleWhiffGranted = false;
    private boolean icarusGranted = false;

    private int consecutiveBackstepSuccess = 0;
    private boolean backstepChainGranted = false;

    private boolean whatAPieceOfBowGranted = false;

    /**
     * Stored for callers only; it is not copied or saved, so a new instance starts it at 0.
     */
    private float preDodgeFallDistance = 0f;

    /**
     * The pending fall-damage fields are plain storage for callers; none is copied or written to
     * NBT, so each new instance starts them at 0 or false.
     */
    private float pendingFallDamage = 0f;
    private float pendingFallDistance = 0f;
    private int pendingFallDamageTicks = 0;
    private boolean applyingPendingFallDamage = false;

    /**
     * Same treatment as the pending fall fields: not copied or saved, with fallCancelRedAtTick
     * starting at -1 and the two flags at false.
     */
    private boolean fallCancelIsRed = false;
    private int fallCancelRedAtTick = -1;
    private boolean fallCancelVFailedThisWindow = false;

    private boolean firstBloodGranted = false;
    private int totalParries = 0;
    private int totalRiposteKills = 0;

    private int lastDodgeTriggerTick = -1;
    private boolean dodgeRelayGranted = false;
    private boolean skyDodgerGranted = false;
    private boolean fallDodgerGranted = false;

    private int totalBlocksAbsorbed = 0;
    private boolean shieldBearerGranted = false;
    private boolean fortressGranted = false;

    private int totemEquipTicks = 0;
    private boolean totemTrustGranted = false;

    private int burnoutStreak = 0;
    private int lastBurnoutTick = -1;
    private boolean burnoutGranted = false;

    private int totalMaxStaminaReached = 0;
    private boolean fuelTankGranted = false;

    private boolean witherSlayerGranted = false;
    private boolean wardenBreakerGranted = false;
    private boolean pillageMeTimbersGranted = false;

    private int totalMantles = 0;
    private int totalThreeBlockMantles = 0;
    private boolean firstMantleGranted = false;

    /**
     * Copied and saved, but tick() never advances it, even while isBlocking is set; callers keep
     * the count.
     */
    private int continuousBlockTicks = 0;

    private int totalBowShots = 0;

    private boolean riposteFirstFrameGranted = false;
    private boolean parryVeteranGranted = false;
    private boolean riposteKillerGranted = false;

    private boolean ironWallGranted = false;
    private boolean mountainGoatHighGranted = false;
    private boolean parkourRunnerGranted = false;
    private boolean bowShooter100Granted = false;

    /**
     * Starts full at the default max; every other field keeps its declared initial value, so the
     * tick markers begin at -1 and the rest at 0 or false.
     */
    public CombatCapability() {
        this.maxStamina = DEFAULT_MAX_STAMINA;
        this.stamina = DEFAULT_MAX_STAMINA;
        this.staminaRegenRate = DEFAULT_REGEN_RATE;
    }

    public float getStamina() { return stamina; }

    /**
     * Clamps into 0..maxStamina: with max 100, a request of 130 stores 100 and a request of -5
     * stores 0. If maxStamina is 0 or less, every request stores 0.
     */
    public void setStamina(float stamina) {
        this.stamina = Math.max(0, Math.min(maxStamina, stamina));
    }

    public float getMaxStamina() { return maxStamina; }
    /**
     * Does not reclamp the current stamina. tick() overwrites this value with the configured max
     * whenever the config value is positive and different, so a value set here lasts only while it
     * equals the config or the config is not positive.
     */
    public void setMaxStamina(float maxStamina) { this.maxStamina = maxStamina; }
    /**
     * Returns 0 when maxStamina is 0 or less, which avoids dividing by zero.
     */
    public float getStaminaRatio() { return maxStamina <= 0f ? 0f : stamina / maxStamina; }

    /**
     * copyFrom carries lastMantleTick, but saveNBT does not write it.
     */
    public int getLastMantleTick() { return lastMantleTick; }
    public void setLastMantleTick(int tick) { this.lastMantleTick = tick; }

    /**
     * Declared among the accessors and left out of copyFrom and saveNBT, so it returns to -1 in
     * any new instance.
     */
    private int lastMantleLogTick = -1;
    public int getLastMantleLogTick() { return lastMantleLogTick; }
    public void setLastMantleLogTick(int tick) { this.lastMantleLogTick = tick; }

    public boolean isParrying() { return isParrying; }
    public void setParrying(boolean parrying) { this.isParrying = parrying; }

    public boolean isBlocking() { return isBlocking; }
    public void setBlocking(boolean blocking) { this.isBlocking = blocking; }

    public boolean isDodging() { return isDodging; }
    public void setDodging(boolean dodging) { this.isDodging = dodging; }

    public boolean isBackstep() { return isBackstep; }
    public void setIsBackstep(boolean backstep) { this.isBackstep = backstep; }

    public boolean isCrawling() { return isCrawling; }
    public void setCrawling(boolean crawling) { this.isCrawling = crawling; }

    /**
     * While set, tick() lowers the parry, dodge and ranged cooldowns by 3 per step instead of 1;
     * the flag itself is neither copied nor saved.
     */
    public boolean hasParagonTotemInOffhand() { return paragonTotemInOffhand; }
    public void setParagonTotemInOffhand(boolean has) { this.paragonTotemInOffhand = has; }

    public boolean isMantleKeyDown() { return mantleKeyDown; }
    public void setMantleKeyDown(boolean down) { this.mantleKeyDown = down; }

    public int getParryTicksRemaining() { return parryTicksRemaining; }
    public void setParryTicksRemaining(int ticks) { this.parryTicksRemaining = ticks; }
    /**
     * Reads only the counter; isParrying is a separate flag, and the two can disagree when callers
     * set them independently.
     */
    public boolean isParryWindowActive() { return parryTicksRemaining > 0; }

    public int getParryTicksElapsed() { return parryTicksElapsed; }
    public void resetParryElapsed() { this.parryTicksElapsed = 0; }

    public int getParryCooldown() { return parryCooldown; }
    public void setParryCooldown(int ticks) { this.parryCooldown = ticks; }

    public int getLastAttackDrainTick() { return lastAttackDrainTick; }
    public void setLastAttackDrainTick(int tick) { this.lastAttackDrainTick = tick; }

    /**
     * bowInaccurateShot and usingRanged are copied but not saved; while usingRanged is set, tick()
     * skips passive refill.
     */
    public boolean isBowInaccurateShot() { return bowInaccurateShot; }
    public void setBowInaccurateShot(boolean inaccurate) { this.bowInaccurateShot = inaccurate; }

    public boolean isUsingRanged() { return usingRanged; }
    public void setUsingRanged(boolean usingRanged) { this.usingRanged = usingRanged; }

    /**
     * Lowered by tick() like the parry and dodge cooldowns, including the triple step while
     * paragonTotemInOffhand is set.
     */
    public int getRangedUseCooldown() { return rangedUseCooldown; }
    public void setRangedUseCooldown(int ticks) { this.rangedUseCooldown = ticks; }

    public int getDodgeCooldown() { return dodgeCooldown; }
    public void setDodgeCooldown(int ticks) { this.dodgeCooldown = ticks; }
    public boolean isDodgeOnCooldown() { return dodgeCooldown > 0; }

    public int getInvincibilityTicks() { return invincibilityTicks; }
    public void setInvincibilityTicks(int ticks) { this.invincibilityTicks = ticks; }
    public boolean isInvincible() { return invincibilityTicks > 0; }

    /**
     * tick() lowers the riposte window by exactly 1 per step; unlike the cooldowns, the totem flag
     * does not speed it up.
     */
    public int getRiposteTicksRemaining() { return riposteTicksRemaining; }
    public void setRiposteTicksRemaining(int ticks) { this.riposteTicksRemaining = ticks; }
    public boolean isRiposteWindowActive() { return riposteTicksRemaining > 0; }

    public long getLastDamageTime() { return lastDamageTime; }
    public void setLastDamageTime(long time) { this.lastDamageTime = time; }

    public int getLastParryUsedTick() { return lastParryUsedTick; }
    public void setLastParryUsedTick(int tick) { this.lastParryUsedTick = tick; }

    public int getLastBlockUsedTick() { return lastBlockUsedTick; }
    public void setLastBlockUsedTick(int tick) { this.lastBlockUsedTick = tick; }

    public int getLastDodgeUsedTick() { return lastDodgeUsedTick; }
    public void setLastDodgeUsedTick(int tick) { this.lastDodgeUsedTick = tick; }

    public boolean isComboAchievementGranted() { return comboAchievementGranted; }
    public void setComboAchievementGranted(boolean granted) { this.comboAchievementGranted = granted; }

    public int getDodgeStreak() { return dodgeStreak; }
    public void setDodgeStreak(int streak) { this.dodgeStreak = streak; }

    public boolean isDodgeStreakGranted() { return dodgeStreakGranted; }
    public void setDodgeStreakGranted(boolean granted) { this.dodgeStreakGranted = granted; }

    public int getConsecutiveParrySuccess() { return consecutiveParrySuccess; }
    public void setConsecutiveParrySuccess(int n) { this.consecutiveParrySuccess = n; }

    public boolean isParryMasterGranted() { return parryMasterGranted; }
    public void setParryMasterGranted(boolean granted) { this.parryMasterGranted = granted; }

    public boolean isLuckyParrySaveGranted() { return luckyParrySaveGranted; }
    public void setLuckyParrySaveGranted(boolean granted) { this.luckyParrySaveGranted = granted; }

    /** 格挡窗口是否刚因自然倒计时结束；读取后即清除 */
    public boolean consumeParryJustExpired() {
        if (!parryJustExpired) return false;
        parryJustExpired = false;
        return true;
    }

    /**
     * Drops a pending expiry signal without reporting it, so a later consumeParryJustExpired
     * returns false until tick() ends another window.
     */
    public void clearParryJustExpired() { this.parryJustExpired = false; }

    public int getConsecutivePerfectParry() { return consecutivePerfectParry; }
    public void setConsecutivePerfectParry(int n) { this.consecutivePerfectParry = n; }

    public boolean isParagonGranted() { return paragonGranted; }
    public void setParagonGranted(boolean granted) { this.paragonGranted = granted; }

    public boolean isGlassCannonGranted() { return glassCannonGranted; }
    public void setGlassCannonGranted(boolean granted) { this.glassCannonGranted = granted; }

    public int getConsecutivePhantomParry() { return consecutivePhantomParry; }
    public void setConsecutivePhantomParry(int n) { this.consecutivePhantomParry = n; }

    public boolean isTripleWhiffGranted() { return tripleWhiffGranted; }
    public void setTripleWhiffGranted(boolean granted) { this.tripleWhiffGranted = granted; }

    public boolean isIcarusGranted() { return icarusGranted; }
    public void setIcarusGranted(boolean granted) { this.icarusGranted = granted; }

    public int getConsecutiveBackstepSuccess() { return consecutiveBackstepSuccess; }
    public void setConsecutiveBackstepSuccess(int n) { this.consecutiveBackstepSuccess = n; }

    public boolean isBackstepChainGranted() { return backstepChainGranted; }
    public void setBackstepChainGranted(boolean granted) { this.backstepChainGranted = granted; }

    public boolean isWhatAPieceOfBowGranted() { return whatAPieceOfBowGranted; }
    public void setWhatAPieceOfBowGranted(boolean granted) { this.whatAPieceOfBowGranted = granted; }

    public float getPreDodgeFallDistance() { return preDodgeFallDistance; }
    public void setPreDodgeFallDistance(float v) { this.preDodgeFallDistance = v; }

    public float getPendingFallDamage() { return pendingFallDamage; }
    public void setPendingFallDamage(float v) { this.pendingFallDamage = v; }
    public float getPendingFallDistance() { return pendingFallDistance; }
    public void setPendingFallDistance(float v) { this.pendingFallDistance = v; }
    public int getPendingFallDamageTicks() { return pendingFallDamageTicks; }
    public void setPendingFallDamageTicks(int v) { this.pendingFallDamageTicks = v; }
    public boolean isApplyingPendingFallDamage() { return applyingPendingFallDamage; }
    public void setApplyingPendingFallDamage(boolean v) { this.applyingPendingFallDamage = v; }

    public boolean isFallCancelIsRed() { return fallCancelIsRed; }
    public void setFallCancelIsRed(boolean v) { this.fallCancelIsRed = v; }
    public int getFallCancelRedAtTick() { return fallCancelRedAtTick; }
    public void setFallCancelRedAtTick(int tick) { this.fallCancelRedAtTick = tick; }
    public boolean isFallCancelVFailedThisWindow() { return fallCancelVFailedThisWindow; }
    public void setFallCancelVFailedThisWindow(boolean v) { this.fallCancelVFailedThisWindow = v; }

    public boolean isFirstBloodGranted() { return firstBloodGranted; }
    public void setFirstBloodGranted(boolean v) { this.firstBloodGranted = v; }
    public int getTotalParries() { return totalParries; }
    public void setTotalParries(int v) { this.totalParries = v; }
    public int getTotalRiposteKills() { return totalRiposteKills; }
    public void setTotalRiposteKills(int v) { this.totalRiposteKills = v; }

    public int getLastDodgeTriggerTick() { return lastDodgeTriggerTick; }
    public void setLastDodgeTriggerTick(int v) { this.lastDodgeTriggerTick = v; }
    public boolean isDodgeRelayGranted() { return dodgeRelayGranted; }
    public void setDodgeRelayGranted(boolean v) { this.dodgeRelayGranted = v; }
    public boolean isSkyDodgerGranted() { return skyDodgerGranted; }
    public void setSkyDodgerGranted(boolean v) { this.skyDodgerGranted = v; }
    public boolean isFallDodgerGranted() { return fallDodgerGranted; }
    public void setFallDodgerGranted(boolean v) { this.fallDodgerGranted = v; }

    public int getTotalBlocksAbsorbed() { return totalBlocksAbsorbed; }
    public void setTotalBlocksAbsorbed(int v) { this.totalBlocksAbsorbed = v; }
    public boolean isShieldBearerGranted() { return shieldBearerGranted; }
    public void setShieldBearerGranted(boolean v) { this.shieldBearerGranted = v; }
    public boolean isFortressGranted() { return fortressGranted; }
    public void setFortressGranted(boolean v) { this.fortressGranted = v; }

    public int getTotemEquipTicks() { return totemEquipTicks; }
    public void setTotemEquipTicks(int v) { this.totemEquipTicks = v; }
    public boolean isTotemTrustGranted() { return totemTrustGranted; }
    public void setTotemTrustGranted(boolean v) { this.totemTrustGranted = v; }

    public int getBurnoutStreak() { return burnoutStreak; }
    public void setBurnoutStreak(int v) { this.burnoutStreak = v; }
    public int getLastBurnoutTick() { return lastBurnoutTick; }
    public void setLastBurnoutTick(int v) { this.lastBurnoutTick = v; }
    public boolean isBurnoutGranted() { return burnoutGranted; }
    public void setBurnoutGranted(boolean v) { this.burnoutGranted = v; }

    public int getTotalMaxStaminaReached() { return totalMaxStaminaReached; }
    public void setTotalMaxStaminaReached(int v) { this.totalMaxStaminaReached = v; }
    public boolean isFuelTankGranted() { return fuelTankGranted; }
    public void setFuelTankGranted(boolean v) { this.fuelTankGranted = v; }

    public boolean isWitherSlayerGranted() { return witherSlayerGranted; }
    public void setWitherSlayerGranted(boolean v) { this.witherSlayerGranted = v; }
    public boolean isWardenBreakerGranted() { return wardenBreakerGranted; }
    public void setWardenBreakerGranted(boolean v) { this.wardenBreakerGranted = v; }
    public boolean isPillageMeTimbersGranted() { return pillageMeTimbersGranted; }
    public void setPillageMeTimbersGranted(boolean v) { this.pillageMeTimbersGranted = v; }

    public int getTotalMantles() { return totalMantles; }
    public void setTotalMantles(int v) { this.totalMantles = v; }
    public int getTotalThreeBlockMantles() { return totalThreeBlockMantles; }
    public void setTotalThreeBlockMantles(int v) { this.totalThreeBlockMantles = v; }
    public boolean isFirstMantleGranted() { return firstMantleGranted; }
    public void setFirstMantleGranted(boolean v) { this.firstMantleGranted = v; }

    public int getContinuousBlockTicks() { return continuousBlockTicks; }
    public void setContinuousBlockTicks(int v) { this.continuousBlockTicks = v; }

    public int getTotalBowShots() { return totalBowShots; }
    public void setTotalBowShots(int v) { this.totalBowShots = v; }

    public boolean isRiposteFirstFrameGranted() { return riposteFirstFrameGranted; }
    public void setRiposteFirstFrameGranted(boolean v) { this.riposteFirstFrameGranted = v; }
    public boolean isParryVeteranGranted() { return parryVeteranGranted; }
    public void setParryVeteranGranted(boolean v) { this.parryVeteranGranted = v; }
    public boolean isRiposteKillerGranted() { return riposteKillerGranted; }
    public void setRiposteKillerGranted(boolean v) { this.riposteKillerGranted = v; }

    public boolean isIronWallGranted() { return ironWallGranted; }
    public void setIronWallGranted(boolean v) { this.ironWallGranted = v; }
    public boolean isMountainGoatHighGranted() { return mountainGoatHighGranted; }
    public void setMountainGoatHighGranted(boolean v) { this.mountainGoatHighGranted = v; }
    public boolean isParkourRunnerGranted() { return parkourRunnerGranted; }
    public void setParkourRunnerGranted(boolean v) { this.parkourRunnerGranted = v; }
    public boolean isBowShooter100Granted() { return bowShooter100Granted; }
    public void setBowShooter100Granted(boolean v) { this.bowShooter100Granted = v; }

    /**
     * The config cost is read on every call and compared with >=, so stamina exactly equal to the
     * cost passes: with a cost of 20, stamina 20 gives true and 19.9 gives false. Nothing is spent
     * here; callers deduct stamina and open the window themselves, and an active block always
     * rules out a parry.
     */
    public boolean canParry() {
        return stamina >= CombatConfig.PARRY_STAMINA_COST.get().floatValue()
                && parryTicksRemaining <= 0
                && parryCooldown <= 0 && !isBlocking;
    }

    /**
     * Checks only stamina against the configured cost, the cooldown and blocking; an ongoing dodge
     * or invincibility does not stop a new dodge, so the cooldown is the only thing that spaces
     * dodges apart.
     */
    public boolean canDodge() {
        return stamina >= CombatConfig.DODGE_STAMINA_COST.get().floatValue()
                && dodgeCooldown <= 0 && !isBlocking;
    }

    /**
     * The required stamina is four steps of block drain, but never less than 5: a drain of 0.3
     * gives max(5, 1.2) = 5, while a drain of 2 gives 8.
     */
    public boolean canBlock() {
        float drain = CombatConfig.BLOCK_STAMINA_COST_PER_TICK.get().floatValue();
        return stamina >= Math.max(5f, drain * 4f);
    }

    /**
     * Returns false for a null stack or when the stack's own guard check reports true; otherwise
     * the answer rests only on whether the object the stack returns is a TieredItem, so any tiered
     * tool counts, not just swords.
     */
    public static boolean isMeleeWeapon(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        return stack.m_41720_() instanceof TieredItem;
    }


    /**
     * Builds the box the player would fill in the STANDING pose at its current spot: centred on
     * the first and third position coordinates with halfW on each side, and reaching up from the
     * second by dim.f_20378_. It returns false at the first block cell whose shape test hits that
     * box, and true if no cell in range does.
     */
    public static boolean canStandUp(Player player) {
        Level level = player.m_9236_();
        EntityDimensions dim = player.m_6972_(Pose.STANDING);
        double halfW = dim.f_20377_ * 0.5;
        AABB standingBox = new AABB(
                player.m_20185_() - halfW, player.m_20186_(), player.m_20189_() - halfW,
                player.m_20185_() + halfW, player.m_20186_() + dim.f_20378_, player.m_20189_() + halfW);
        // 用 EPSILON 收紧：方块边界面紧贴站立 AABB 时判为可起身
        final double EPS = 1e-7;
        // Lower cell indices use the bounds as they are, so a cell the box starts exactly on is
        // scanned. Upper ones are taken just inside the box: with halfW 0.3 at coordinate 10.7 the
        // box spans 10.4 to 11.0, and the helper receives 10.9999999, so the top index comes from
        // inside the box rather than from the face of the next cell.
        final int minX = Mth.m_14107_(standingBox.f_82288_);
        final int maxX = Mth.m_14107_(standingBox.f_82291_ - EPS);
        final int minY = Mth.m_14107_(standingBox.f_82289_);
        final int maxY = Mth.m_14107_(standingBox.f_82292_ - EPS);
        final int minZ = Mth.m_14107_(standingBox.f_82290_);
        final int maxZ = Mth.m_14107_(standingBox.f_82293_ - EPS);
        // One mutable position is moved to each cell in turn instead of allocating a position per
        // cell.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Both loop ends are inclusive, so a box lying within one cell on an axis still scans that
        // single cell.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    pos.m_122178_(x, y, z);
                    // Each shape is offset by the cell's own coordinates before the test, since
                    // the box is in world coordinates.
                    VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
                    if (!shape.m_83281_() && standingBox.m_82381_(shape.m_83215_().m_82386_(x, y, z))) return false;
                }
            }
        }
        return true;
    }

    /**
     * The order matters: stamina changes first, then the config sync, then the parry window, then
     * the cooldowns, so a cooldown started by an expiring window is already reduced in the same
     * call.
     */
    public void tick() {
        // Blocking takes priority over refill: while isBlocking is set, no refill happens even if
        // the other flags are clear.
        if (isBlocking) {
            float drain = CombatConfig.BLOCK_STAMINA_COST_PER_TICK.get().floatValue();
            setStamina(stamina - drain);
            // An empty pool ends the block here, for example stamina 0.2 with drain 0.3 gives
            // setStamina(-0.1), which stores 0 and clears isBlocking, so refill resumes on the
            // next step.
            if (stamina <= 0) isBlocking = false;
        } else if (!isParrying && !usingRanged) {
            setStamina(stamina + maxStamina / FULL_REGEN_TICKS);
        }
        // This sync runs after the stamina change, so that change was clamped against the old max.
        // Lowering the config from 100 to 80 with stamina 90 gives max 80 and stamina 80; raising
        // it to 150 leaves stamina as it was. A config value of 0 or less is ignored.
        float cfgMax = CombatConfig.MAX_STAMINA.get().floatValue();
        if (cfgMax > 0 && cfgMax != maxStamina) {
            maxStamina = cfgMax;
            stamina = Math.min(stamina, maxStamina);
        }
        if (parryTicksRemaining > 0) {
            parryTicksRemaining--;
            parryTicksElapsed++;
            if (parryTicksRemaining == 0) {
                isParrying = false;
                // Seconds become steps at 20 per second: 0.5 gives 10. A value small enough to
                // round to 0, such as 0.02 giving round(0.4), leaves any cooldown already running
                // untouched.
                int cdTicks = Math.round(CombatConfig.PARRY_COOLDOWN_WHEN_NOT_HIT_SECONDS.get().floatValue() * 20f);
                if (cdTicks > 0) parryCooldown = cdTicks;
                parryJustExpired = true;
            }
        }
        // Math.max stops a cooldown at 0 rather than going negative: 2 with a step of 3 becomes 0.
        // A cooldown of 10 set above ends this call at 9, or at 7 with the totem flag.
        int cdStep = paragonTotemInOffhand ? 3 : 1;
        if (parryCooldown > 0) parryCooldown = Math.max(0, parryCooldown - cdStep);
        if (dodgeCooldown > 0) dodgeCooldown = Math.max(0, dodgeCooldown - cdStep);
        if (rangedUseCooldown > 0) rangedUseCooldown = Math.max(0, rangedUseCooldown - cdStep);
        // Only reaching exactly 0 clears the dodge flags, so a negative value set by a caller
        // never clears them here.
        if (invincibilityTicks > 0) {
            invincibilityTicks--;

            if (invincibilityTicks == 0) {
                isDodging = false;
                isBackstep = false;
            }
        }
        if (riposteTicksRemaining > 0) riposteTicksRemaining--;
    }

    /**
     * Copies field by field, mostly without the setters, so stamina is not reclamped. Fields not
     * listed keep this instance's own values: parryTicksElapsed, isBackstep,
     * paragonTotemInOffhand, mantleKeyDown, parryJustExpired, preDodgeFallDistance, the pending
     * fall and fall-cancel fields, and lastMantleLogTick.
     */
    public void copyFrom(CombatCapability other) {
        this.stamina = other.stamina;
        this.maxStamina = other.maxStamina;
        this.staminaRegenRate = other.staminaRegenRate;
        this.isParrying = other.isParrying;
        this.isBlocking = other.isBlocking;
        this.isDodging = other.isDodging;
        this.isCrawling = other.isCrawling;
        this.parryTicksRemaining = other.parryTicksRemaining;
        this.parryCooldown = other.parryCooldown;
        this.dodgeCooldown = other.dodgeCooldown;
        this.lastAttackDrainTick = other.lastAttackDrainTick;
        this.bowInaccurateShot = other.bowInaccurateShot;
        this.lastMantleTick = other.lastMantleTick;
        this.rangedUseCooldown = other.rangedUseCooldown;
        this.usingRanged = other.usingRanged;
        this.invincibilityTicks = other.invincibilityTicks;
        this.riposteTicksRemaining = other.riposteTicksRemaining;
        this.lastDamageTime = other.lastDamageTime;
        this.lastParryUsedTick = other.lastParryUsedTick;
        this.lastBlockUsedTick = other.lastBlockUsedTick;
        this.lastDodgeUsedTick = other.lastDodgeUsedTick;
        this.comboAchievementGranted = other.comboAchievementGranted;
        this.dodgeStreak = other.dodgeStreak;
        this.dodgeStreakGranted = other.dodgeStreakGranted;
        this.consecutiveParrySuccess = other.consecutiveParrySuccess;
        this.parryMasterGranted = other.parryMasterGranted;
        this.luckyParrySaveGranted = other.luckyParrySaveGranted;
        this.consecutivePerfectParry = other.consecutivePerfectParry;
        this.paragonGranted = other.paragonGranted;
        this.glassCannonGranted = other.glassCannonGranted;
        this.consecutivePhantomParry = other.consecutivePhantomParry;
        this.tripleWhiffGranted = other.tripleWhiffGranted;
        this.icarusGranted = other.icarusGranted;
        this.consecutiveBackstepSuccess = other.consecutiveBackstepSuccess;
        this.backstepChainGranted = other.backstepChainGranted;
        this.whatAPieceOfBowGranted = other.whatAPieceOfBowGranted;
        this.firstBloodGranted = other.firstBloodGranted;
        this.totalParries = other.totalParries;
        this.totalRiposteKills = other.totalRiposteKills;
        this.lastDodgeTriggerTick = other.lastDodgeTriggerTick;
        this.dodgeRelayGranted = other.dodgeRelayGranted;
        this.skyDodgerGranted = other.skyDodgerGranted;
        this.fallDodgerGranted = other.fallDodgerGranted;
        this.totalBlocksAbsorbed = other.totalBlocksAbsorbed;
        this.shieldBearerGranted = other.shieldBearerGranted;
        this.fortressGranted = other.fortressGranted;
        this.totemEquipTicks = other.totemEquipTicks;
        this.totemTrustGranted = other.totemTrustGranted;
        this.burnoutStreak = other.burnoutStreak;
        this.lastBurnoutTick = other.lastBurnoutTick;
        this.burnoutGranted = other.burnoutGranted;
        this.totalMaxStaminaReached = other.totalMaxStaminaReached;
        this.fuelTankGranted = other.fuelTankGranted;
        this.witherSlayerGranted = other.witherSlayerGranted;
        this.wardenBreakerGranted = other.wardenBreakerGranted;
        this.pillageMeTimbersGranted = other.pillageMeTimbersGranted;
        this.totalMantles = other.totalMantles;
        this.totalThreeBlockMantles = other.totalThreeBlockMantles;
        this.firstMantleGranted = other.firstMantleGranted;
        this.continuousBlockTicks = other.continuousBlockTicks;
        this.totalBowShots = other.totalBowShots;
        this.riposteFirstFrameGranted = other.riposteFirstFrameGranted;
        this.parryVeteranGranted = other.parryVeteranGranted;
        this.riposteKillerGranted = other.riposteKillerGranted;
        this.ironWallGranted = other.ironWallGranted;
        this.mountainGoatHighGranted = other.mountainGoatHighGranted;
        this.parkourRunnerGranted = other.parkourRunnerGranted;
        this.bowShooter100Granted = other.bowShooter100Granted;
    }

    /**
     * Writes a new tag on each call. Fields not written here, such as staminaRegenRate,
     * lastMantleTick, lastDamageTime, usingRanged, bowInaccurateShot, isBackstep and the fall
     * fields, keep whatever value the loading instance already holds when loadNBT reads the tag.
     */
    public CompoundTag saveNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("Stamina", stamina);
        tag.m_128350_("MaxStamina", maxStamina);
        tag.m_128379_("IsParrying", isParrying);
        tag.m_128379_("IsBlocking", isBlocking);
        tag.m_128379_("IsDodging", isDodging);
        tag.m_128379_("IsCrawling", isCrawling);
        tag.m_128405_("ParryTicks", parryTicksRemaining);
        tag.m_128405_("ParryCooldown", parryCooldown);
        tag.m_128405_("DodgeCooldown", dodgeCooldown);
        tag.m_128405_("LastAttackDrainTick", lastAttackDrainTick);
        tag.m_128405_("RangedUseCooldown", rangedUseCooldown);
        tag.m_128405_("InvincibilityTicks", invincibilityTicks);
        tag.m_128405_("RiposteTicks", riposteTicksRemaining);
        tag.m_128405_("LastParryUsedTick", lastParryUsedTick);
        tag.m_128405_("LastBlockUsedTick", lastBlockUsedTick);
        tag.m_128405_("LastDodgeUsedTick", lastDodgeUsedTick);
        tag.m_128379_("ComboAchievementGranted", comboAchievementGranted);
        tag.m_128405_("DodgeStreak", dodgeStreak);
        tag.m_128379_("DodgeStreakGranted", dodgeStreakGranted);
        tag.m_128405_("ConsecutiveParrySuccess", consecutiveParrySuccess);
        tag.m_128379_("ParryMasterGranted", parryMasterGranted);
        tag.m_128379_("LuckyParrySaveGranted", luckyParrySaveGranted);
        tag.m_128405_("ConsecutivePerfectParry", consecutivePerfectParry);
        tag.m_128379_("ParagonGranted", paragonGranted);
        tag.m_128379_("GlassCannonGranted", glassCannonGranted);
        tag.m_128405_("ConsecutivePhantomParry", consecutivePhantomParry);
        tag.m_128379_("TripleWhiffGranted", tripleWhiffGranted);
        tag.m_128379_("IcarusGranted", icarusGranted);
        tag.m_128405_("ConsecutiveBackstepSuccess", consecutiveBackstepSuccess);
        tag.m_128379_("BackstepChainGranted", backstepChainGranted);
        tag.m_128379_("WhatAPieceOfBowGranted", whatAPieceOfBowGranted);
        tag.m_128379_("FirstBloodGranted", firstBloodGranted);
        tag.m_128405_("TotalParries", totalParries);
        tag.m_128405_("TotalRiposteKills", totalRiposteKills);
        tag.m_128405_("LastDodgeTriggerTick", lastDodgeTriggerTick);
        tag.m_128379_("DodgeRelayGranted", dodgeRelayGranted);
        tag.m_128379_("SkyDodgerGranted", skyDodgerGranted);
        tag.m_128379_("FallDodgerGranted", fallDodgerGranted);
        tag.m_128405_("TotalBlocksAbsorbed", totalBlocksAbsorbed);
        tag.m_128379_("ShieldBearerGranted", shieldBearerGranted);
        tag.m_128379_("FortressGranted", fortressGranted);
        tag.m_128405_("TotemEquipTicks", totemEquipTicks);
        tag.m_128379_("TotemTrustGranted", totemTrustGranted);
        tag.m_128405_("BurnoutStreak", burnoutStreak);
        tag.m_128405_("LastBurnoutTick", lastBurnoutTick);
        tag.m_128379_("BurnoutGranted", burnoutGranted);
        tag.m_128405_("TotalMaxStaminaReached", totalMaxStaminaReached);
        tag.m_128379_("FuelTankGranted", fuelTankGranted);
        tag.m_128379_("WitherSlayerGranted", witherSlayerGranted);
        tag.m_128379_("WardenBreakerGranted", wardenBreakerGranted);
        tag.m_128379_("PillageMeTimbersGranted", pillageMeTimbersGranted);
        tag.m_128405_("TotalMantles", totalMantles);
        tag.m_128405_("TotalThreeBlockMantles", totalThreeBlockMantles);
        tag.m_128379_("FirstMantleGranted", firstMantleGranted);
        tag.m_128405_("ContinuousBlockTicks", continuousBlockTicks);
        tag.m_128405_("TotalBowShots", totalBowShots);
        tag.m_128379_("RiposteFirstFrameGranted", riposteFirstFrameGranted);
        tag.m_128379_("ParryVeteranGranted", parryVeteranGranted);
        tag.m_128379_("RiposteKillerGranted", riposteKillerGranted);
        tag.m_128379_("IronWallGranted", ironWallGranted);
        tag.m_128379_("MountainGoatHighGranted", mountainGoatHighGranted);
        tag.m_128379_("ParkourRunnerGranted", parkourRunnerGranted);
        tag.m_128379_("BowShooter100Granted", bowShooter100Granted);
        return tag;
    }

    /**
     * Updates this instance in place rather than building a new one, so any field the tag does not
     * supply keeps its current value.
     */
    public void loadNBT(CompoundTag tag) {
        // Read without clamping, so a stored stamina above maxStamina stays that way until the
        // next setStamina call, which in tick() is the next block drain or refill.
        stamina = tag.m_128457_("Stamina");
        // Read only when present: a zero max would clamp the loaded stamina to 0 on the next tick,
        // before tick() replaces it with the positive configured max.
        if (tag.m_128441_("MaxStamina")) maxStamina = tag.m_128457_("MaxStamina");
        // These three flags, like ParryTicks, DodgeCooldown and InvincibilityTicks below, are read
        // without a presence check, so a tag without them gives whatever the getter returns for an
        // absent key instead of keeping the current value.
        isParrying = tag.m_128471_("IsParrying");
        isBlocking = tag.m_128471_("IsBlocking");
        isDodging = tag.m_128471_("IsDodging");
        if (tag.m_128441_("IsCrawling")) {
            isCrawling = tag.m_128471_("IsCrawling");
        }
        // parryTicksElapsed is not restored, so a parry window reloaded partway through keeps
        // counting from this instance's current elapsed value.
        parryTicksRemaining = tag.m_128451_("ParryTicks");
        dodgeCooldown = tag.m_128451_("DodgeCooldown");
        invincibilityTicks = tag.m_128451_("InvincibilityTicks");
        // From here on each read is guarded, so an older tag lacking a key leaves the current
        // value in place, for example the -1 tick markers of a fresh instance.
        if (tag.m_128441_("ParryCooldown")) parryCooldown = tag.m_128451_("ParryCooldown");
        if (tag.m_128441_("LastAttackDrainTick")) lastAttackDrainTick = tag.m_128451_("LastAttackDrainTick");
        if (tag.m_128441_("RangedUseCooldown")) rangedUseCooldown = tag.m_128451_("RangedUseCooldown");
        if (tag.m_128441_("RiposteTicks")) riposteTicksRemaining = tag.m_128451_("RiposteTicks");
        if (tag.m_128441_("LastParryUsedTick")) lastParryUsedTick = tag.m_128451_("LastParryUsedTick");
        if (tag.m_128441_("LastBlockUsedTick")) lastBlockUsedTick = tag.m_128451_("LastBlockUsedTick");
        if (tag.m_128441_("LastDodgeUsedTick")) lastDodgeUsedTick = tag.m_128451_("LastDodgeUsedTick");
        if (tag.m_128441_("ComboAchievementGranted")) comboAchievementGranted = tag.m_128471_("ComboAchievementGranted");
        if (tag.m_128441_("DodgeStreak")) dodgeStreak = tag.m_128451_("DodgeStreak");
        if (tag.m_128441_("DodgeStreakGranted")) dodgeStreakGranted = tag.m_128471_("DodgeStreakGranted");
        if (tag.m_128441_("ConsecutiveParrySuccess")) consecutiveParrySuccess = tag.m_128451_("ConsecutiveParrySuccess");
        if (tag.m_128441_("ParryMasterGranted")) parryMasterGranted = tag.m_128471_("ParryMasterGranted");
        if (tag.m_128441_("LuckyParrySaveGranted")) luckyParrySaveGranted = tag.m_128471_("LuckyParrySaveGranted");
        if (tag.m_128441_("ConsecutivePerfectParry")) consecutivePerfectParry = tag.m_128451_("ConsecutivePerfectParry");
        if (tag.m_128441_("ParagonGranted")) paragonGranted = tag.m_128471_("ParagonGranted");
        if (tag.m_128441_("GlassCannonGranted")) glassCannonGranted = tag.m_128471_("GlassCannonGranted");
        if (tag.m_128441_("ConsecutivePhantomParry")) consecutivePhantomParry = tag.m_128451_("ConsecutivePhantomParry");
        if (tag.m_128441_("TripleWhiffGranted")) tripleWhiffGranted = tag.m_128471_("TripleWhiffGranted");
        if (tag.m_128441_("IcarusGranted")) icarusGranted = tag.m_128471_("IcarusGranted");
        if (tag.m_128441_("ConsecutiveBackstepSuccess")) consecutiveBackstepSuccess = tag.m_128451_("ConsecutiveBackstepSuccess");
        if (tag.m_128441_("BackstepChainGranted")) backstepChainGranted = tag.m_128471_("BackstepChainGranted");
        if (tag.m_128441_("WhatAPieceOfBowGranted")) whatAPieceOfBowGranted = tag.m_128471_("WhatAPieceOfBowGranted");
        if (tag.m_128441_("FirstBloodGranted")) firstBloodGranted = tag.m_128471_("FirstBloodGranted");
        if (tag.m_128441_("TotalParries")) totalParries = tag.m_128451_("TotalParries");
        if (tag.m_128441_("TotalRiposteKills")) totalRiposteKills = tag.m_128451_("TotalRiposteKills");
        if (tag.m_128441_("LastDodgeTriggerTick")) lastDodgeTriggerTick = tag.m_128451_("LastDodgeTriggerTick");
        if (tag.m_128441_("DodgeRelayGranted")) dodgeRelayGranted = tag.m_128471_("DodgeRelayGranted");
        if (tag.m_128441_("SkyDodgerGranted")) skyDodgerGranted = tag.m_128471_("SkyDodgerGranted");
        if (tag.m_128441_("FallDodgerGranted")) fallDodgerGranted = tag.m_128471_("FallDodgerGranted");
        if (tag.m_128441_("TotalBlocksAbsorbed")) totalBlocksAbsorbed = tag.m_128451_("TotalBlocksAbsorbed");
        if (tag.m_128441_("ShieldBearerGranted")) shieldBearerGranted = tag.m_128471_("ShieldBearerGranted");
        if (tag.m_128441_("FortressGranted")) fortressGranted = tag.m_128471_("FortressGranted");
        // Counters and flags load independently of one another, so their order here is free; only
        // the key strings must match those in saveNBT.
        if (tag.m_128441_("TotemEquipTicks")) totemEquipTicks = tag.m_128451_("TotemEquipTicks");
        if (tag.m_128441_("TotemTrustGranted")) totemTrustGranted = tag.m_128471_("TotemTrustGranted");
        if (tag.m_128441_("BurnoutStreak")) burnoutStreak = tag.m_128451_("BurnoutStreak");
        if (tag.m_128441_("LastBurnoutTick")) lastBurnoutTick = tag.m_128451_("LastBurnoutTick");
        if (tag.m_128441_("BurnoutGranted")) burnoutGranted = tag.m_128471_("BurnoutGranted");
        if (tag.m_128441_("TotalMaxStaminaReached")) totalMaxStaminaReached = tag.m_128451_("TotalMaxStaminaReached");
        if (tag.m_128441_("FuelTankGranted")) fuelTankGranted = tag.m_128471_("FuelTankGranted");
        if (tag.m_128441_("WitherSlayerGranted")) witherSlayerGranted = tag.m_128471_("WitherSlayerGranted");
        if (tag.m_128441_("WardenBreakerGranted")) wardenBreakerGranted = tag.m_128471_("WardenBreakerGranted");
        if (tag.m_128441_("PillageMeTimbersGranted")) pillageMeTimbersGranted = tag.m_128471_("PillageMeTimbersGranted");
        if (tag.m_128441_("TotalMantles")) totalMantles = tag.m_128451_("TotalMantles");
        if (tag.m_128441_("TotalThreeBlockMantles")) totalThreeBlockMantles = tag.m_128451_("TotalThreeBlockMantles");
        if (tag.m_128441_("FirstMantleGranted")) firstMantleGranted = tag.m_128471_("FirstMantleGranted");
        if (tag.m_128441_("ContinuousBlockTicks")) continuousBlockTicks = tag.m_128451_("ContinuousBlockTicks");
        if (tag.m_128441_("TotalBowShots")) totalBowShots = tag.m_128451_("TotalBowShots");
        if (tag.m_128441_("RiposteFirstFrameGranted")) riposteFirstFrameGranted = tag.m_128471_("RiposteFirstFrameGranted");
        if (tag.m_128441_("ParryVeteranGranted")) parryVeteranGranted = tag.m_128471_("ParryVeteranGranted");
        if (tag.m_128441_("RiposteKillerGranted")) riposteKillerGranted = tag.m_128471_("RiposteKillerGranted");
        if (tag.m_128441_("IronWallGranted")) ironWallGranted = tag.m_128471_("IronWallGranted");
        if (tag.m_128441_("MountainGoatHighGranted")) mountainGoatHighGranted = tag.m_128471_("MountainGoatHighGranted");
        if (tag.m_128441_("ParkourRunnerGranted")) parkourRunnerGranted = tag.m_128471_("ParkourRunnerGranted");
        if (tag.m_128441_("BowShooter100Granted")) bowShooter100Granted = tag.m_128471_("BowShooter100Granted");
    }
}
