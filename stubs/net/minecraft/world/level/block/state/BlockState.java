// Stand-in for the host: a block state of the stand-in world (air, stone, water).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(String name, boolean solid) {
    public static final BlockState AIR = new BlockState("air", false);
    public static final BlockState STONE = new BlockState("stone", true);
    public static final BlockState WATER = new BlockState("water", false);

    /**
     * Only AIR counts here; the game also treats cave air and void air as air.
     */
    public boolean m_60795_() { return this == AIR; }

    public boolean m_280296_() { return solid; }

    public VoxelShape m_60812_(Level level, BlockPos pos) { return solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }

    public static BlockState byName(String name) {
        return switch (name) {
            case "air" -> AIR;
            case "stone" -> STONE;
            case "water" -> WATER;
            default -> throw new IllegalArgumentException("Unknown block " + name);
        };
    }
}
