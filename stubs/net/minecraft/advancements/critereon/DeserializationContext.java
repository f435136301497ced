// Stand-in for the host: what a criterion is being read for.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public record DeserializationContext(ResourceLocation advancementId) {
}
