/*
 * Drives dodge, the fall skill check, mantling and crawling through key presses, placed blocks and
 * falls. It then asserts on the printed motion, pose, hurt and skill-check lines and on the server
 * and client capability, tracing cooldowns and stamina tick by tick.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Dodge, the fall skill check, mantle and crawl, through the keys of the console. */
class MovementTest {
    @Test
    void aDodgeDashesForwardWithIFramesAndACooldown() throws Exception {
        GameRun run = GameRun.play("hold minecraft:iron_sword", "press V", "tick", "status", "spawn zombie", "hit 1 5",
                "release V", "tick", "press V", "tick", "status");
        // A forward dodge shows as 2.2 of z motion.
        assertTrue(run.out.contains("[status] Player health 20.00/20.0 pos (0.50, 64.00, 0.50) motion (0.000, 0.000, 2.200)"));
        // The dodge costs 25, which leaves 75, plus one tick of regeneration.
        assertEquals(75 + 100f / 300, run.stamina(1), 1e-4);
        // The cooldown and the invincibility have each already counted down one tick.
        assertEquals(199, run.cap(1, true).get("DodgeCooldown").getAsInt());
        assertEquals(19, run.cap(1, true).get("InvincibilityTicks").getAsInt());
        // The hit lands during the invincibility ticks and does nothing.
        assertTrue(run.after("hit 1 5").contains("[hurt] Player takes no damage (mob_attack)"));
        assertEquals(1, run.cap(2, true).get("DodgeStreak").getAsInt());
        // The V press during the cooldown does not dodge again: two more ticks only count the
        // cooldown down to 197 and add two regeneration steps.
        assertEquals(197, run.cap(2, true).get("DodgeCooldown").getAsInt());
        assertEquals(75 + 3 * 100f / 300, run.stamina(2), 1e-4);
    }

    @Test
    void holdingSBackstepsAndAnEmptyHandCannotDodge() throws Exception {
        GameRun run = GameRun.play("hold minecraft:iron_sword", "press S", "press V", "tick", "status");
        // Holding S reverses the dash to -2.2.
        assertTrue(run.out.contains("motion (0.000, 0.000, -2.200)"));
        GameRun empty = GameRun.play("press V", "tick", "status");
        // With an empty hand, there is no cooldown and no stamina is spent.
        assertEquals(0, empty.cap(1, true).get("DodgeCooldown").getAsInt());
        assertEquals(100, empty.stamina(1));
    }

    @Test
    void vOnTheRedRingCancelsTheFallDamage() throws Exception {
        // A 20-block fall deals 17 here, and V is pressed after the ring turns red at tick 15.
        GameRun run = GameRun.play("hold minecraft:iron_sword", "fall 20", "land", "tick 15", "press V", "tick", "tick 10", "status");
        assertTrue(run.after("land").contains("[sound] f_12210_"));
        assertTrue(run.after("land").contains("[particles] dust(1.0, 1.0, 0.0) x12"));
        assertTrue(run.after("tick 15").contains("RED transition"));
        // The whole 17 is cancelled.
        assertTrue(run.out.contains("[fall-skillcheck] SUCCESS for player Player (canceled 17.0 fall damage, fall=20.0 blocks)"));
        assertFalse(run.out.contains("[hurt] Player takes 17"));
    }

    @Test
    void vOnTheYellowRingOrNoVTakesTheFallDamage() throws Exception {
        GameRun yellow = GameRun.play("hold minecraft:iron_sword", "fall 20", "land", "press V", "tick");
        // Pressing V right on landing hits the yellow ring and fails, so the 17 is taken, leaving
        // 3 of 20.
        assertTrue(yellow.after("tick").contains("FAIL (pressed V on YELLOW)"));
        assertTrue(yellow.after("tick").contains("[hurt] Player takes 17.00 (fall), health 3.00"));

        GameRun waited = GameRun.play("hold minecraft:iron_sword", "fall 20", "land", "tick 19", "tick");
        // Without V nothing is taken in the first 19 ticks, and the 20th tick applies the damage.
        assertFalse(waited.after("tick 19").contains("[hurt] Player takes 17"));
        assertTrue(waited.after("tick").contains("[hurt] Player takes 17.00 (fall)"));

        GameRun unarmed = GameRun.play("fall 20", "land");
        // Without a melee weapon, no check is offered and landing hurts at once.
        assertTrue(unarmed.after("land").contains("[hurt] Player takes 17.00 (fall)"));
    }

    @Test
    void mantlingClimbsTwoAndThreeBlockWallsWithACooldown() throws Exception {
        // Facing the blocks at z 1 puts a two-high wall right in front of the player.
        GameRun run = GameRun.play("tp 0.5 64 0.5 0", "setblock 0 64 1 stone", "setblock 0 65 1 stone", "screenshot " + "target/mantle.png",
                "press C", "tick", "status", "release C", "tick", "press C", "tick 50", "release C", "setblock 0 66 1 stone",
                "tick 50", "press C", "tick", "status");
        assertTrue(run.after("screenshot target/mantle.png").contains("[text] MANTLE ↑2"));
        // A two-block mantle costs 10, lifts at 0.65 with 0.15 forward, and gives 6 invincibility
        // ticks.
        assertEquals(90, run.stamina(1), 1e-4);
        assertTrue(run.out.contains("motion (0.000, 0.650, 0.150)"));
        assertEquals(6, run.cap(1, true).get("InvincibilityTicks").getAsInt());
        assertTrue(run.out.contains("has made the advancement [Mountain Goat]"));
        // after finds the first "tick 50", when C is held during the cooldown, and no mantle
        // starts.
        assertFalse(run.after("tick 50").contains("TRIGGER"));
        // The third block makes a three-high wall, with cost 20 and lift 0.8.
        assertTrue(run.out.contains("TRIGGER height=3 cost=20.0 vy=0.8"));
        assertEquals(1, run.cap(2, true).get("TotalThreeBlockMantles").getAsInt());
    }

    @Test
    void crawlingHoldsTheSwimmingPoseUntilThereIsRoomToStand() throws Exception {
        // B starts the crawl; SPACE under a block at y 65 keeps it, and SPACE with the block gone
        // stands the player up.
        GameRun run = GameRun.play("press B", "tick", "release B", "status", "setblock 0 65 0 stone", "press SPACE", "tick",
                "release SPACE", "tick", "status", "setblock 0 65 0 air", "press SPACE", "tick", "release SPACE", "tick", "status");
        assertTrue(run.out.contains("pose SWIMMING/SWIMMING | server {\"obbenix:combat\":{\"Stamina\":100.0,\"MaxStamina\":100.0,"));
        assertTrue(run.cap(1, true).get("IsCrawling").getAsBoolean() && run.cap(1, false).get("IsCrawling").getAsBoolean());
        assertTrue(run.cap(2, true).get("IsCrawling").getAsBoolean());
        assertFalse(run.cap(3, true).get("IsCrawling").getAsBoolean());
        // The third status line, after the block is removed, shows both sides standing.
        assertTrue(run.out.lines().filter(l -> l.startsWith("[status]")).skip(2).findFirst().orElseThrow().contains("pose STANDING/STANDING"));

        // Water at the player's position stops crawling from starting.
        GameRun water = GameRun.play("setblock 0 64 0 water", "press B", "tick", "status");
        assertFalse(water.cap(1, true).get("IsCrawling").getAsBoolean());
    }
}
