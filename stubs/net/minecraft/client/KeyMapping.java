// Stand-in for the host: a key mapping; held state from the stand-in keyboard, one click per press.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private final String category;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean m_90857_() { return GLFW.glfwGetKey(1L, key) == GLFW.GLFW_PRESS; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** The stand-in keyboard pressed this key. */
    public static void click(int key) { ALL.stream().filter(m -> m.key == key).forEach(m -> m.clicks++); }

    @Override public String toString() { return name + " (key " + (char) key + ", " + category + ")"; }
}
