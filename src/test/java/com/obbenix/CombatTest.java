/*
 * Plays short console scripts against a fresh game and asserts on the printed hurt, effect and
 * advancement lines and on the combat capability dumped by each "status" line, for both the server
 * and the client copy. Stamina values are traced tick by tick from the costs and a regeneration of
 * max/300 per tick.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Stamina, parry, block, melee and riposte, through the keys and the mobs of the console. */
class CombatTest {
    @Test
    void staminaRegeneratesAndTheClientCopyIsSyncedEveryFiveTicks() throws Exception {
        GameRun run = GameRun.play("hold minecraft:crossbow", "press USE", "release USE", "tick", "status", "tick 3", "status", "tick", "status");
        // Crossbow use costs 12, which leaves 88, plus one tick of regeneration at 100/300.
        assertEquals(88 + 100f / 300, run.stamina(1), 1e-4);
        // One tick in, the client copy is not yet synced and still shows the full 100.
        assertEquals(100, run.cap(1, false).get("Stamina").getAsFloat(), 1e-4);
        assertEquals(88 + 4 * 100f / 300, run.stamina(2), 1e-4);
        assertEquals(100, run.cap(2, false).get("Stamina").getAsFloat(), 1e-4);
        // The fifth tick syncs the client, which now shows five ticks of regeneration.
        assertEquals(88 + 5 * 100f / 300, run.cap(3, false).get("Stamina").getAsFloat(), 1e-4);
    }

    @Test
    void maxStaminaComesFromTheConfig() throws Exception {
        Path dir = GameRun.play("quit").dir;
        Path file = dir.resolve("config/obbenix-common.toml");
        // The first run only creates the config, and the second run in the same folder reads the
        // edited maximum.
        Files.writeString(file, Files.readString(file).replace("maxStamina = 100.0", "maxStamina = 150.0"));
        GameRun run = GameRun.play(dir, "tick 5", "status");
        assertEquals(150, run.cap(1, true).get("MaxStamina").getAsFloat());
        // This expects 102: the starting 100 plus four regeneration steps of 150/300 = 0.5 within
        // the five ticks.
        assertEquals(100 + 4 * 150f / 300, run.stamina(1), 1e-4);
        assertEquals(150, run.cap(1, false).get("MaxStamina").getAsFloat());
        assertEquals(run.stamina(1), run.cap(1, false).get("Stamina").getAsFloat());
    }

    @Test
    void aPerfectParryNegatesTheHitAndCountersInFull() throws Exception {
        // One tick after pressing R, the hit lands early in the window, which counts as perfect.
        GameRun run = GameRun.play("hold minecraft:iron_sword", "press R", "tick", "spawn zombie", "hit 1 6", "status");
        String hit = run.after("hit 1 6");
        assertTrue(hit.contains("[hurt] zombie takes 6.00 (player_attack)"));
        assertTrue(hit.contains("[hurt] Player takes no damage (mob_attack)"));
        assertTrue(hit.contains("[effect] Player gets speed 1 for 60 ticks"));
        assertTrue(hit.contains("has made the advancement [First Blood]"));
        JsonObject cap = run.cap(1, true);
        assertEquals(88, cap.get("Stamina").getAsFloat(), 1e-4);
        // A perfect parry opens a 20-tick riposte and sets no cooldown, unlike the late parry
        // below.
        assertEquals(20, cap.get("RiposteTicks").getAsInt());
        assertEquals(0, cap.get("ParryCooldown").getAsInt());
    }

    @Test
    void aLateParryCountersHalfAndCoolsDown() throws Exception {
        // Four ticks into the window is late, so half of the 6 damage, 3.00, goes back to the
        // zombie.
        GameRun run = GameRun.play("hold minecraft:iron_sword", "press R", "tick 4", "spawn zombie", "hit 1 6", "status");
        assertTrue(run.after("hit 1 6").contains("[hurt] zombie takes 3.00"));
        assertEquals(60, run.cap(1, true).get("ParryCooldown").getAsInt());
        assertEquals(0, run.cap(1, true).get("RiposteTicks").getAsInt());
    }

