// Stand-in for the host: Minecraft's chat colours and formats (colour as RGB, null for formats).
package net.minecraft;

public enum ChatFormatting {
    RED(0xFF5555), YELLOW(0xFFFF55), GOLD(0xFFAA00), BOLD(null);

    public final Integer color;

    ChatFormatting(Integer color) { this.color = color; }
}
