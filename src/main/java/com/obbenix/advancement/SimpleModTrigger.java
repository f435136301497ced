package com.obbenix.advancement;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shared instant trigger with no condition filtering: callers fire it via
 * {@link #trigger(ServerPlayer)} and every matching advancement criterion passes.
 */
public class SimpleModTrigger extends SimpleCriterionTrigger<SimpleModTrigger.Instance> {

    private final ResourceLocation id;

    public SimpleModTrigger(ResourceLocation id) {
        this.id = id;
    }

    /** Fire the trigger for a player (activates any matching advancement). */
    public void trigger(ServerPlayer player) {
        // The predicate accepts every instance, so firing grants progress to every criterion using
        // this trigger whose player predicate matches.
        this.m_66234_(player, inst -> true);
    }

    @Override
    public ResourceLocation m_7295_() {
        // This id is the key the trigger registry and advancement JSON use to find the trigger.
        return id;
    }

    // JSON conditions are ignored; every instance only carries the player predicate.
    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate predicate, DeserializationContext context) {
        // The parsed JSON body is discarded, so any extra condition fields in an advancement file
        // have no effect.
        return new Instance(this.id, predicate);
    }

    public static class Instance extends AbstractCriterionTriggerInstance {
        public Instance(ResourceLocation id, ContextAwarePredicate playerPredicate) {
            super(id, playerPredicate);
        }
    }
}
