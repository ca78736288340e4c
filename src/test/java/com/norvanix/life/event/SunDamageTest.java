package com.norvanix.life.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvanix.life.Config;
import com.norvanix.life.TestGame;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 21: undead already burning in daylight take 17% of their max health every 10 ticks (config switch). */
class SunDamageTest {
    private final Launcher game = TestGame.game();
    private final ServerLevel level = game.server.m_129783_();
    private final long dayTime = level.m_46468_();
    private Zombie zombie;

    @AfterEach
    void cleanUp() {
        zombie.m_146870_();
        level.setDayTime(dayTime);
        setSunDamage(true);
    }

    /** Changes the switch in life-common.toml and reloads it, as an edit of the file does. */
    private void setSunDamage(boolean on) {
        Config.UNDEAD_SUN_DAMAGE.set(on);
        Config.UNDEAD_SUN_DAMAGE.save();
        ModConfig common = game.context.getConfigs().stream()
                .filter(c -> c.getFileName().equals("life-common.toml")).findFirst().orElseThrow();
        common.reload(game.world.resolve("config"));
    }

    /** A zombie set on fire (as sunlight does) at the given time of day, after one game tick. */
    private float burningZombieAfterOneTick(long time) {
        level.setDayTime(time);
        zombie = EntityType.ZOMBIE.m_20615_(level);
        zombie.m_6034_(4200.5, 64, 0.5);
        level.m_7967_(zombie);
        zombie.m_20254_(8);
        game.server.tick();
        return zombie.m_21223_();
    }

    @Test
    void burningZombieInDaylightTakesExtraSunDamage() {
        assertEquals(20 - 20 * 0.17F, burningZombieAfterOneTick(6000), 1e-4);
    }

    @Test
    void atNightOrWithTheSwitchOffOnlyTheFireHurts() {
        assertEquals(19.0F, burningZombieAfterOneTick(18000), 1e-4);
        zombie.m_146870_();
        setSunDamage(false);
        assertEquals(false, Config.undeadSunDamage);
        assertEquals(19.0F, burningZombieAfterOneTick(6000), 1e-4);
    }
}
