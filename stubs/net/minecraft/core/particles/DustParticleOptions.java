// Stand-in for the host: coloured dust particles.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions extends ParticleOptions {
    /**
     * The scale is dropped here; the game's options keep it.
     */
    public DustParticleOptions(Vector3f color, float scale) {
        super(String.format("dust(%.1f, %.1f, %.1f)", color.x, color.y, color.z));
    }
}
