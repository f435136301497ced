// Stand-in for the host: Minecraft's text style (colour, bold).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style m_131140_(ChatFormatting format) {
        // Every format but BOLD, even ITALIC, becomes the colour here, unlike the game.
        return format == ChatFormatting.BOLD ? new Style(color, true) : new Style(format, bold);
    }

    public Style m_131136_(Boolean bold) { return new Style(color, Boolean.TRUE.equals(bold)); }
}
