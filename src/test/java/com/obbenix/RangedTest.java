/*
 * Checks how the bow, crossbow and trident use stamina, what happens when it runs out, and the use
 * cooldown that follows.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class RangedTest {
    @Test
    void aBowDrainsWithoutRegenAndAnEmptyDrawScattersTheNextArrow() throws Exception {
        GameRun run = GameRun.play("hold minecraft:bow", "press USE", "tick 10", "status", "tick 24", "release USE");
        // Drawing drains 3 per tick with no regeneration, so 10 ticks leave 70.
        assertEquals(70, run.stamina(1), 1e-4);
        Matcher arrow = Pattern.compile("\\[arrow] at \\((\\S+), \\S+, (\\S+)\\)").matcher(run.after("release USE"));
        assertTrue(arrow.find(), run.out);
        // The player stands at x 0.5, z 0.5, so the arrow's horizontal offset is measured from
        // there.
        double x = Double.parseDouble(arrow.group(1)) - 0.5, z = Double.parseDouble(arrow.group(2)) - 0.5;
        // The 34 ticks of drain empty the stamina, and the next arrow is placed 2.5 blocks off.
        assertEquals(2.5, Math.sqrt(x * x + z * z), 0.01);
        assertTrue(run.after("release USE").contains("[particles] f_123755_ x12"));
    }

    @Test
    void aCrossbowCostsTwelveAndWithoutThemWaitsThreeSeconds() throws Exception {
        GameRun run = GameRun.play("hold minecraft:crossbow", "press USE", "release USE", "status",
                "hold minecraft:bow", "press USE", "tick 30", "release USE", "hold minecraft:crossbow", "press USE", "status");
        assertEquals(88, run.stamina(1), 1e-4);
        assertTrue(run.out.contains("> press USE\n[use] cancelled"));
        // The 30-tick bow draw empties the stamina, so the crossbow is refused and a 60-tick wait
        // is set.
        assertEquals(60, run.cap(2, true).get("RangedUseCooldown").getAsInt());
    }

    @Test
    void aTridentIsReleasedAtZeroStamina() throws Exception {
        // 34 ticks at the same drain reach zero and the trident is let go, and a second press is
        // then cancelled.
        GameRun run = GameRun.play("hold minecraft:trident", "press USE", "tick 34", "status", "press USE");
        assertTrue(run.out.contains("use empty pose"));
        assertEquals(60, run.cap(1, true).get("RangedUseCooldown").getAsInt());
        assertTrue(run.out.contains("> press USE\n[use] using minecraft:trident") && run.out.contains("> press USE\n[use] cancelled"));
    }
}
