// Stand-in for the host: Minecraft's horizontal directions with their unit steps.
package net.minecraft.core;

public enum Direction {
    NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    private final int stepX, stepZ;

    Direction(int x, int z) {
        stepX = x;
        stepZ = z;
    }

    public int m_122429_() { return stepX; }
    public int m_122431_() { return stepZ; }

    /** The horizontal direction a yaw faces: 0 is south (+Z), 90 west, 180 north, 270 east. */
    public static Direction fromYaw(double yaw) {
        int quarter = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[quarter];
    }
}
