// Stand-in for the host: Minecraft's client (local player, options, font, window, screen, tasks).
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import com.mojang.blaze3d.platform.Window;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final Window window = new Window(854, 480, 2);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    /** Opens the screen at the window's gui-scaled size (null closes it). */
    public void m_91152_(Screen screen) {
        // The old screen is not told it was removed here, unlike the game's setScreen.
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** Runs at the client's next task pass. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
    }
}
