// Stand-in for the host: input kinds of a key mapping.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * Only KEYSYM here; the real enum also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }
}
