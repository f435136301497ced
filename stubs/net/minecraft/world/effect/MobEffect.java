// Stand-in for the host: a mob effect kind.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
