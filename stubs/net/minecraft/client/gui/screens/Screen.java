// Stand-in for the host: Minecraft's screen (size, font, title, buttons; renders them and hands them mouse presses).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Minecraft f_96541_;
    protected int f_96543_;
    protected int f_96544_;
    protected Font f_96547_;
    protected Component f_96539_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { f_96539_ = title; }

    /** Host: opens the screen at the given gui size, then lets it build its widgets. */
    public void init(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        buttons.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected void m_169413_() { buttons.clear(); }

    protected <T extends Button> T m_142416_(T widget) {
        buttons.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        for (Button b : List.copyOf(buttons)) b.render(g, f_96547_);
    }

    /** A left press on an active button under the mouse presses it. */
    public boolean m_6375_(double x, double y, int button) {
        if (button != 0) return false;
        for (Button b : List.copyOf(buttons)) {
            if (b.f_93623_ && b.isMouseOver(x, y)) {
                b.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean m_6348_(double x, double y, int button) { return false; }

    public boolean m_7979_(double x, double y, int button, double dx, double dy) { return false; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public boolean m_7043_() { return true; }
}
