package com.norvanix.life.block;

import com.norvanix.life.TestGame;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;

/** Breaks a block in the overworld as the game's destroyBlock does, and picks up the items it dropped. */
final class Drops {
    private Drops() {
    }

    static List<Item> of(BlockPos pos) {
        ServerLevel level = TestGame.game().server.m_129783_();
        level.m_46961_(pos, true);
        List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(pos));
        items.forEach(ItemEntity::m_146870_);
        return items.stream().map(e -> e.m_32055_().m_41720_()).toList();
    }
}
