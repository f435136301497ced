// Stand-in for the host: a registry of entries by id.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    static <V> IForgeRegistry<V> create() {
        Map<ResourceLocation, V> entries = new LinkedHashMap<>();
        return new IForgeRegistry<>() {
            @Override
            public void register(ResourceLocation key, V value) {
                if (entries.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
            }

            // An unknown key gives null here, while Forge's item registry gives its default entry,
            // air.
            @Override public V getValue(ResourceLocation key) { return entries.get(key); }

            @Override
            public ResourceLocation getKey(V value) {
                return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
            }
        };
    }
}
