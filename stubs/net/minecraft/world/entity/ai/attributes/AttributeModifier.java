// Stand-in for the host: a change to an attribute's value.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public record AttributeModifier(UUID id, String name, double amount, Operation operation) {
    /**
     * Only ADDITION here; the game also has multiplying operations.
     */
    public enum Operation { ADDITION }
}
