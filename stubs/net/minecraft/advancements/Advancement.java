// Stand-in for the host: an advancement read from data/<namespace>/advancements/*.json, its
// criterion instance built through its trigger.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import org.apache.logging.log4j.LogManager;

public record Advancement(ResourceLocation id, String title, ResourceLocation trigger, Object instance) {
    public static final List<Advancement> LOADED = new ArrayList<>();

    /** Reads every advancement file on the class path (done at server start). */
    public static void loadAll() throws IOException, URISyntaxException {
        LOADED.clear();
        for (URL url : Collections.list(Advancement.class.getClassLoader().getResources("data"))) {
            File[] namespaces = new File(url.toURI()).listFiles();
            for (File ns : namespaces == null ? new File[0] : namespaces) {
                File[] files = new File(ns, "advancements").listFiles((dir, n) -> n.endsWith(".json"));
                for (File file : files == null ? new File[0] : files) {
                    ResourceLocation id = new ResourceLocation(ns.getName(), file.getName().replace(".json", ""));
                    load(id, JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject());
                }
            }
        }
        LogManager.getLogger().info("Loaded {} advancements", LOADED.size());
    }

    private static void load(ResourceLocation id, JsonObject json) {
        String title = json.getAsJsonObject("display").get("title").getAsString();
        // Each criterion becomes its own entry under the same id, so any one met makes the
        // advancement; Minecraft, with no requirements given, needs every criterion.
        for (Map.Entry<String, com.google.gson.JsonElement> criterion : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject body = criterion.getValue().getAsJsonObject();
            ResourceLocation triggerId = new ResourceLocation(body.get("trigger").getAsString());
            CriterionTrigger<?> trigger = CriteriaTriggers.get(triggerId);
            // An unknown trigger skips just this criterion; Minecraft fails the whole advancement
            // instead.
            if (trigger == null) {
                LogManager.getLogger().error("Advancement {}: unknown criterion trigger {}", id, triggerId);
                continue;
            }
            JsonObject conditions = body.has("conditions") ? body.getAsJsonObject("conditions") : new JsonObject();
            LOADED.add(new Advancement(id, title, triggerId, trigger.createInstance(conditions, new DeserializationContext(id))));
        }
    }
}
