// Stand-in for the host: a criterion instance of a trigger, with its player condition.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public class AbstractCriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final ContextAwarePredicate player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
        this.player = player;
    }
}
