package com.norvanix.life;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import standin.Launcher;

/** Starts the mod once per test run through the launcher, on a fresh world folder. */
public final class TestGame {
    public static final Path WORLD = Path.of("target", "test-world");

    private TestGame() {
    }

    public static synchronized Launcher game() {
        try {
            if (Files.exists(WORLD) && !Launcher.isStarted()) {
                try (Stream<Path> files = Files.walk(WORLD)) {
                    for (Path p : files.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(p);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Launcher.start(WORLD);
    }

    /**
     * The logged-in player, reset: empty inventory, no effects, full health and no invulnerable
     * time left from an earlier hit, at rest at 0.5 64 0.5.
     */
    public static ServerPlayer player() {
        ServerPlayer player = game().player;
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.m_21153_(player.m_21233_());
        player.f_19802_ = 0;
        player.m_6034_(0.5, 64, 0.5);
        player.m_20256_(Vec3.f_82478_);
        return player;
    }
}
