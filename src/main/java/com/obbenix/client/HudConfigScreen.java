/*
 * Edits the combat HUD bar settings on working copies loaded from CombatConfig, draws a live
 * preview bar, and writes the copies back only when Save is pressed. The constructor copies the
 * config into fields. Toggle buttons, a grid of anchor choices and steppers for width, height and
 * text gap change only those fields and then queue refreshWidgets, which creates every button
 * again so the labels show the new values. The render override places the preview with
 * CombatHudOverlay's anchor resolvers, and the mouse overrides let the bar be dragged, turning its
 * new top-left into offsets relative to the chosen anchor.
 */
package com.obbenix.client;

import com.obbenix.config.CombatConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HudConfigScreen extends Screen
{
    // =========================
    //  DEFAULTS
    // =========================
    private static final boolean          DEFAULT_ENABLED     = true;
    /**
     * Read only by resetWorking; snapshotFromConfig takes stored values instead, so these reach
     * the config only after Reset followed by Save.
     */
    private static final CombatConfig.HudAnchor DEFAULT_ANCHOR = CombatConfig.HudAnchor.BOTTOM_CENTER;
    private static final int              DEFAULT_OFFSET_X    = 0;
    private static final int              DEFAULT_OFFSET_Y    = 110;
    private static final int              DEFAULT_BAR_WIDTH   = 182;
    private static final int              DEFAULT_BAR_HEIGHT  = 5;
    private static final int              DEFAULT_TEXT_GAP    = 2;
    private static final boolean          DEFAULT_SHOW_STATUS = true;

    // =========================
    //  LIMITS
    // =========================
    private static final int MIN_BAR_WIDTH  =  30;
    /**
     * Inclusive bounds applied only by the change* helpers; values from the config snapshot or
     * from Reset do not pass through them.
     */
    private static final int MAX_BAR_WIDTH  = 800;
    private static final int MIN_BAR_HEIGHT =   3;
    private static final int MAX_BAR_HEIGHT =  60;
    private static final int MIN_TEXT_GAP   =  0;
    private static final int MAX_TEXT_GAP   =  60;

    // Click step sizes for the stepper buttons
    private static final int SMALL_STEP = 1;
    /**
     * The width and height steppers move by LARGE_STEP and the gap stepper by SMALL_STEP.
     */
    private static final int LARGE_STEP = 10;

    // =========================
    //  WORKING COPIES
    // =========================
    private boolean              enabled;
    /**
     * Every edit on this screen changes only these fields; CombatConfig sees them only in
     * commitToConfig.
     */
    private CombatConfig.HudAnchor anchor;
    private int   offsetX;
    private int   offsetY;
    private int   barWidth;
    private int   barHeight;
    private int   textGap;
    private boolean showStatusText;

    // Drag state
    private boolean dragging  = false;
    /**
     * Cursor position relative to the bar's top-left at press time, subtracted while dragging so
     * the bar keeps the grabbed point under the cursor instead of jumping its corner to it.
     */
    private int     dragGrabX;
    private int     dragGrabY;

    /**
     * The snapshot is taken per instance, so each screen opened by open starts from the currently
     * stored config.
     */
    public HudConfigScreen()
    {
        super(Component.m_237115_("screen.obbenix.hud_config"));
        snapshotFromConfig();
    }

    /** Opens this screen; OpenHudScreenPacket calls it on the client. */
    public static void open(Minecraft mc)
    {
        mc.m_91152_(new HudConfigScreen());
    }

    private void snapshotFromConfig()
    {
        enabled        = CombatConfig.HUD_ENABLED.get();
        anchor         = CombatConfig.HUD_ANCHOR.get();
        // A null stored anchor falls back to BOTTOM_CENTER, so the grid highlight and the drag
        // switch always have an anchor to work with.
        if (anchor == null) anchor = CombatConfig.HudAnchor.BOTTOM_CENTER;
        offsetX        = CombatConfig.HUD_OFFSET_X.get();
        offsetY        = CombatConfig.HUD_OFFSET_Y.get();
        barWidth       = CombatConfig.HUD_BAR_WIDTH.get();
        barHeight      = CombatConfig.HUD_BAR_HEIGHT.get();
        textGap        = CombatConfig.HUD_TEXT_GAP.get();
        showStatusText = CombatConfig.HUD_SHOW_STATUS_TEXT.get();
    }

    private void commitToConfig()
    {
        CombatConfig.HUD_ENABLED.set(enabled);
        CombatConfig.HUD_ANCHOR.set(anchor);
        CombatConfig.HUD_OFFSET_X.set(offsetX);
        CombatConfig.HUD_OFFSET_Y.set(offsetY);
        CombatConfig.HUD_BAR_WIDTH.set(barWidth);
        CombatConfig.HUD_BAR_HEIGHT.set(barHeight);
        CombatConfig.HUD_TEXT_GAP.set(textGap);
        CombatConfig.HUD_SHOW_STATUS_TEXT.set(showStatusText);
        // The save runs once, after all eight values are set, so the file is written with the
        // whole edit rather than part of it.
        CombatConfig.SPEC.save();
    }

    /**
     * Only the working copies change; Cancel after Reset still leaves the config as it was.
     */
    private void resetWorking()
    {
        enabled        = DEFAULT_ENABLED;
        anchor         = DEFAULT_ANCHOR;
        offsetX        = DEFAULT_OFFSET_X;
        offsetY        = DEFAULT_OFFSET_Y;
        barWidth       = DEFAULT_BAR_WIDTH;
        barHeight      = DEFAULT_BAR_HEIGHT;
        textGap        = DEFAULT_TEXT_GAP;
        showStatusText = DEFAULT_SHOW_STATUS;
    }

    private void scheduleRefresh()
    {
        // The rebuild is deferred through f_96541_.execute rather than run inside the press
        // handler that is still being dispatched; with f_96541_ null nothing is refreshed.
        if (f_96541_ != null)
            f_96541_.execute(this::refreshWidgets);
    }

    /**
     * Runs the superclass m_7856_ first, then builds this screen's buttons from the working
     * copies.
     */
    @Override
    protected void m_7856_()
    {
        super.m_7856_();
        refreshWidgets();
    }

    private void refreshWidgets()
    {
        m_169413_();

        int cx = f_96543_ / 2;

        // Fixed pixel sizes; only the vertical positions below depend on the screen height.
        int btnW         = 60;
        int btnH         = 18;
        int rowVSpacing  = 18;
        int toggleW      = 190;
        int toggleH      = 18;
        int toggleGap    = 3;
        int anchorCellW  = 60;
        int anchorCellH  = 18;
        int anchorLabelW = 100;
        int stepperH     = 18;
        int bottomBtnW   = 90;
        int buttonGap    = 4;

        int anchorGridH = anchorCellH * 3 + toggleGap * 2;

        // Matches the y at which render draws the hint line, so the rows stack upward from it.
        int bottomY = f_96544_ - 10;

        // Rows are stacked upwards from the hint line, each with a minimum top
        int bottomBtnY   = Math.max(28, bottomY - btnH - buttonGap);
        // Example with f_96544_ 240: bottomY 230, bottom buttons 208, steppers 186, 168 and 150,
        // grid bottom 146, grid height 18*3+3*2 = 60 so grid top 86, label 72. The Math.max floors
        // only take over on very short screens.
        int stepperY3    = Math.max(54, bottomBtnY - stepperH - buttonGap);
        int stepperY2    = Math.max(36, stepperY3 - rowVSpacing);
        int stepperY1    = Math.max(18, stepperY2 - rowVSpacing);
        int gridBottomY  = Math.max(0, stepperY1 - buttonGap);
        int gridOriginY  = Math.max(0, gridBottomY - anchorGridH);
        int labelY       = Math.max(0, gridOriginY - 14);

        // With labelY 72 the toggles sit at 50; the floor of 20 keeps them below the title on
        // short screens, even if that overlaps the label.
        int toggleRowY   = Math.max(20, labelY - toggleH - buttonGap);

        // Lower limit for anchor cells, passed to clampedPos.
        int maxBottom    = Math.max(0, bottomY - 2);

        // == ROW 0: TOGGLES ==
        addToggle(cx - toggleW - 10, toggleRowY, toggleW, toggleH,
                "screen.obbenix.hud_config.toggle_bar", enabled,
                () -> { enabled = !enabled; scheduleRefresh(); });

        // The first toggle ends at cx - 10 and this one starts at cx + 10, leaving a 20-pixel gap
        // at the centre.
        addToggle(cx + 10, toggleRowY, toggleW, toggleH,
                "screen.obbenix.hud_config.toggle_status", showStatusText,
                () -> { showStatusText = !showStatusText; scheduleRefresh(); });

        // == ROW 1: ANCHOR LABEL ==
        addLabel(cx - 100, labelY, 200, 12,
                "screen.obbenix.hud_config.anchor_label");

        // == 3x3 ANCHOR GRID ==
        int gridTotalW = anchorCellW * 3 + toggleGap * 2;
        // 60*3 + 3*2 = 186 pixels wide, so gridX0 is cx - 93 and the grid is centred.
        int gridX0     = cx - gridTotalW / 2;

        // The cell comes only from the constant's index in values(): index 4 gives row 1, column
        // 1, x = gridX0 + 63, y = gridOriginY + 21.
        for (int i = 0; i < CombatConfig.HudAnchor.values().length; i++)
        {
            CombatConfig.HudAnchor a = CombatConfig.HudAnchor.values()[i];
            int row   = i / 3;
            int col   = i % 3;
            int x     = gridX0 + col * (anchorCellW + toggleGap);
            int y     = clampedPos(gridOriginY + row * (anchorCellH + toggleGap), anchorCellH, maxBottom);

            // Brackets mark the selected anchor; the marking updates because every press schedules
            // a rebuild.
            String label = (a == anchor)
                    ? "[" + shortAnchorName(a) + "]"
                    : shortAnchorName(a);

            m_142416_(
                    Button.m_253074_(Component.m_237113_(label), btn -> {
                        // Choosing an anchor zeroes both offsets, so the bar snaps to the new
                        // anchor's base position instead of carrying offsets measured from the old
                        // one.
                        anchor  = a;
                        offsetX = 0;
                        offsetY = 0;
                        scheduleRefresh();
                    }).m_252987_(x, y, anchorCellW, anchorCellH).m_253136_()
            );
        }

        // == STEPPER ROWS: WIDTH / HEIGHT / GAP ==
        int stepperStartX = cx - 110;

        // Row layout: minus at cx - 110, value label at cx - 46 (100 wide), plus at cx + 58,
        // ending at cx + 118.
        addStepper(stepperStartX, stepperY1, btnW, stepperH, "-",
                () -> { changeWidth(-LARGE_STEP); scheduleRefresh(); });
        addLabel(stepperStartX + btnW + buttonGap, stepperY1,
                anchorLabelW, stepperH,
                "screen.obbenix.hud_config.width_label", barWidth);
        addStepper(stepperStartX + btnW + buttonGap + anchorLabelW + buttonGap, stepperY1,
                btnW, stepperH, "+",
                () -> { changeWidth(LARGE_STEP); scheduleRefresh(); });

        // Height moves by 10 and is clamped to 3..60, so from the default 5, plus gives 15 and
        // minus gives 3.
        addStepper(stepperStartX, stepperY2, btnW, stepperH, "-",
                () -> { changeHeight(-LARGE_STEP); scheduleRefresh(); });
        addLabel(stepperStartX + btnW + buttonGap, stepperY2,
                anchorLabelW, stepperH,
                "screen.obbenix.hud_config.height_label", barHeight);
        addStepper(stepperStartX + btnW + buttonGap + anchorLabelW + buttonGap, stepperY2,
                btnW, stepperH, "+",
                () -> { changeHeight(LARGE_STEP); scheduleRefresh(); });

        // Gap moves one pixel per press, within 0..60.
        addStepper(stepperStartX, stepperY3, btnW, stepperH, "-",
                () -> { changeGap(-SMALL_STEP); scheduleRefresh(); });
        addLabel(stepperStartX + btnW + buttonGap, stepperY3,
                anchorLabelW, stepperH,
                "screen.obbenix.hud_config.gap_label", textGap);
        addStepper(stepperStartX + btnW + buttonGap + anchorLabelW + buttonGap, stepperY3,
                btnW, stepperH, "+",
                () -> { changeGap(SMALL_STEP); scheduleRefresh(); });

        // == BOTTOM BUTTONS: Reset / Cancel / Save ==
        m_142416_(
                Button.m_253074_(Component.m_237115_("screen.obbenix.hud_config.reset"), b -> {
                    // Restores defaults in the working copies, and the rebuild makes the toggles,
                    // grid and value labels show them.
                    resetWorking();
                    scheduleRefresh();
                }).m_252987_(cx - 160, bottomBtnY, bottomBtnW, btnH).m_253136_()
        );

        // Calls m_7379_ without committing, so the working copies are dropped.
        m_142416_(
                Button.m_253074_(Component.m_237115_("screen.obbenix.hud_config.cancel"), b -> m_7379_())
                        .m_252987_(cx - 45, bottomBtnY, bottomBtnW, btnH).m_253136_()
        );

        m_142416_(
                Button.m_253074_(Component.m_237115_("screen.obbenix.hud_config.save"), b -> {
                    // The commit must come before m_7379_ so the edits are stored before the
                    // screen is left.
                    commitToConfig();
                    m_7379_();
                }).m_252987_(cx + 70, bottomBtnY, bottomBtnW, btnH).m_253136_()
        );
    }

    // Keeps a widget of height h from extending below maxBottom
    private int clampedPos(int requestedTop, int h, int maxBottom)
    {
        // Example: requested top 220, height 18, maxBottom 228 gives min(220, 210) = 210; a
        // negative maxBottom - h is floored at 0.
        return Math.min(requestedTop, Math.max(0, maxBottom - h));
    }

    // ====================================================================
    //  HELPER WIDGET FACTORIES
    // ====================================================================
    private void addStepper(int x, int y, int w, int h, String label, Runnable action)
    {
        // Wraps a Runnable so callers can pass lambdas that both change a field and schedule a
        // refresh.
        m_142416_(Button.m_253074_(Component.m_237113_(label), b -> action.run())
                .m_252987_(x, y, w, h).m_253136_());
    }

    private void addLabel(int x, int y, int w, int h, String translationKey, Object... args)
    {
        // A button with an empty press handler shows the value; args are formatted into the
        // translation key, and f_93623_ is set to false on it.
        Button btn = Button.m_253074_(Component.m_237110_(translationKey, args), b -> {})
                .m_252987_(x, y, w, h).m_253136_();
        btn.f_93623_ = false;
        m_142416_(btn);
    }

    private void addToggle(int x, int y, int w, int h, String labelKey, boolean state, Runnable action)
    {
        // The current state picks the on or off key, which is nested as the argument of labelKey.
        m_142416_(Button.m_253074_(
                Component.m_237110_(labelKey,
                        Component.m_237115_(state
                                ? "screen.obbenix.hud_config.state.on"
                                : "screen.obbenix.hud_config.state.off")),
                b -> action.run()
        ).m_252987_(x, y, w, h).m_253136_());
    }

    // ====================================================================
    //  STEPPER CLAMP HELPERS
    // ====================================================================
    private void changeWidth(int delta)
    {
        // Example: 795 + 10 = 805 is capped at 800, and 35 - 10 = 25 is raised to 30.
        barWidth = Math.max(MIN_BAR_WIDTH, Math.min(MAX_BAR_WIDTH, barWidth + delta));
    }

    private void changeHeight(int delta)
    {
        barHeight = Math.max(MIN_BAR_HEIGHT, Math.min(MAX_BAR_HEIGHT, barHeight + delta));
    }

    private void changeGap(int delta)
    {
        textGap = Math.max(MIN_TEXT_GAP, Math.min(MAX_TEXT_GAP, textGap + delta));
    }

    // ====================================================================
    //  RENDER
    // ====================================================================
    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTicks)
    {
        // Semi-transparent dark fill over the whole screen area before anything else is drawn.
        gui.m_280509_(0, 0, f_96543_, f_96544_, 0xA0101010);

        gui.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);

        // == PREVIEW BAR ==
        int screenW = f_96541_.m_91268_().m_85445_();
        // Size read from f_96541_.m_91268_(), the same source the click and drag code uses, so the
        // preview, hit test and drag agree.
        int screenH = f_96541_.m_91268_().m_85446_();

        int px = CombatHudOverlay.resolveAnchorX(anchor, screenW, barWidth, offsetX);
        int py = CombatHudOverlay.resolveAnchorY(anchor, screenH, barHeight, offsetY);

        // The bar may hang partly off screen but its top-left stays within [-barWidth, screenW]
        // and [-barHeight, screenH].
        px = Math.max(-barWidth,  Math.min(screenW, px));
        py = Math.max(-barHeight, Math.min(screenH, py));

        // Background
        gui.m_280509_(px - 1, py - 1, px + barWidth + 1, py + barHeight + 1, 0xFF101010);
        // Drawn after the larger dark rectangle, leaving a one-pixel border around the track.
        gui.m_280509_(px,     py,     px + barWidth,     py + barHeight,     0xFF303030);

        // Fill at 75%
        int previewFill = (int)(barWidth * 0.75f);

        // The fill is fixed at 75 percent: width 182 gives (int)136.5 = 136 pixels, white when
        // enabled and grey when disabled.
        if (enabled)
        {
            gui.m_280509_(px, py, px + previewFill, py + barHeight, 0xFFFFFFFF);
            // A one-pixel strip along the top of the fill, in the colour returned by lighten.
            gui.m_280509_(px, py, px + previewFill, py + 1, lighten(0xFFFFFFFF, 0.25f));
        }
        else
        {
            gui.m_280509_(px, py, px + previewFill, py + barHeight, 0xFF555555);
        }

        // Corner handles
        int outlineColor = 0xFFFFFF55;
        // Four 2x2 squares just outside each corner, drawn whatever the enabled state.
        gui.m_280509_(px - 2,     py - 2,     px,              py,              outlineColor);
        gui.m_280509_(px + barWidth, py - 2,  px + barWidth + 2, py,             outlineColor);
        gui.m_280509_(px - 2,     py + barHeight, px,          py + barHeight + 2, outlineColor);
        gui.m_280509_(px + barWidth, py + barHeight, px + barWidth + 2, py + barHeight + 2, outlineColor);

        // Preview label
        String previewLabel  = enabled ? "Preview (75%)" : "Preview (DISABLED)";
        int    labelColor    = enabled ? 0xFF55FF55 : 0xFFFF5555;
        // The label goes 12 pixels above the bar when that stays on screen; with py 5 it goes
        // below, at py + barHeight + 2.
        int    labelY        = (py - 12 >= 0) ? py - 12 : py + barHeight + 2;
        gui.m_280056_(f_96547_, previewLabel, px, labelY, labelColor, true);

        // Hint text
        gui.m_280653_(f_96547_,
                Component.m_237115_("screen.obbenix.hud_config.hint"),
                f_96543_ / 2, f_96544_ - 10, 0xFFAAAAAA);

        // The superclass render runs last, so the buttons are drawn over the preview.
        super.m_88315_(gui, mouseX, mouseY, partialTicks);
    }

    /**
     * Adds 255*amount to each colour channel, caps it at 255 and forces alpha to 0xFF; 0x30 with
     * 0.25 gives (int)(48 + 63.75) = 111.
     */
    private static int lighten(int argb, float amount)
    {
        int r = (int) Math.min(255f, ((argb >> 16) & 0xFF) + 255f * amount);
        int g = (int) Math.min(255f, ((argb >> 8)  & 0xFF) + 255f * amount);
        int b = (int) Math.min(255f, ( argb        & 0xFF) + 255f * amount);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static String shortAnchorName(CombatConfig.HudAnchor a)
    {
        // The default branch returns "?" for any constant not listed.
        return switch (a)
        {
            case TOP_LEFT      -> "TL";
            case TOP_CENTER    -> "TC";
            case TOP_RIGHT     -> "TR";
            case MIDDLE_LEFT   -> "ML";
            case MIDDLE_CENTER -> "MC";
            case MIDDLE_RIGHT  -> "MR";
            case BOTTOM_LEFT   -> "BL";
            case BOTTOM_CENTER -> "BC";
            case BOTTOM_RIGHT  -> "BR";
            default            -> "?";
        };
    }

    // ====================================================================
    //  MOUSE / DRAG
    // ====================================================================
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button)
    {
        // The widgets are drawn over the preview, so they take the press first.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        // Only button 0 can start a drag, and only when no button took the press.
        if (button == 0)
        {
            int screenW = f_96541_.m_91268_().m_85445_();
            int screenH = f_96541_.m_91268_().m_85446_();
            int px = clampToScreenX(screenW);
            int py = clampToScreenY(screenH);

            // The hit box includes the one-pixel border that render draws around the bar.
            if (mouseX >= px - 1 && mouseX <= px + barWidth  + 1 &&
                mouseY >= py - 1 && mouseY <= py + barHeight + 1)
            {
                dragging = true;
                // Measured from the clamped position that render uses, so the grab matches what is
                // shown.
                dragGrabX = (int) mouseX - px;
                dragGrabY = (int) mouseY - py;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button)
    {
        // Ending a drag consumes the release; other releases go to the superclass.
        if (dragging && button == 0)
        {
            dragging = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY)
    {
        if (dragging && button == 0)
        {
            int screenW = f_96541_.m_91268_().m_85445_();
            int screenH = f_96541_.m_91268_().m_85446_();

            // Example with screenW 320 and barWidth 182: newBarX is clamped to 0..138 so the whole
            // bar stays on screen.
            int newBarX = (int) mouseX - dragGrabX;
            int newBarY = (int) mouseY - dragGrabY;
            newBarX = Math.max(0, Math.min(screenW - barWidth,  newBarX));
            newBarY = Math.max(0, Math.min(screenH - barHeight, newBarY));

            // Top-left that centres the bar; 160 - 91 = 69 for the example above.
            int midBarX = (screenW / 2) - (barWidth / 2);
            int midBarY = (screenH / 2) - (barHeight / 2);

            // Left columns store distance from the left edge, right columns distance from the
            // right edge, and the centre column offset from midBarX; vertically the same split
            // applies to top, middle and bottom.
            switch (anchor)
            {
                case TOP_LEFT, MIDDLE_LEFT, BOTTOM_LEFT ->
                {
                    offsetX = newBarX;
                    if      (anchor == CombatConfig.HudAnchor.TOP_LEFT)    offsetY = newBarY;
                    else if (anchor == CombatConfig.HudAnchor.MIDDLE_LEFT) offsetY = newBarY - midBarY;
                    else                                                    offsetY = screenH - barHeight - newBarY;
                }
                case TOP_RIGHT, MIDDLE_RIGHT, BOTTOM_RIGHT ->
                {
                    // Example: newBarX 100 gives 320 - 182 - 100 = 38.
                    offsetX = screenW - barWidth - newBarX;
                    if      (anchor == CombatConfig.HudAnchor.TOP_RIGHT)    offsetY = newBarY;
                    else if (anchor == CombatConfig.HudAnchor.MIDDLE_RIGHT) offsetY = newBarY - midBarY;
                    else                                                     offsetY = screenH - barHeight - newBarY;
                }
                default ->
                {
                    // Also covers any constant not named in the other two cases; newBarX 100 gives
                    // offsetX 31.
                    offsetX = newBarX - midBarX;
                    if      (anchor == CombatConfig.HudAnchor.TOP_CENTER)    offsetY = newBarY;
                    else if (anchor == CombatConfig.HudAnchor.MIDDLE_CENTER) offsetY = newBarY - midBarY;
                    else                                                      offsetY = screenH - barHeight - newBarY;
                }
            }
            // No rebuild is scheduled; render reads the offsets every frame, so the preview
            // follows the drag.
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Same resolve and clamp as render, so a press hits the bar where it is drawn.
     */
    private int clampToScreenX(int screenW)
    {
        int px = CombatHudOverlay.resolveAnchorX(anchor, screenW, barWidth, offsetX);
        return Math.max(-barWidth, Math.min(screenW, px));
    }

    private int clampToScreenY(int screenH)
    {
        int py = CombatHudOverlay.resolveAnchorY(anchor, screenH, barHeight, offsetY);
        return Math.max(-barHeight, Math.min(screenH, py));
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean m_7043_() { return false; }
}
