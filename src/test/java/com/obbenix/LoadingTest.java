/*
 * Checks what starting the game sets up: the written config, triggers, item, network channel,
 * command, key mappings and advancements, plus the controls tutorial on join. It also checks how
 * the config treats a stale fall window and an out-of-range value. One test constructs the mod in
 * a class loader that refuses client classes, as a dedicated server would.
 */
package com.obbenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void startWritesTheConfigAndRegistersEveryPart() throws Exception {
        GameRun run = GameRun.play("quit");
        for (String section : new String[] {"Parry", "Attack", "Ranged", "Block", "ParryCounter", "Movement", "Dodge", "Riposte", "Stamina", "Hud"})
            assertTrue(run.config().contains("[" + section + "]"), section);
        // Each value is written with its comment line above it and a tab indent.
        assertTrue(run.config().contains("#Total ticks a parry stays active after pressing parry\n\tparryWindowTicks = 6"));
        assertTrue(run.out.contains("ObbeNix registered 35 advancement triggers"));
        assertTrue(run.out.contains("Registered item obbenix:paragon_totem"));
        assertTrue(run.out.contains("Network channel obbenix:main with 9 messages"));
        assertTrue(run.out.contains("Command /obbenix [hud, paragon]"));
        for (String key : new String[] {"parry (key R", "dodge (key V", "mantle (key C", "crawl (key B"})
            assertTrue(run.out.contains("Key mapping key.obbenix." + key + ", category.obbenix.combat)"), key);
        assertTrue(run.out.contains("Loaded 35 advancements"));
    }

    /** A dedicated server has no client classes: constructing the mod there must not load one. */
    @Test
    void aDedicatedServerConstructsTheModWithoutClientClasses() throws Exception {
        // The mod, the host and the libraries are loaded again from the test class path into a
        // separate loader.
        String[] paths = GameRun.classPath().split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) urls[i] = Path.of(paths[i]).toUri().toURL();
        // Parenting on the platform loader keeps the test's own copies out, so every class below
        // comes from this loader and passes the client filter.
        try (URLClassLoader server = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // Any attempt to load a client class fails here, which makes constructing the mod
                // throw and the test fail.
                if (name.startsWith("net.minecraft.client.")) throw new ClassNotFoundException(name);
                return super.findClass(name);
            }
        }) {
            // These classes are distinct from the test's own, so all the work is done by
            // reflection.
            Object dedicatedServer = server.loadClass("net.minecraftforge.api.distmarker.Dist").getField("DEDICATED_SERVER").get(null);
            // The dist is set before the contexts and the mod are constructed, so the mod sees a
            // dedicated server while it is built.
            server.loadClass("net.minecraftforge.fml.loading.FMLEnvironment").getField("dist").set(null, dedicatedServer);
            server.loadClass("net.minecraftforge.fml.ModLoadingContext").getConstructor(String.class).newInstance("obbenix");
            Class<?> bus = server.loadClass("net.minecraftforge.eventbus.api.IEventBus");
            // A fresh bus from IEventBus.create backs the mod loading context.
            server.loadClass("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext").getConstructor(bus).newInstance(bus.getMethod("create").invoke(null));
            server.loadClass("com.obbenix.ObbeNix").getConstructor().newInstance();
        }
    }

    @Test
    void joiningShowsTheControlsTutorial() throws Exception {
        GameRun run = GameRun.play("quit");
        assertTrue(run.out.contains("[chat] \n[ObbeNix] Combat Controls:\n Shift (held) - Block"));
    }

    @Test
    void anOldFallWindowIsMigratedOnStartAndOnReload() throws Exception {
        // The first run writes the defaults, and lower then puts the window back to 0.5.
        Path dir = GameRun.play("quit").dir;
        Path file = dir.resolve("config/obbenix-common.toml");
        lower(file);
        GameRun started = GameRun.play(dir, "quit");
        assertTrue(started.out.contains("Migrated fallDamageWindowSeconds: 0.5 -> 1.0"));
        assertTrue(started.config().contains("fallDamageWindowSeconds = 1.0"));

        // pause waits for the echo of "tick", so the game is running when the file is lowered and
        // the reload reads the change.
        GameRun reloaded = GameRun.play(dir, () -> lower(file), "tick", "pause", "reload");
        assertTrue(reloaded.after("reload").contains("Migrated fallDamageWindowSeconds: 0.5 -> 1.0"));
        assertTrue(reloaded.config().contains("fallDamageWindowSeconds = 1.0"));

        // 2.5 is left as it is, with no migration line and the value kept.
        Files.writeString(file, Files.readString(file).replace("fallDamageWindowSeconds = 1.0", "fallDamageWindowSeconds = 2.5"));
        GameRun kept = GameRun.play(dir, "quit");
        assertTrue(!kept.out.contains("Migrated") && kept.config().contains("fallDamageWindowSeconds = 2.5"));
    }

    /**
     * It is wrapped as unchecked because the pause Runnable cannot throw IOException.
     */
    private static void lower(Path file) {
        try {
            Files.writeString(file, Files.readString(file).replace("fallDamageWindowSeconds = 1.0", "fallDamageWindowSeconds = 0.5"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    void anOutOfRangeValueIsPutBackToItsDefault() throws Exception {
        Path dir = GameRun.play("quit").dir;
        Path file = dir.resolve("config/obbenix-common.toml");
        // 99 is out of range, so loading resets it to 6.
        Files.writeString(file, Files.readString(file).replace("parryWindowTicks = 6", "parryWindowTicks = 99"));
        GameRun run = GameRun.play(dir, "hold minecraft:iron_sword", "press R", "tick 6", "status");
        assertTrue(run.config().contains("parryWindowTicks = 6"));
        // A cooldown of 299 after six ticks is one tick ahead of the 298 seen after seven ticks in
        // the phantom parry test, so the window closed after 6 ticks, not 99.
        assertEquals(0, run.cap(1, true).get("ParryTicks").getAsInt());
        assertEquals(299, run.cap(1, true).get("ParryCooldown").getAsInt());
    }
}
