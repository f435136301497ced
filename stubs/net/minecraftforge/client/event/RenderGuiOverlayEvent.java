// Stand-in for the host: Forge's event around drawing one HUD overlay (which overlay, onto what).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final NamedGuiOverlay overlay;
    private final GuiGraphics graphics;

    public RenderGuiOverlayEvent(NamedGuiOverlay overlay, GuiGraphics graphics) {
        this.overlay = overlay;
        this.graphics = graphics;
    }

    public NamedGuiOverlay getOverlay() { return overlay; }

    public GuiGraphics getGuiGraphics() { return graphics; }

    /** Posted after the overlay is drawn. */
    public static class Post extends RenderGuiOverlayEvent {
        public Post(NamedGuiOverlay overlay, GuiGraphics graphics) { super(overlay, graphics); }
    }
}
