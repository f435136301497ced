// Stand-in for the host: a level of the stand-in world, a map of block states (air by default).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public abstract boolean m_5776_();

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos.immutable(), state); }

    /**
     * Only prints; the game plays the sound to nearby players, leaving out except.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("[sound] %s %s at (%.2f, %.2f, %.2f) volume %.2f pitch %.2f%n", sound.name(), source, x, y, z, volume, pitch);
    }
}
