/*
 * Checks that the mod's common and client config files stay in step with the static fields of
 * Config and ClientConfig. withCommon rewrites chosen lines of the common file on disk, reloads
 * it, runs a check and always restores the file. The client test changes the editor values through
 * ClientConfig, saves them, reads the file, then reloads it into the fields.
 */
package com.norvanix.life.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.ClientConfig;
import com.norvanix.life.Config;
import com.norvanix.life.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 2: the common config reaches Config on a reload; the client config is set and saved. */
class ConfigTest {
    private static ModConfig config(Launcher game, ModConfig.Type type) {
        // Returns the first registered config of the given type. orElseThrow throws
        // NoSuchElementException if there is none.
        return game.context.getConfigs().stream().filter(c -> c.getType() == type).findFirst().orElseThrow();
    }

    /** Writes the given key = value lines into the common file, reloads it, runs the check, then puts the file back. */
    private static void withCommon(String[] lines, Runnable check) throws IOException {
        Launcher game = TestGame.game();
        Path dir = game.world.resolve("config");
        ModConfig common = config(game, ModConfig.Type.COMMON);
        Path file = dir.resolve(common.getFileName());
        String original = Files.readString(file);
        String text = original;
        for (String line : lines) {
            // The key is the text before the first space, and (?m) makes ^ and $ match at each
            // line. For "experienceKeepPercent = 0.5", that whole line is replaced. A key with no
            // matching line leaves the text unchanged. Keys go unquoted into the pattern and lines
            // into the replacement, where regex characters or $ would be read specially.
            text = text.replaceAll("(?m)^" + line.split(" ")[0] + " = .*$", line);
        }
        Files.writeString(file, text);
        // The finally block writes the saved text back and reloads it even when the check throws,
        // so a failed assertion does not leave the changed values in place.
        try {
            common.reload(dir);
            check.run();
        } finally {
            Files.writeString(file, original);
            common.reload(dir);
        }
    }

    @Test
    void changedCommonFileReachesConfigOnReload() throws IOException {
        withCommon(new String[] {"undeadSunDamage = false", "experienceKeepPercent = 0.5", "bossHealthThreshold = 250.0"}, () -> {
            assertFalse(Config.undeadSunDamage);
            assertEquals(0.5, Config.experienceKeepPercent, 1e-9);
            assertEquals(250.0, Config.bossHealthThreshold, 1e-9);
            // keepHotbarOnDeath is not among the rewritten lines and keeps its value, so only the
            // named keys change.
            assertTrue(Config.keepHotbarOnDeath);
        });
        // After the restore, the values from the original file are back: true and 0.65.
        assertTrue(Config.undeadSunDamage);
        assertEquals(0.65, Config.experienceKeepPercent, 1e-9);
    }

    @Test
    void clientEditorScaleAndOffsetAreSavedAndReloaded() throws IOException {
        Launcher game = TestGame.game();
        Path dir = game.world.resolve("config");
        ModConfig client = config(game, ModConfig.Type.CLIENT);
        // The current values are kept so that the finally block can set and save them again,
        // returning the file to how it was.
        double scale = ClientConfig.editorScale;
        int x = ClientConfig.editorOffsetX;
        int y = ClientConfig.editorOffsetY;
        try {
            ClientConfig.setScale(1.5);
            ClientConfig.setOffset(12, -7);
            ClientConfig.save();
            String text = Files.readString(dir.resolve(client.getFileName()));
            assertTrue(text.contains("editorScale = 1.5"), text);
            assertTrue(text.contains("editorOffsetX = 12"), text);
            assertTrue(text.contains("editorOffsetY = -7"), text);

            // The field is moved away from 1.5 first, so reading 1.5 after the reload shows the
            // value came from the file.
            ClientConfig.editorScale = 1.0;
            client.reload(dir);
            assertEquals(1.5, ClientConfig.editorScale, 1e-9);
            assertEquals(-7, ClientConfig.editorOffsetY);
        } finally {
            ClientConfig.setScale(scale);
            ClientConfig.setOffset(x, y);
            ClientConfig.save();
        }
    }
}
