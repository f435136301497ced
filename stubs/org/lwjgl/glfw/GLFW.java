// Stand-in for the host: GLFW's key constants and key state, read from the stand-in keyboard
// that the console's press and release set.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0, GLFW_PRESS = 1;
    public static final int GLFW_KEY_SPACE = 32, GLFW_KEY_A = 65, GLFW_KEY_B = 66, GLFW_KEY_C = 67, GLFW_KEY_D = 68,
            GLFW_KEY_R = 82, GLFW_KEY_S = 83, GLFW_KEY_V = 86, GLFW_KEY_W = 87, GLFW_KEY_LEFT_SHIFT = 340,
            GLFW_KEY_RIGHT_SHIFT = 344;

    private static final Set<Integer> DOWN = new HashSet<>();

    /**
     * Ignores the window, unlike GLFW.
     */
    public static int glfwGetKey(long window, int key) { return DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE; }

    public static void setKey(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }
}
