package com.norvanix.life;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import standin.Launcher;

/** Starts the mod once per test run through the launcher, on a fresh world folder. */
public final class TestGame {
    public static final Path WORLD = Path.of("target", "test-world");
    private static final List<LivingEntity> SPAWNED = new ArrayList<>();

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
     * time left from an earlier hit, at rest at 0.5 64 0.5; the mobs spawn() made are removed.
     */
    public static ServerPlayer player() {
        SPAWNED.forEach(LivingEntity::m_146870_);
        SPAWNED.clear();
        ServerPlayer player = game().player;
        player.m_150109_().m_6211_();
        player.m_21219_();
        player.m_21153_(player.m_21233_());
        player.f_19802_ = 0;
        player.m_6034_(0.5, 64, 0.5);
        player.m_20256_(Vec3.f_82478_);
        return player;
    }

    /** A mob of the type spawned dz blocks south (+z) of the player, facing south. */
    public static <T extends LivingEntity> T spawn(EntityType<T> type, ServerPlayer player, double dz) {
        T mob = type.m_20615_(player.m_9236_());
        mob.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_() + dz, 0, 0);
        player.m_9236_().m_7967_(mob);
        SPAWNED.add(mob);
        return mob;
    }

    /** Holds use of the main-hand item for the given ticks as the game does, then lets go. */
    public static void charge(ServerPlayer player, int ticks) {
        player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < ticks; i++) game().server.tick();
        player.m_21253_();
    }

    /**
     * An attack as the game makes it: AttackEntityEvent; unless cancelled, the hurt with the player's
     * attack damage (after the target's invulnerable time), then the weapon's hurtEnemy with the
     * level's random seeded.
     */
    public static void attack(ServerPlayer player, LivingEntity target, long seed) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return;
        target.f_19802_ = 0;
        target.m_6469_(player.m_269291_().m_269075_(player), (float) player.m_21133_(Attributes.f_22281_));
        player.m_9236_().f_46441_.m_188584_(seed);
        ItemStack weapon = player.m_21205_();
        weapon.m_41720_().m_7579_(weapon, target, player);
    }
}
