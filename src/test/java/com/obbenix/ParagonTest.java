/*
 * Checks the /obbenix paragon command from a player and from the console, and the effects of
 * holding the reward totem in the offhand.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ParagonTest {
    @Test
    void theParagonCodeRewardsAPlayerOnce() throws Exception {
        GameRun run = GameRun.play("/obbenix paragon WRONG", "/obbenix paragon BETHEMINEPARAGON", "/obbenix paragon \"BETHEMINEPARAGON\"",
                "console obbenix paragon BETHEMINEPARAGON", "console obbenix paragon nope");
        assertTrue(run.after("/obbenix paragon WRONG").contains("[chat] {red} Incorrect code."));
        String unlocked = run.after("/obbenix paragon BETHEMINEPARAGON");
        assertTrue(unlocked.contains("[chat] Player has made the advancement [PARAGON]"));
        assertTrue(unlocked.contains("[inventory] Player gets obbenix:paragon_totem"));
        assertTrue(unlocked.contains("[chat] {gold bold} Player has unlocked PARAGON!"));
        // The quoted code is accepted as the same code and finds PARAGON already unlocked.
        assertTrue(run.after("/obbenix paragon \"BETHEMINEPARAGON\"").contains("[chat] {yellow} You have already unlocked PARAGON."));
        assertTrue(run.after("console obbenix paragon BETHEMINEPARAGON").contains("[console] {red} This command can only be used by players."));
        // From the console, a wrong code is reported as incorrect while the right one is refused
        // for not being a player, so the code is compared before the sender is checked.
        assertTrue(run.after("console obbenix paragon nope").contains("[console] {red} Incorrect code."));
    }

    @Test
    void theTotemInTheOffhandDoublesHealthAndTriplesCooldownSpeed() throws Exception {
        GameRun run = GameRun.play("offhand obbenix:paragon_totem", "hold minecraft:iron_sword", "press V", "tick", "status",
                "tick 23999", "offhand empty", "status");
        assertTrue(run.out.contains("[status] Player health 20.00/40.0"));
        // One tick counts the dodge cooldown down by 3 instead of 1.
        assertEquals(197, run.cap(1, true).get("DodgeCooldown").getAsInt());
        // Totem Trust comes after 24000 ticks of holding: the first tick plus 23999.
        assertTrue(run.after("tick 23999").contains("has made the advancement [Totem Trust]"));
        // Removing the totem puts max health back to 20.
        assertTrue(run.out.contains("[status] Player health 20.00/20.0"));
    }
}
