// Stand-in for the host: Minecraft's GUI drawing, into an ARGB image (gui pixel = image pixel); records the texts drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D g;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(BufferedImage image) { g = image.createGraphics(); }

    /** A colour whose alpha byte is 0 means opaque, as the game does. */
    private static Color color(int argb) {
        return new Color((argb >>> 24) == 0 ? argb | 0xFF000000 : argb, true);
    }

    /** Fills the rectangle between the two corners, alpha blended. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        // Fills also treat zero alpha as opaque here; the game's fill draws nothing for such a
        // colour.
        g.setColor(color(argb));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its top-left at x,y (a shadow 1px down-right first); returns its right end. */
    public int m_280056_(Font font, String text, int x, int y, int rgb, boolean shadow) {
        String shown = Font.strip(text);
        texts.add(shown);
        g.setFont(font.awt());
        if (shadow) {
            g.setColor(color((rgb & 0xFF000000) | ((rgb & 0xFCFCFC) >> 2)));
            g.drawString(shown, x + 1, y + 1 + font.ascent());
        }
        g.setColor(color(rgb));
        g.drawString(shown, x, y + font.ascent());
        return x + font.m_92895_(shown) + (shadow ? 1 : 0);
    }

    /** Draws the component centred on centerX, with a shadow; its style's colour wins over rgb. */
    public void m_280653_(Font font, Component text, int centerX, int y, int rgb) {
        String s = text.getString();
        if (text.getStyle() != null && text.getStyle().color() != null && text.getStyle().color().color != null)
            rgb = (rgb & 0xFF000000) | text.getStyle().color().color;
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, rgb, true);
    }

    /** The texts drawn so far, in order. */
    public List<String> texts() { return texts; }
}
