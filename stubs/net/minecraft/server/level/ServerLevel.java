// Stand-in for the host: the integrated server's level.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    @Override
    public boolean m_5776_() { return false; }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf("[particles] %s x%d at (%.2f, %.2f, %.2f)%n", particle, count, x, y, z);
        // The game returns the players reached, not count.
        return count;
    }
}
