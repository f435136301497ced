// Stand-in for the host: the sounds the mod plays, each named by its field.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12210_ = new SoundEvent("f_12210_");
    public static final SoundEvent f_12275_ = new SoundEvent("f_12275_");
    public static final SoundEvent f_12313_ = new SoundEvent("f_12313_");
    public static final SoundEvent f_12316_ = new SoundEvent("f_12316_");
    public static final SoundEvent f_12317_ = new SoundEvent("f_12317_");
    public static final SoundEvent f_12323_ = new SoundEvent("f_12323_");
    public static final SoundEvent f_12507_ = new SoundEvent("f_12507_");
}
