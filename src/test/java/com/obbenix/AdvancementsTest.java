/*
 * Checks that the advancement triggers in ModTriggers and the criteria in the advancement JSON
 * files match one to one, and that a trigger fired twice still grants its advancement once. The
 * first test reads the resource folder and the class fields, and the second reads the console
 * output of one game run.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import com.obbenix.advancement.ModTriggers;
import com.obbenix.advancement.SimpleModTrigger;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.junit.jupiter.api.Test;

class AdvancementsTest {
    @Test
    void everyTriggerReachesExactlyOneAdvancementFile() throws Exception {
        List<String> criteria = new ArrayList<>();
        // File needs a file: URI, so the folder must be a plain directory on the test class path,
        // and listFiles reads only its top level.
        File folder = new File(Objects.requireNonNull(getClass().getResource("/data/obbenix/advancements")).toURI());
        for (File file : Objects.requireNonNull(folder.listFiles()))
            JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject().getAsJsonObject("criteria").entrySet()
                    .forEach(c -> criteria.add(c.getValue().getAsJsonObject().get("trigger").getAsString()));
        List<String> triggers = new ArrayList<>();
        // field.get(null) expects every public field to be static, and fields holding anything but
        // a SimpleModTrigger are skipped.
        for (Field field : ModTriggers.class.getFields())
            if (field.get(null) instanceof SimpleModTrigger trigger) triggers.add(trigger.m_7295_().toString());
        assertEquals(35, triggers.size());
        for (String trigger : triggers) assertEquals(1, criteria.stream().filter(trigger::equals).count(), trigger);
        // Each of the 35 triggers already used one criterion, so a total of 35 means no criterion
        // names a trigger outside ModTriggers.
        assertEquals(35, criteria.size());
    }

    @Test
    void aTriggerFiredTwiceGrantsOnce() throws Exception {
        // Seven ticks outlast the parry window and 300 outlast the cooldown, so the second press
        // opens a fresh window and fires the trigger again.
        GameRun run = GameRun.play("hold minecraft:iron_sword", "press R", "tick 7", "release R", "tick 300", "press R", "tick 8");
        assertEquals(2, run.out.lines().filter(l -> l.startsWith("[sound] f_12317_")).count());
        assertEquals(1, run.out.lines().filter(l -> l.contains("[Phantom Parry]")).count());
    }
}
