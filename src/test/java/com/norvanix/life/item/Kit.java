package com.norvanix.life.item;

import com.norvanix.life.TestGame;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import top.theillusivec4.curios.api.CuriosApi;

/** Shared set-up for the item tests: their corner of the world is x 3000..3400, z 0..400. */
final class Kit {
    private Kit() {
    }

    static ServerLevel level() {
        return TestGame.game().server.m_129783_();
    }

    /** The reset player, standing at (x, 64, z) looking along +x, with empty curio slots. */
    static ServerPlayer player(double x, double z) {
        ServerPlayer player = reset();
        player.m_6034_(x, 64, z);
        player.m_146922_(-90);
        return player;
    }

    /** The reset player at the start position, facing +z, out of creative, with empty curio slots. */
    static ServerPlayer reset() {
        ServerPlayer player = TestGame.player();
        player.m_146922_(0);
        player.m_146926_(0);
        player.m_20260_(false);
        player.setCreative(false);
        player.m_36335_().m_41527_(ModItems.PURPURITE_GEM.get());
        clearCurios(player);
        return player;
    }

    static void clearCurios(Player player) {
        CuriosApi.getCuriosInventory(player).ifPresent(h -> h.getCurios().values().forEach(s -> {
            for (int i = 0; i < s.getSlots(); i++) {
                s.getStacks().setStackInSlot(i, ItemStack.f_41583_);
            }
        }));
    }

    static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level());
        entity.m_6034_(x, y, z);
        level().m_7967_(entity);
        return entity;
    }

    /** Removes every entity but players from the item tests' corner. */
    static void clearArea() {
        for (Entity e : level().m_6249_(null, new AABB(2990, -64, -10, 3410, 320, 410), e -> !(e instanceof Player))) {
            e.m_146870_();
        }
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            TestGame.game().server.tick();
        }
    }
}
