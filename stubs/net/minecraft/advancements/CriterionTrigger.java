// Stand-in for the host: a criterion trigger, known by its id.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;

public interface CriterionTrigger<T> {
    ResourceLocation m_7295_();

    /** Builds a criterion's instance from its conditions in an advancement file. */
    T createInstance(JsonObject conditions, DeserializationContext context);
}
