// Stand-in for the host: Forge's ForgeConfigSpec (typed config values with defaults and ranges, kept in a TOML file).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LogManager.getLogger("ForgeConfigSpec");
    /** Section comments by dotted section path, in push order. */
    private final Map<String, String> sections;
    /** Values by dotted path (section.key), in define order. */
    private final Map<String, ConfigValue<?>> values;
    private Path file;

    private ForgeConfigSpec(Map<String, String> sections, Map<String, ConfigValue<?>> values) {
        this.sections = sections;
        this.values = values;
    }

    /** Writes the bound file with every section, comment and current value. */
    public void save() {
        if (file == null) throw new IllegalStateException("config not loaded yet, no file to save to");
        CommentedConfig root = TomlFormat.newConfig(LinkedHashMap::new);
        sections.forEach((path, comment) -> {
            List<String> p = split(path);
            if (!(root.get(p) instanceof UnmodifiableConfig)) root.set(p, TomlFormat.newConfig(LinkedHashMap::new));
            if (comment != null) root.setComment(p, comment);
        });
        for (ConfigValue<?> v : values.values()) {
            Object val = v.get();
            root.set(v.path, val instanceof Enum<?> e ? e.name() : val);
            if (v.comment != null) root.setComment(v.path, v.comment);
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer w = Files.newBufferedWriter(file)) { TomlFormat.instance().createWriter().write(root, w); }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write config " + file, e);
        }
    }

    /**
     * The host's part (used by ModConfig.load): binds the spec to {@code file}; creates it with the defaults
     * when missing, else reads it, puts each missing, invalid or out-of-range value back to its default and
     * writes the file back if anything was corrected.
     */
    public void loadFile(Path file) {
        this.file = file;
        if (!Files.exists(file)) {
            values.values().forEach(ConfigValue::reset);
            save();
            return;
        }
        CommentedConfig read;
        try (Reader r = Files.newBufferedReader(file)) {
            read = TomlFormat.instance().createParser().parse(r);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read config " + file, e);
        }
        boolean corrected = false;
        for (Map.Entry<String, ConfigValue<?>> en : values.entrySet()) {
            ConfigValue<?> v = en.getValue();
            Object raw = read.get(v.path);
            if (!v.accept(raw)) {
                LOGGER.warn("Config {}: {} is {}; corrected to default {}", file.getFileName(), en.getKey(),
                        raw == null ? "missing" : "invalid or out of range (" + raw + ")", v.def);
                v.reset();
                corrected = true;
            }
        }
        if (corrected) save();
    }

    private static List<String> split(String dotted) { return Arrays.asList(dotted.split("\\.")); }

    public static class Builder {
        private final Map<String, String> sections = new LinkedHashMap<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Deque<String> stack = new ArrayDeque<>();
        private String comment;

        /** The comment for the next push or define. */
        public Builder comment(String comment) { this.comment = comment; return this; }

        public Builder push(String section) {
            stack.addLast(section);
            sections.put(String.join(".", stack), takeComment());
            return this;
        }

        public Builder pop() {
            if (stack.isEmpty()) throw new IllegalStateException("pop() without push()");
            stack.removeLast();
            return this;
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(key, new IntValue(def, min, max));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(key, new DoubleValue(def, min, max));
        }

        public BooleanValue define(String key, boolean def) { return add(key, new BooleanValue(def)); }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E def) { return add(key, new EnumValue<>(def)); }

        public ForgeConfigSpec build() {
            if (!stack.isEmpty()) throw new IllegalStateException("push() without pop(): " + stack);
            return new ForgeConfigSpec(new LinkedHashMap<>(sections), new LinkedHashMap<>(values));
        }

        private <V extends ConfigValue<?>> V add(String key, V v) {
            List<String> path = new ArrayList<>(stack);
            path.add(key);
            String dotted = String.join(".", path);
            if (values.containsKey(dotted)) throw new IllegalArgumentException("Config key defined twice: " + dotted);
            v.path = path;
            v.comment = takeComment();
            values.put(dotted, v);
            return v;
        }

        private String takeComment() { String c = comment; comment = null; return c; }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        final T def;
        T value;

        ConfigValue(T def) { this.def = def; this.value = def; }

        /** The loaded value; the default before any load. */
        public T get() { return value; }

        /** Changes the value in memory; save() writes it. */
        public void set(T value) { this.value = value; }

        void reset() { value = def; }

        /** Converts a value read from the file; null when missing, of the wrong type or out of range. */
        T convert(Object raw) { return null; }

        final boolean accept(Object raw) {
            T t = raw == null ? null : convert(raw);
            if (t != null) value = t;
            return t != null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;
        IntValue(int def, int min, int max) { super(def); this.min = min; this.max = max; }
        @Override Integer convert(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long l = ((Number) raw).longValue();
            return l >= min && l <= max ? (int) l : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;
        DoubleValue(double def, double min, double max) { super(def); this.min = min; this.max = max; }
        @Override Double convert(Object raw) {
            if (!(raw instanceof Number n)) return null;
            double d = n.doubleValue();
            return d >= min && d <= max ? d : null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def); }
        @Override Boolean convert(Object raw) { return raw instanceof Boolean b ? b : null; }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(E def) { super(def); }
        @Override E convert(Object raw) {
            if (!(raw instanceof String s)) return null;
            // Needs the exact constant name; Forge's defineEnum by default also matches names that
            // differ only in letter case.
            for (E e : def.getDeclaringClass().getEnumConstants()) if (e.name().equals(s)) return e;
            return null;
        }
    }
}
