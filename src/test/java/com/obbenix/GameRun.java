package com.obbenix;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in game with the mod, as the README's start command does, in a fresh JVM and
 * game folder, and feeds it console lines.
 */
final class GameRun {
    final Path dir;
    final String out;

    private GameRun(Path dir, String out) {
        this.dir = dir;
        this.out = out;
    }

    /** The test class path: the mod, the stand-in host and the libraries. */
    static String classPath() {
        // Maven Surefire puts the test class path in this property when it forks; elsewhere the
        // JVM's own class path is used.
        return System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    }

    static GameRun play(String... lines) throws Exception {
        return play(Files.createTempDirectory("obbenix"), lines);
    }

    static GameRun play(Path dir, String... lines) throws Exception { return play(dir, () -> {}, lines); }

    /** At a "pause" line, waits until the game has read the line before it, then runs the pause. */
    static GameRun play(Path dir, Runnable pause, String... lines) throws Exception {
        // A separate process on the same JVM keeps the mod's static state from leaking between
        // runs.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath(), "standin.Game", dir.toString()).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is drained on its own thread so a full pipe never blocks the game.
        Thread reader = new Thread(() -> {
            try {
                game.getInputStream().transferTo(out);
            } catch (IOException ignored) {
                // The game has stopped.
            }
        });
        reader.start();
        // Closing stdin after the last line gives the game end of input.
        try (OutputStream in = game.getOutputStream()) {
            String previous = "";
            for (String line : lines) {
                if (line.equals("pause")) {
                    while (!out.toString(StandardCharsets.UTF_8).contains("> " + previous + "\n") && game.isAlive()) Thread.sleep(20);
                    pause.run();
                } else {
                    in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    in.flush();
                    previous = line;
                }
            }
        } catch (IOException stoppedEarly) {
            // The game quit before reading every line.
        }
        // After 60 seconds the game is killed; join then returns once its output closes, so out is
        // complete.
        if (!game.waitFor(60, TimeUnit.SECONDS)) game.destroyForcibly();
        reader.join();
        return new GameRun(dir, out.toString(StandardCharsets.UTF_8));
    }

    String config() throws IOException { return Files.readString(dir.resolve("config/obbenix-common.toml")); }

    /** The server's (or client's) combat capability at the n-th "status" line, from 1. */
    JsonObject cap(int status, boolean server) {
        // Status lines count from 1; asking past the last one throws.
        String line = out.lines().filter(l -> l.startsWith("[status] Player")).skip(status - 1).findFirst().orElseThrow();
        // Takes the JSON between "| server " (or "| client ") and the next " | ".
        String part = line.split(server ? "\\| server " : "\\| client ")[1].split(" \\| ")[0];
        return JsonParser.parseString(part).getAsJsonObject().getAsJsonObject("obbenix:combat");
    }

    float stamina(int status) { return cap(status, true).get("Stamina").getAsFloat(); }

    /** The output between the echo of the given console line (its first occurrence) and the next echo. */
    String after(String line) {
        int start = out.indexOf("> " + line + "\n");
        if (start < 0) throw new AssertionError("Line not run: " + line + "\n" + out);
        int end = out.indexOf("\n> ", start + 1);
        return out.substring(start, end < 0 ? out.length() : end);
    }
}
