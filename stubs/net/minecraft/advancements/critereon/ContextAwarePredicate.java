// Stand-in for the host: the player condition of a criterion (any player).
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate {
    public static final ContextAwarePredicate ANY = new ContextAwarePredicate();
}
