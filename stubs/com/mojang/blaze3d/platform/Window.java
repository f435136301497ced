// Stand-in for the host: the game window (a size and a gui scale; no real window).
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long m_85439_() { return 1L; }

    public int m_85445_() { return width / guiScale; }

    public int m_85446_() { return height / guiScale; }
}
