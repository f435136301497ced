// Stand-in for the host: Minecraft's button widget (builder, bounds, active flag, press, a plain box render).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    @FunctionalInterface
    public interface OnPress { void onPress(Button button); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, w = 150, h = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252987_(int x, int y, int w, int h) {
            this.x = x; this.y = y; this.w = w; this.h = h;
            return this;
        }

        public Button m_253136_() { return new Button(message, onPress, x, y, w, h); }
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public boolean f_93623_ = true;
    private final Component message;
    private final OnPress onPress;
    private final int x, y, w, h;

    private Button(Component message, OnPress onPress, int x, int y, int w, int h) {
        this.message = message; this.onPress = onPress; this.x = x; this.y = y; this.w = w; this.h = h;
    }

    public Component getMessage() { return message; }

    /**
     * Ignores the active flag, unlike Minecraft, whose widgets report no hover while inactive or
     * hidden.
     */
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }

    public void onPress() { onPress.onPress(this); }

    /** A grey box with a black edge (darker when inactive), its label centred. */
    public void render(GuiGraphics g, Font font) {
        g.m_280509_(x, y, x + w, y + h, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, f_93623_ ? 0xFF6F6F6F : 0xFF333333);
        g.m_280653_(font, message, x + w / 2, y + (h - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
