/*
 * Checks that the combat capability, with its stamina, counters and granted-advancement flags,
 * survives a relog, a game restart in the same folder and a death followed by a respawn.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

class SavingTest {
    /**
     * A perfect parry on a zombie, which gives one parry and the First Blood flag.
     */
    private static final String[] PARRY = {"hold minecraft:iron_sword", "press R", "tick", "release R", "spawn zombie 50", "hit 1 6"};

    @Test
    void relogAndRestartKeepStaminaCountersAndFlags() throws Exception {
        GameRun run = GameRun.play(concat(PARRY, "status", "relog", "status"));
        JsonObject before = run.cap(1, true);
        assertEquals(before, run.cap(2, true));
        assertEquals(1, before.get("TotalParries").getAsInt());
        assertTrue(before.get("FirstBloodGranted").getAsBoolean());

        GameRun restarted = GameRun.play(run.dir, "status");
        assertEquals(before, restarted.cap(1, true));
        // The saved flag keeps First Blood from being announced again.
        assertFalse(restarted.out.contains("[First Blood]"));
    }

    @Test
    void aRespawnedPlayerKeepsTheFlagsAndStandsUp() throws Exception {
        // The player crawls, then takes a 30-block fall empty-handed, which skips the fall check
        // and kills.
        GameRun run = GameRun.play(concat(PARRY, "press B", "tick", "release B", "tick", "hold empty", "fall 30", "land",
                "respawn", "tick", "status"));
        JsonObject cap = run.cap(1, true);
        assertTrue(cap.get("FirstBloodGranted").getAsBoolean());
        assertEquals(1, cap.get("TotalParries").getAsInt());
        assertFalse(cap.get("IsCrawling").getAsBoolean());
        assertTrue(run.out.contains("[hurt] Player takes 27.00 (fall), health 0.00/20.0 - dead"));
        assertTrue(run.out.contains("[status] Player health 20.00/20.0") && run.out.contains("pose STANDING/STANDING"));
    }

    /**
     * Appends then after first in a new array, to feed GameRun.play's varargs.
     */
    private static String[] concat(String[] first, String... then) {
        String[] all = java.util.Arrays.copyOf(first, first.length + then.length);
        System.arraycopy(then, 0, all, first.length, then.length);
        return all;
    }
}
