// Stand-in for the host: Minecraft's text component. A translatable one resolves through
// assets/<namespace>/lang/en_us.json on the class path; its arguments may be components or values.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface Component {
    String getString();

    Style getStyle();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** en_us texts of every lang file on the class path, read once. */
    Map<String, String> LANGUAGE = Collections.unmodifiableMap(loadLanguage());

    private static Map<String, String> loadLanguage() {
        Map<String, String> texts = new HashMap<>();
        try {
            for (URL url : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                // Only assets folders on disk are read, so lang files inside a jar are skipped;
                // the game loads them from every resource pack.
                if (!url.getProtocol().equals("file")) continue;
                java.io.File[] namespaces = new java.io.File(url.toURI()).listFiles();
                for (java.io.File ns : namespaces == null ? new java.io.File[0] : namespaces) {
                    java.io.File lang = new java.io.File(ns, "lang/en_us.json");
                    if (!lang.isFile()) continue;
                    try (Reader r = new InputStreamReader(new java.io.FileInputStream(lang), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                        json.entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return texts;
    }
}
