/*
 * Checks pixels of screenshots of the game window and the printed [text] lines, first for the
 * default stamina bar, then for a bar moved and resized through the config file, then for the
 * settings screen opened by /obbenix hud. Expected pixel positions follow from the 427-wide,
 * 240-high scaled window.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/** The HUD overlay and its settings screen, on the 427 x 240 gui-scaled stand-in window. */
class HudTest {
    /**
     * Screenshots are written into the run's folder, so the names resolve against run.dir.
     */
    private static BufferedImage image(GameRun run, String name) throws Exception {
        return ImageIO.read(run.dir.resolve(name).toFile());
    }

    @Test
    void theStaminaBarIsCentredAboveTheHotbarAndColouredByState() throws Exception {
        Path dir = Files.createTempDirectory("obbenix");
        GameRun run = GameRun.play(dir, "hold minecraft:iron_sword", "screenshot " + dir.resolve("full.png"), "press SHIFT", "tick 5",
                "screenshot " + dir.resolve("block.png"), "release SHIFT", "tick 5", "press V", "tick", "screenshot " + dir.resolve("dodge.png"));
        BufferedImage full = image(run, "full.png");
        // The default bar is 182 wide and centred: (427 - 182) / 2 = 122.5, so the fill runs from
        // x 122 to 303 and the dark border sits one pixel outside, at 121 and 304.
        assertEquals(0xFF101010, full.getRGB(121, 124));
        assertEquals(0xFFFFFFFF, full.getRGB(122, 127));
        assertEquals(0xFFFFFFFF, full.getRGB(303, 129));
        assertEquals(0xFF101010, full.getRGB(304, 130));
        BufferedImage block = image(run, "block.png");
        assertEquals(0xFF4D99FF, block.getRGB(150, 129));
        // Five ticks of block drain leave the right end of the bar empty.
        assertEquals(0xFF303030, block.getRGB(303, 129));
        assertTrue(run.out.contains("[text] BLOCK"));
        assertEquals(0xFF66FF99, image(run, "dodge.png").getRGB(150, 129));
        // The dodge state text and its 10 s cooldown line are printed right after this screenshot.
        assertTrue(run.after("screenshot " + dir.resolve("dodge.png")).contains("[text] DODGE\n[text] Dodge: 10s"));
    }

    @Test
    void theHudSettingsMoveAndSizeTheBar() throws Exception {
        Path dir = GameRun.play("quit").dir;
        Path file = dir.resolve("config/obbenix-common.toml");
        Files.writeString(file, Files.readString(file).replace("anchor = \"BOTTOM_CENTER\"", "anchor = \"TOP_LEFT\"")
                .replace("offsetX = 0", "offsetX = 10").replace("offsetY = 110", "offsetY = 20")
                .replace("barWidth = 182", "barWidth = 100").replace("barHeight = 5", "barHeight = 10")
                .replace("showStatusText = true", "showStatusText = false"));
        GameRun run = GameRun.play(dir, "hold minecraft:iron_sword", "press SHIFT", "tick 5", "screenshot " + dir.resolve("hud.png"));
        BufferedImage hud = image(run, "hud.png");
        // TOP_LEFT with offsets 10 and 20 and a height of 10 puts the fill at x 10 and rows 20 to
        // 29, and 110, 30 is the border corner just past it.
        assertEquals(0xFF4D99FF, hud.getRGB(10, 29));
        assertEquals(0xFF101010, hud.getRGB(110, 30));
        // showStatusText = false drops the state text.
        assertTrue(!run.out.contains("[text] BLOCK"));
    }

    @Test
    void theSettingsScreenEditsSavesAndCancels() throws Exception {
        Path dir = Files.createTempDirectory("obbenix");
        // The clicks and the 100-pixel upward drag leave barWidth 192 and offsetY 210 once saved;
        // the second visit turns the bar off and then cancels.
        GameRun run = GameRun.play(dir, "/obbenix hud", "screenshot " + dir.resolve("screen.png"), "click 300 155",
                "drag 200 127 200 27", "click 320 215", "screenshot " + dir.resolve("after.png"),
                "/obbenix hud", "click 100 59", "screenshot " + dir.resolve("off.png"), "click 200 215", "console obbenix hud");
        assertTrue(run.after("screenshot " + dir.resolve("screen.png")).contains("[text] Width: 182"));
        String config = run.config();
        assertTrue(config.contains("barWidth = 192") && config.contains("offsetY = 210"), config);
        BufferedImage after = image(run, "after.png");
        // A bar 192 wide and centred gives (427 - 192) / 2 = 117.5, so it spans columns 117 to
        // 308.
        assertEquals(0xFFFFFFFF, after.getRGB(117, 26));
        assertEquals(0xFFFFFFFF, after.getRGB(308, 26));
        assertTrue(run.after("screenshot " + dir.resolve("off.png")).contains("[text] Stamina Bar: OFF"));
        // The config was read after the whole run, so enabled = true shows the cancelled OFF
        // toggle was never written.
        assertTrue(config.contains("enabled = true"));
        assertTrue(run.after("console obbenix hud").contains("[console] {red} The HUD config screen can only be opened by a player."));
    }
}
