// Stand-in for the host: an effect on an entity, with its duration in ticks and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    final MobEffect effect;
    int duration;
    final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() { return --duration > 0; }

    @Override public String toString() { return effect.name() + " " + (amplifier + 1) + " for " + duration + " ticks"; }
}
