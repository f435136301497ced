// Stand-in for the host: a particle kind, named by its ParticleTypes field.
package net.minecraft.core.particles;

/**
 * A class here, while the game's ParticleOptions is an interface.
 */
public class ParticleOptions {
    private final String name;

    public ParticleOptions(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
