// Stand-in for the host: one rendered frame (HUD overlays, then the open screen) to a PNG, and mouse input to the screen.
package standin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.IEventBus;

public final class Frames {
    private static final List<String> OVERLAYS = List.of("vignette", "crosshair", "boss_event_progress",
            "player_health", "armor_level", "food_level", "experience_bar", "hotbar", "chat_panel");

    private Frames() {}

    /** Renders one frame at the window's gui size into png; returns the texts drawn. */
    public static List<String> screenshot(Minecraft mc, IEventBus forgeBus, Path png) {
        int w = mc.m_91268_().m_85445_(), h = mc.m_91268_().m_85446_();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image);
        g.m_280509_(0, 0, w, h, 0xFF5A7A9A);
        // Only the Post event per overlay is posted here; Forge first posts a cancellable Pre.
        if (!mc.f_91066_.f_92062_)
            for (String id : OVERLAYS)
                forgeBus.post(new RenderGuiOverlayEvent.Post(new NamedGuiOverlay(new ResourceLocation("minecraft", id)), g));
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, 0, 0, 0f);
        try {
            Path dir = png.toAbsolutePath().getParent();
            if (dir != null) Files.createDirectories(dir);
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + png, e);
        }
        return g.texts();
    }

    /** Left button press then release at x,y on the open screen. */
    public static void click(Minecraft mc, double x, double y) {
        if (mc.f_91080_ == null) return;
        mc.f_91080_.m_6375_(x, y, 0);
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(x, y, 0);
    }

    /** Left button pressed at 1, dragged to 2, released there (each to the screen open then). */
    public static void drag(Minecraft mc, double x1, double y1, double x2, double y2) {
        if (mc.f_91080_ == null) return;
        mc.f_91080_.m_6375_(x1, y1, 0);
        if (mc.f_91080_ != null) mc.f_91080_.m_7979_(x2, y2, 0, x2 - x1, y2 - y1);
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(x2, y2, 0);
    }
}
