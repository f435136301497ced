// Stand-in for the host: Minecraft's compound NBT tag, kept as JSON when saved to disk.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class CompoundTag implements Tag {
    private final JsonObject values;

    public CompoundTag() { this(new JsonObject()); }

    private CompoundTag(JsonObject values) { this.values = values; }

    public void m_128350_(String key, float value) { values.addProperty(key, value); }
    public void m_128379_(String key, boolean value) { values.addProperty(key, value); }
    public void m_128405_(String key, int value) { values.addProperty(key, value); }
    public void put(String key, CompoundTag tag) { values.add(key, tag.values); }

    public boolean m_128441_(String key) { return values.has(key); }

    /**
     * A key put as a boolean reads as 0 here, because it is kept as a JSON boolean; the game
     * stores it as a byte and gives 1 for true.
     */
    public int m_128451_(String key) { return number(key).intValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public boolean m_128471_(String key) {
        JsonElement e = values.get(key);
        return e instanceof JsonPrimitive p && p.isBoolean() ? p.getAsBoolean() : m_128451_(key) != 0;
    }
    public CompoundTag getCompound(String key) {
        JsonElement e = values.get(key);
        return e instanceof JsonObject o ? new CompoundTag(o) : new CompoundTag();
    }

    /** A missing or non-numeric value reads as 0, as the game's tags do. */
    private Number number(String key) {
        JsonElement e = values.get(key);
        return e instanceof JsonPrimitive p && p.isNumber() ? p.getAsNumber() : 0;
    }

    public String toJson() { return values.toString(); }

    public static CompoundTag fromJson(String json) { return new CompoundTag(com.google.gson.JsonParser.parseString(json).getAsJsonObject()); }
}