    @Test
    void aParryThatIsNeverHitLocksParryAndCountsAsPhantom() throws Exception {
        // Seven ticks outlast the window with no hit, which starts the parry cooldown, and the
        // first status already shows it at 298.
        GameRun run = GameRun.play("hold minecraft:iron_sword", "press R", "tick 7", "status", "release R", "tick", "press R", "tick", "status");
        assertEquals(298, run.cap(1, true).get("ParryCooldown").getAsInt());
        assertTrue(run.after("tick 7").contains("has made the advancement [Phantom Parry]"));
        // Two more ticks bring it to 296, and the R press during the cooldown opens no window.
        assertEquals(296, run.cap(2, true).get("ParryCooldown").getAsInt());
        assertEquals(0, run.cap(2, true).get("ParryTicks").getAsInt());
    }

    @Test
    void parryNeedsAMeleeWeapon() throws Exception {
        // With an empty hand, R opens no parry and costs no stamina.
        GameRun run = GameRun.play("press R", "tick", "status");
        assertEquals(0, run.cap(1, true).get("ParryTicks").getAsInt());
        assertEquals(100, run.stamina(1));
    }

    @Test
    void blockingHalvesHitsAndCompensatesZombies() throws Exception {
        GameRun run = GameRun.play("press SHIFT", "tick", "spawn zombie", "spawn skeleton", "hit 1 10", "status",
                "hit 2 10", "release SHIFT", "tick", "status", "tick", "status");
        // A blocked zombie hit is divided by 1.5 and then halved: 10 / 1.5 / 2 = 3.33.
        assertTrue(run.after("hit 1 10").contains("[hurt] Player takes 3.33 (mob_attack)"));
        // Stamina loses one tick of block drain, 0.3, plus half the damage taken, 3.33 / 2.
        assertEquals(100 - 0.3f - 10f / 1.5f / 2 / 2, run.stamina(1), 1e-4);
        // The skeleton's hit is only halved: 10 / 2 = 5.00.
        assertTrue(run.after("hit 2 10").contains("[hurt] Player takes 5.00 (mob_attack)"));
        assertFalse(run.cap(2, true).get("IsBlocking").getAsBoolean());
        // After the block is released, a tick regenerates 100/300 again instead of draining.
        assertEquals(run.stamina(2) + 100f / 300, run.stamina(3), 1e-4);
    }

    @Test
    void blockingDrainsEveryTickAndStopsWhenStaminaRunsOut() throws Exception {
        GameRun run = GameRun.play("press SHIFT", "tick 10", "status", "tick 330", "status");
        // Ten ticks at 0.3 each leave 97.
        assertEquals(100 - 10 * 0.3f, run.stamina(1), 1e-3);
        // 97 / 0.3 is about 323 ticks, so the 330 ticks empty the stamina and the block ends.
        assertFalse(run.cap(2, true).get("IsBlocking").getAsBoolean());
    }

    @Test
    void meleeCostsASwingAndAHitAndARiposteHitsHarder() throws Exception {
        GameRun run = GameRun.play("spawn zombie 50", "hold minecraft:iron_sword", "tick", "attack 1 5", "status",
                "hold empty", "tick", "attack 1 5.0", "status");
        // With the sword, the swing costs 2 and the hit costs 7, with no regenerating tick in
        // between.
        assertEquals(100 - 2 - 7, run.stamina(1), 1e-4);
        // Bare-handed after one regenerating tick, the swing still costs 2 but the hit costs 1.
        assertEquals(100 - 2 - 7 + 100f / 300 - 2 - 1, run.stamina(2), 1e-4);

        // The perfect parry leaves a riposte open for the attack that follows it.
        GameRun riposte = GameRun.play("spawn zombie 50", "hold minecraft:iron_sword", "press R", "tick", "hit 1 6", "attack 1 4", "status");
        String hit = riposte.after("attack 1 4");
        // The riposte raises the 4 damage to 7.00 and slows the zombie.
        assertTrue(hit.contains("[hurt] zombie takes 7.00 (player_attack)"));
        assertTrue(hit.contains("[effect] zombie gets slowness 3 for 40 ticks"));
        // The riposte is used up by that hit.
        assertEquals(0, riposte.cap(1, true).get("RiposteTicks").getAsInt());
    }
}
