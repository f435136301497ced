package com.obbenix.mantle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Mantle approach detection. Pure logic, no Forge-event awareness.
 *
 * <p><b>Algorithm:</b> walks the wall column in front of the player from
 * {@code maxHeight} down to 2, picking the first height where (a) the player
 * has enough stamina for the cost, (b) the wall is fully solid for that many
 * blocks, (c) there's an air block at the lip and one above it, and (d) the
 * column above the player is open for the launch arc.
 *
 * <p><b>Cost:</b> {@code baseCost + perExtraBlockCost × (height - 2)}.
 * A 2-block mantle costs {@code baseCost}; each extra block adds
 * {@code perExtraBlockCost}.
 */
public final class MantleDetector {

    /** Mantle launch impulse: base vy for a 2-block climb, the amount added
     *  per extra block, and the upper cap. */
    public static final float VY_BASE = 0.65F;
    /**
     * Example vy per height: 2 blocks gives 0.65, 3 gives 0.85, 4 gives 1.05, and 5 or more is
     * held at VY_CAP 1.05.
     */
    public static final float VY_SCALE_PER_BLOCK = 0.20F;
    public static final float VY_CAP = 1.05F;

    private MantleDetector() {}

    public static final class Result {
        /** Height of the wall to climb, in blocks. */
        public final int height;
        /** Stamina the player will be charged to initiate. */
        public final float cost;
        /** When {@link #height} >= 2, the mantle launch vy to apply. */
        public final float vy;
        /** Unit step from player to wall x. One of {-1, 0, 1}. */
        public final int dx;
        /** Unit step from player to wall z. One of {-1, 0, 1}. */
        public final int dz;

        public Result(int height, float cost, float vy, int dx, int dz) {
            this.height = height;
            this.cost   = cost;
            this.vy     = vy;
            this.dx     = dx;
            this.dz     = dz;
        }

        /**
         * Shared "no mantle" value; height 0 makes isMantlable false.
         */
        public static final Result NONE = new Result(0, 0F, 0F, 0, 0);

        public boolean isMantlable() {
            return this.height > 0;
        }
    }

    /** Extract the XZ-only horizontal velocity from a player. */
    public static Vec3 horizontalMotionOf(Player player) {
        return player.m_20184_().m_82542_(1.0, 0.0, 1.0);
    }

    /** Convenience wrapper that handles the strip-Y logic and the facing and
     *  position lookup in one call. */
    public static Result detectForPlayer(Player player,
                                         Level level,
                                         float stamina,
                                         int maxHeight,
                                         float baseCost,
                                         float perExtraBlockCost) {
        Vec3 motion = horizontalMotionOf(player);
        Direction facing = player.m_6350_();
        BlockPos pos = player.m_20183_();
        return detect(level, pos, motion, facing, stamina,
                maxHeight, baseCost, perExtraBlockCost);
    }

    /**
     * Detect the tallest mantlable wall directly in front of {@code playerPos}.
     *
     * @param level                   read-only block accessor (server or client)
     * @param playerPos               player's feet BlockPos (not eyes)
     * @param horizontalMotion        XZ-only velocity from {@link #horizontalMotionOf}.
     *                                If sub-epsilon (~0.05 blocks/tick), falls back to
     *                                {@code facingFallback}.
     * @param facingFallback          cardinal direction the player's body is facing
     * @param stamina                 current stamina of the player
     * @param maxHeight               inclusive upper bound to check
     * @param baseCost                cost for a 2-block climb
     * @param perExtraBlockCost       additional cost per block above 2
     */
    public static Result detect(Level level,
                                BlockPos playerPos,
                                Vec3 horizontalMotion,
                                Direction facingFallback,
                                float stamina,
                                int maxHeight,
                                float baseCost,
                                float perExtraBlockCost) {
        // 1. Pick the wall direction. Velocity wins; facing is a fallback.
        int dx;
        int dz;
        // 0.0025 is the squared length, so the threshold is a horizontal speed of 0.05 blocks per
        // tick.
        if (horizontalMotion.m_82556_() > 0.0025D) {
            // The dominant axis is snapped to a cardinal step; a tie between |x| and |z| goes to
            // the x axis, so a diagonal run picks an east or west wall.
            if (Math.abs(horizontalMotion.f_82479_) >= Math.abs(horizontalMotion.f_82481_)) {
                dx = horizontalMotion.f_82479_ > 0 ? 1 : -1;
                dz = 0;
            } else {
                dx = 0;
                dz = horizontalMotion.f_82481_ > 0 ? 1 : -1;
            }
        } else {
            dx = facingFallback.m_122429_();
            dz = facingFallback.m_122431_();
        }

        int playerFootY = playerPos.m_123342_();
        int frontX = playerPos.m_123341_() + dx;
        int frontZ = playerPos.m_123343_() + dz;
        int playerColumnX = playerPos.m_123341_();
        int playerColumnZ = playerPos.m_123343_();

        // 2. Highest-first scan: a solid wall, 2 air blocks above the lip,
        //    and open airspace above the player for the launch arc. A height
        //    that fails any check is skipped and the next lower one is tried.
        for (int h = maxHeight; h >= 2; h--) {
            // Example: baseCost 2 and perExtraBlockCost 1.5 give a 4-block cost of 2 + 1.5 * 2 =
            // 5.
            float cost = baseCost + perExtraBlockCost * (h - 2);
            // A height the player cannot afford is skipped rather than ending the scan, so a lower
            // and cheaper height can still match.
            if (stamina < cost) continue;

            boolean wallOK = true;
            // Every block from the feet level up to h - 1 must be solid; any gap lowers the
            // candidate height.
            for (int i = 0; i < h; i++) {
                if (!level.m_8055_(new BlockPos(frontX, playerFootY + i, frontZ)).m_280296_()) {
                    wallOK = false;
                    break;
                }
            }
            if (!wallOK) continue;
            // Lip + 2 block headroom for the player's standing pose.
            if (!level.m_8055_(new BlockPos(frontX, playerFootY + h,     frontZ)).m_60795_()) continue;
            if (!level.m_8055_(new BlockPos(frontX, playerFootY + h + 1, frontZ)).m_60795_()) continue;

            // Compute the would-be launch vy for THIS height and check the
            // flight path. Apex of parabolic trajectory is v²/(2g); we count
            // the integer foot-blocks the player covers from launch to peak.
            // If any of those cells are blocked, skip this height.
            float vy = Math.min(VY_CAP, VY_BASE + (h - 2) * VY_SCALE_PER_BLOCK);
            // 0.08 is the gravity per tick used for the apex. Example: vy 0.65 gives 0.4225 / 0.16
            // = 2.64, rounded up to 3 blocks; vy 1.05 gives 6.89, rounded up to 7.
            int peakFeetBlocks = (int) Math.ceil((vy * vy) / (2 * 0.08F));
            // The +2 covers the player's two-block body height on top of the rise.
            int airspaceTopY = peakFeetBlocks + 2;
            boolean airOK = true;
            // Starts at 2 because feet-level and head-level cells are the player's own space;
            // cells up to airspaceTopY inclusive must be air.
            for (int i = 2; i <= airspaceTopY; i++) {
                if (!level.m_8055_(new BlockPos(playerColumnX, playerFootY + i, playerColumnZ)).m_60795_()) {
                    airOK = false;
                    break;
                }
            }
            if (!airOK) continue;

            return new Result(h, cost, vy, dx, dz);
        }
        // Also returned when maxHeight is below 2, since the loop then never runs.
        return Result.NONE;
    }
}
