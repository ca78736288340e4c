package com.norvanix.life;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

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
}
