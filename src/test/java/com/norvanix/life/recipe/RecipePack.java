package com.norvanix.life.recipe;

import com.norvanix.life.TestGame;
import com.norvanix.life.TestPacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** A world data pack of recipe files (namespace "j6"), loaded by a server reload as at server start. */
final class RecipePack {
    private final String name;
    private final List<String> files = new ArrayList<>();

    RecipePack(String name) {
        this.name = name;
    }

    /** Adds data/j6/recipes/<id>.json, written by the next reload; single quotes in the JSON stand for double quotes. */
    RecipePack put(String id, String json) {
        files.add("j6/recipes/" + id + ".json");
        files.add(json.replace('\'', '"'));
        return this;
    }

    /** Writes the added files into the pack and reloads. */
    RecipePack reload() {
        TestPacks.write(name, files.toArray(String[]::new));
        files.clear();
        return this;
    }

    /** Deletes the pack and reloads. */
    void remove() {
        TestPacks.remove(name);
    }

    static boolean loaded(String id) {
        return TestGame.game().server.m_129894_().m_44043_(new ResourceLocation("j6", id)).isPresent();
    }

    static ServerLevel level() {
        return TestGame.game().server.m_129783_();
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) TestGame.game().server.tick();
    }

    static ItemEntity drop(BlockPos pos, Item item, int count) {
        ItemEntity e = new ItemEntity(level(), pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, new ItemStack(item, count));
        level().m_7967_(e);
        return e;
    }

    static List<ItemEntity> items(BlockPos pos, int radius) {
        return level().m_45976_(ItemEntity.class, new AABB(pos).m_82400_(radius));
    }

    /** Total count of an item lying around pos. */
    static int count(BlockPos pos, int radius, Item item) {
        return items(pos, radius).stream().filter(e -> e.m_32055_().m_150930_(item)).mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    /** The counts of the item's stacks lying around pos, smallest first. */
    static List<Integer> stacks(BlockPos pos, int radius, Item item) {
        return items(pos, radius).stream().filter(e -> e.m_32055_().m_150930_(item)).map(e -> e.m_32055_().m_41613_()).sorted().toList();
    }

    /** Removes every entity but players near pos and clears the blocks from 2 below to 6 above it. */
    static void clear(BlockPos pos, int radius) {
        for (Entity e : level().m_6249_(null, new AABB(pos).m_82400_(radius), e -> !(e instanceof Player))) e.m_146870_();
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-radius, -2, -radius), pos.m_7918_(radius, 6, radius))) {
            level().m_7731_(p.m_7949_(), Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
