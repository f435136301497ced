// Stand-in for the host: a sound, named by its SoundEvents field.
package net.minecraft.sounds;

import java.util.function.Supplier;

public record SoundEvent(String name) implements Supplier<SoundEvent> {
    /** f_12210_ is held as a reference whose get() gives the sound. */
    @Override
    public SoundEvent get() { return this; }
}
