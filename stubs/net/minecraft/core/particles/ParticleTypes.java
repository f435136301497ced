// Stand-in for the host: the particles the mod spawns, each named by its field.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123748_ = new ParticleOptions("f_123748_");
    public static final ParticleOptions f_123755_ = new ParticleOptions("f_123755_");
    public static final ParticleOptions f_123759_ = new ParticleOptions("f_123759_");
    public static final ParticleOptions f_123792_ = new ParticleOptions("f_123792_");
    public static final ParticleOptions f_123796_ = new ParticleOptions("f_123796_");
    public static final ParticleOptions f_123797_ = new ParticleOptions("f_123797_");
    public static final ParticleOptions f_123810_ = new ParticleOptions("f_123810_");
}
