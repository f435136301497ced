package com.obbenix.client;

import com.obbenix.ObbeNix;
import com.obbenix.capability.CombatCapability;
import com.obbenix.capability.ModCapabilities;
import com.obbenix.config.CombatConfig;
import com.obbenix.mantle.MantleDetector;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The F&P HUD: a horizontal stamina bar plus status text and cooldown numbers below the bar.
 * Bar coloring keys off the capability state:
 *
 * <ul>
 *   <li>Stamina bar normal: white.
 *   <li>PARRY window: gold.
 *   <li>BLOCK held: blue.
 *   <li>INVINCIBLE (rolling): green.
 *   <li>RIPOSTE window: orange.
 *   <li>MANTLE available: cyan.
 *   <li>Low stamina: red.
 * </ul>
 *
 * <p>All visibility / placement / sizing knobs live under {@link CombatConfig} →
 * {@link CombatConfig#HUD_ENABLED}, {@link CombatConfig#HUD_ANCHOR},
 * {@link CombatConfig#HUD_OFFSET_X} / {@code Y}, {@link CombatConfig#HUD_BAR_WIDTH},
 * {@link CombatConfig#HUD_BAR_HEIGHT}, {@link CombatConfig#HUD_TEXT_GAP},
 * {@link CombatConfig#HUD_SHOW_STATUS_TEXT}.
 */
@Mod.EventBusSubscriber(modid = ObbeNix.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CombatHudOverlay {

    /**
     * Hook {@link RenderGuiOverlayEvent.Post} and draw only after the hotbar overlay, so the HUD
     * is drawn once per frame.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Skip with no local player (e.g. on the title screen) or when the GUI is hidden.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        if (!CombatConfig.HUD_ENABLED.get()) return;

        // Only draw once per frame — gate to the hotbar overlay event.
        String id = event.getOverlay().id().m_135815_(); // path part of ResourceLocation
        // Post fires once per overlay per frame; drawing only on the hotbar pass keeps the HUD
        // from being drawn several times.
        if (!id.equals("hotbar")) return;

        mc.f_91074_.getCapability(ModCapabilities.COMBAT_CAPABILITY).ifPresent(cap -> {
            boolean isMelee = CombatCapability.isMeleeWeapon(mc.f_91074_.m_21205_());

            GuiGraphics gfx = event.getGuiGraphics();
            int screenW = mc.m_91268_().m_85445_();
            int screenH = mc.m_91268_().m_85446_();

            int barW = CombatConfig.HUD_BAR_WIDTH.get();
            int barH = CombatConfig.HUD_BAR_HEIGHT.get();
            int textGap = CombatConfig.HUD_TEXT_GAP.get();
            boolean showText = CombatConfig.HUD_SHOW_STATUS_TEXT.get();

            // Default to bottom center if the user somehow stored a null anchor.
            CombatConfig.HudAnchor anchor = CombatConfig.HUD_ANCHOR.get();
            if (anchor == null) anchor = CombatConfig.HudAnchor.BOTTOM_CENTER;
            final int offX = CombatConfig.HUD_OFFSET_X.get();
            final int offY = CombatConfig.HUD_OFFSET_Y.get();

            // Resolve the screen-space coordinates of the bar's top-left corner from the anchor
            // and offsets.
            int x = resolveAnchorX(anchor, screenW, barW, offX);
            int y = resolveAnchorY(anchor, screenH, barH, offY);

            // Stamina bar background (dark) + fill (color-coded)
            float ratio = cap.getStaminaRatio();
            // Border is drawn one pixel larger on every side before the track, so the track covers
            // all but a 1 px frame.
            gfx.m_280509_(x - 1, y - 1, x + barW + 1, y + barH + 1, 0xFF101010); // border
            gfx.m_280509_(x, y, x + barW, y + barH, 0xFF303030);                  // track

            StatusLabel statusLabel = pickStatusLabel(cap, mc.f_91074_);
            int fillColor = pickBarColor(cap, ratio, statusLabel);
            // Clamp the ratio to [0,1] so a stamina value above max or below zero never draws past
            // the track or backwards; e.g. barW 100, ratio 0.42 gives 42 px of fill. fillW is an
            // absolute screen X, not a width.
            int fillW = x + (int) (barW * Math.max(0, Math.min(1, ratio)));
            if (fillW > x) {
                gfx.m_280509_(x, y, fillW, y + barH, fillColor);
                // Tiny highlight strip on top of the fill so it reads more "bar-like" against
                // the dark track.
                int highlight = lighten(fillColor, 0.25f);
                gfx.m_280509_(x, y, fillW, y + 1, highlight);
            }

            // Below-bar texts are centered horizontally on the screen, not on the bar.
            if (showText) {
                int textY = y + barH + textGap;
                // Show the live state label (BLOCK / DODGE / etc.) only when a melee weapon is
                // equipped; the mantle prompt is shown regardless of the held item.
                boolean isMantlePrompt = statusLabel.text.startsWith("MANTLE");
                if (!statusLabel.text.isEmpty() && (isMantlePrompt || isMelee)) {
                    int labelW = mc.f_91062_.m_92895_(statusLabel.text);
                    int sx = screenW / 2 - labelW / 2;
                    gfx.m_280056_(mc.f_91062_, statusLabel.text, sx, textY, statusLabel.color, true);
                }
                // Cooldown countdowns (ticks rounded up to whole seconds) are only shown with a
                // melee weapon in hand.
                if (isMelee) {
                    // Cooldown lines stack 10 px apart below the status line; the dodge line moves
                    // down only when the parry line was drawn.
                    int cdY = textY + 10;
                    if (cap.getParryCooldown() > 0) {
                        // Round ticks up to whole seconds at 20 ticks per second: 1 tick shows
                        // "1s", 20 shows "1s", 21 shows "2s", so a running cooldown never reads
                        // "0s".
                        int secs = (cap.getParryCooldown() + 19) / 20;
                        String parryCd = "Parry: " + secs + "s";
                        int w = mc.f_91062_.m_92895_(parryCd);
                        gfx.m_280056_(mc.f_91062_, parryCd, screenW / 2 - w / 2, cdY, 0xFFCCCC, true);
                        cdY += 10;
                    }
                    if (cap.getDodgeCooldown() > 0) {
                        int secs = (cap.getDodgeCooldown() + 19) / 20;
                        String dodgeCd = "Dodge: " + secs + "s";
                        int w = mc.f_91062_.m_92895_(dodgeCd);
                        gfx.m_280056_(mc.f_91062_, dodgeCd, screenW / 2 - w / 2, cdY, 0xAAAAAA, true);
                    }
                }
            }
        });
    }

    /** Resolve an anchor + horizontal offset into a final screen X for the bar's left edge. */
    public static int resolveAnchorX(CombatConfig.HudAnchor anchor, int screenW, int barW, int offX) {
        if (anchor == null) anchor = CombatConfig.HudAnchor.BOTTOM_CENTER;
        switch (anchor) {
            case TOP_LEFT: case MIDDLE_LEFT: case BOTTOM_LEFT: return offX;
            // Right-anchored offsets count inward from the right edge, so a larger offX moves the
            // bar left; e.g. screenW 400, barW 100, offX 10 gives x 290.
            case TOP_RIGHT: case MIDDLE_RIGHT: case BOTTOM_RIGHT: return screenW - barW - offX;
            case TOP_CENTER: case MIDDLE_CENTER: case BOTTOM_CENTER:
            // Null and unknown anchors fall through to centered placement; e.g. screenW 400, barW
            // 100, offX 0 gives x 150.
            default: return screenW / 2 - barW / 2 + offX;
        }
    }

    /** Resolve an anchor + vertical offset into a final screen Y for the bar's top edge. */
    public static int resolveAnchorY(CombatConfig.HudAnchor anchor, int screenH, int barH, int offY) {
        if (anchor == null) anchor = CombatConfig.HudAnchor.BOTTOM_CENTER;
        switch (anchor) {
            case TOP_LEFT: case TOP_RIGHT: case TOP_CENTER: return offY;
            // Middle anchors center on the screen and then add offY downward, unlike bottom
            // anchors.
            case MIDDLE_LEFT: case MIDDLE_RIGHT: case MIDDLE_CENTER: return screenH / 2 - barH / 2 + offY;
            case BOTTOM_LEFT: case BOTTOM_RIGHT: case BOTTOM_CENTER:
            // Bottom-anchored offsets count upward from the bottom edge; e.g. screenH 300, barH 6,
            // offY 40 gives y 254.
            default: return screenH - barH - offY;
        }
    }

    private static int pickBarColor(CombatCapability cap, float ratio, StatusLabel label) {
        // Priority differs from pickStatusLabel: riposte outranks block here, while the label
        // checks block first, so bar and text can disagree while both are active.
        if (cap.isInvincible()) return 0xFF66FF99;       // green (rolling)
        if (cap.isParryWindowActive()) return 0xFFFFE533; // gold (parry window)
        if (cap.isRiposteWindowActive()) return 0xFFFF7A1A; // orange (riposte available)
        if (cap.isBlocking()) return 0xFF4D99FF;          // blue (block held)
        // Stamina only shows red when no state or mantle color applies; below 30% (e.g. 29 of 100)
        // counts as low.
        if (label != null && label.text.startsWith("MANTLE")) return 0xFF55E0FF; // cyan (mantle ready)
        if (ratio < 0.30f) return 0xFFFF3333;             // low stamina (warning)
        return 0xFFFFFFFF;                                // default: white
    }

    /**
     * Cheap "lighten" for the highlight strip — adds {@code amount * 255} to each channel and
     * clamps. Returns opaque ARGB.
     */
    private static int lighten(int argb, float amount) {
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8)  & 0xFF;
        int b = argb & 0xFF;
        // Each channel gains amount × 255 and caps at 255; with amount 0.25 a channel of 0x30 (48)
        // becomes 111, and a white fill stays white.
        r = (int) Math.min(0xFF, r + 0xFF * amount);
        g = (int) Math.min(0xFF, g + 0xFF * amount);
        b = (int) Math.min(0xFF, b + 0xFF * amount);
        // Alpha is forced to full, so the highlight is opaque whatever alpha the input carried.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Pick the status label driven by the capability, in priority order: INVINCIBLE (dodge),
     * PARRY, BLOCK, RIPOSTE, CRAWL. Otherwise a {@code MANTLE ↑N} prompt is shown when the player
     * is not in creative or spectator, is not falling, has stamina left, and {@link MantleDetector}
     * reports a mantlable ledge.
     */
    private static StatusLabel pickStatusLabel(CombatCapability cap, Player player) {
        // The same state tests drive pickBarColor; keep colors matched between the two so the
        // label and bar read the same.
        if (cap.isInvincible()) return new StatusLabel(Component.m_237115_("hud.obbenix.status.dodge").getString(), 0xFF66FF99);
        if (cap.isParryWindowActive()) return new StatusLabel(Component.m_237115_("hud.obbenix.status.parry").getString(), 0xFFFFE533);
        if (cap.isBlocking()) return new StatusLabel(Component.m_237115_("hud.obbenix.status.block").getString(), 0xFF4D99FF);
        if (cap.isRiposteWindowActive()) return new StatusLabel("RIPOSTE READY", 0xFFFF7A1A);
        if (cap.isCrawling()) return new StatusLabel(Component.m_237115_("hud.obbenix.status.crawl").getString(), 0xFFB07A4B);

        // Mantle prompt: reuses MantleDetector with the configured height and stamina costs.
        if (player != null && !player.m_7500_() && !player.m_5833_()
                && player.f_19789_ <= 0.0F && cap.getStamina() > 0) {
            // Runs a ledge scan on every rendered frame while no combat state is active, with the
            // same height and cost settings the mantle action reads.
            MantleDetector.Result r = MantleDetector.detectForPlayer(player, player.m_9236_(),
                cap.getStamina(),
                CombatConfig.MANTLE_MAX_HEIGHT_BLOCKS.get(),
                CombatConfig.MANTLE_STAMINA_COST.get().floatValue(),
                CombatConfig.MANTLE_STAMINA_COST_PER_HEIGHT_BLOCK.get().floatValue());
            if (r.isMantlable()) {
                return new StatusLabel("MANTLE ↑" + r.height, 0xFF55E0FF);
            }
        }
        // The shared EMPTY label has empty text, which the render path treats as "draw nothing".
        return StatusLabel.EMPTY;
    }

    /** Tiny tuple for status text + its color so the render path stays consistent. */
    private static final class StatusLabel {
        final String text;
        final int color;
        StatusLabel(String text, int color) {
            this.text = text;
            this.color = color;
        }
        static final StatusLabel EMPTY = new StatusLabel("", 0xFFFFFFFF);
    }
}
