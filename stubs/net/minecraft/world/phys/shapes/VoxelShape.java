// Stand-in for the host: a block's collision shape, either a full cube or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(null);
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    private final AABB bounds;

    private VoxelShape(AABB bounds) { this.bounds = bounds; }

    public boolean m_83281_() { return bounds == null; }

    public AABB m_83215_() {
        if (bounds == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return bounds;
    }
}
