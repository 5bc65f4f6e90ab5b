package com.galtefen;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.StandInHost;

/** Test helper: the mod loaded once on the stand-in host, a fresh server per test. */
public final class TestGame {
    private TestGame() {}

    public static StandInHost start(Path gameDir) throws Exception {
        StandInHost host = StandInHost.load();
        host.startServer(gameDir);
        return host;
    }

    /** Writes a set-recipe file into {@code config/galtefen/set_recipes/<sub>/}. */
    public static void setRecipe(Path gameDir, String sub, String file, String json) throws Exception {
        Path dir = gameDir.resolve("config/galtefen/set_recipes").resolve(sub);
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(file), json);
    }
}
