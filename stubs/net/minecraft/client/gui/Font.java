// Stand-in for the host: Minecraft's text font (a Java2D SansSerif font; widths in gui pixels).
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt);

    /** Width of the text as drawn, § formatting codes left out. */
    public int m_92895_(String text) { return metrics.stringWidth(strip(text)); }

    java.awt.Font awt() { return awt; }

    int ascent() { return metrics.getAscent(); }

    /** The text without its § codes (each § and the character after it). */
    static String strip(String text) {
        return text == null ? "" : text.replaceAll("§.?", "");
    }
}
