// Stand-in for the host: a trigger whose firing grants the player each advancement not yet made
// whose criterion instance passes the predicate.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.function.Predicate;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    @Override
    public final T createInstance(JsonObject conditions, DeserializationContext context) {
        // The player condition is always ANY here; Minecraft reads it from the "player" field.
        return m_7214_(conditions, ContextAwarePredicate.ANY, context);
    }

    @SuppressWarnings("unchecked")
    protected void m_66234_(ServerPlayer player, Predicate<T> predicate) {
        for (Advancement advancement : Advancement.LOADED) {
            if (!advancement.trigger().equals(m_7295_()) || player.advancements.contains(advancement.id())) continue;
            if (!predicate.test((T) advancement.instance())) continue;
            // Grants the whole advancement and always announces it, unlike Minecraft.
            player.advancements.add(advancement.id());
            player.m_20194_().m_6846_().m_240416_(Component.m_237113_(
                    player.m_7755_().getString() + " has made the advancement [" + advancement.title() + "]"), false);
        }
    }
}
