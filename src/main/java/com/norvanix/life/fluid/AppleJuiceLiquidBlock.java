/*
 * Adds mob and player effects to the apple juice liquid block, plus solidification of lava. For an
 * entity inside the block, the server damages zombies, husks and skeletons by 1 on ticks where the
 * entity's counter is a multiple of 40, and removes two effects from players. When a neighbour
 * changes and now holds lava, the lava is hardened and the inherited neighbour handling is
 * skipped.
 */
package com.norvanix.life.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.RegistryObject;

/**
 * 苹果汁液体方块
 * 功能：
 * 僵尸、尸壳、骷髅在其中每 40 tick 受到 1 点伤害
 * 清除玩家身上的凋零和中毒效果
 */
public class AppleJuiceLiquidBlock extends LiquidBlock {

    public AppleJuiceLiquidBlock(RegistryObject<FlowingFluid> fluidSupplier, BlockBehaviour.Properties properties) {
        super(fluidSupplier, properties);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // 保持默认流体碰撞/推送逻辑
        super.m_7892_(state, level, pos, entity);

        // Everything below changes world or entity state, so it runs only on the server, after the
        // shared fluid handling above.
        if (level.m_5776_()) return;

        if (entity instanceof LivingEntity livingEntity) {

            // 1. 伤害僵尸、尸壳、骷髅
            if (livingEntity instanceof Zombie || livingEntity instanceof Husk || livingEntity instanceof Skeleton) {
                // The counter belongs to the entity, not the world. An entity with a count of 80
                // takes damage, while one at 81 waits until 120.
                if (livingEntity.f_19797_ % 40 == 0) {
                    // -1 marks that nothing was saved. Any real chance is at least 0, so the
                    // restore step can tell the two cases apart.
                    double savedReinforceChance = -1.0;
                    // 受伤期间暂时把增援几率设为 0，避免僵尸因此召唤增援
                    if (livingEntity instanceof Zombie zombie) {
                        // Husk extends Zombie in the base game, so husks also take this
                        // save-and-restore path.
                        AttributeInstance reinforceAttr = zombie.m_21051_(Attributes.f_22287_);
                        if (reinforceAttr != null) {
                            savedReinforceChance = reinforceAttr.m_22115_();
                            reinforceAttr.m_22100_(0.0);
                        }
                    }

                    livingEntity.m_6469_(livingEntity.m_269291_().m_269063_(), 1.0F);

                    // 恢复原来的增援几率
                    if (savedReinforceChance >= 0.0) {
                        // The cast holds because savedReinforceChance becomes non-negative only
                        // inside the Zombie branch above.
                        AttributeInstance reinforceAttr = ((Zombie) livingEntity).m_21051_(Attributes.f_22287_);
                        if (reinforceAttr != null) {
                            reinforceAttr.m_22100_(savedReinforceChance);
                        }
                    }

                }
            }

            // 2. 解除玩家的凋零和中毒效果
            if (livingEntity instanceof Player player) {
                if (player.m_21023_(MobEffects.f_19615_)) {
                    player.m_21195_(MobEffects.f_19615_);
                }
                if (player.m_21023_(MobEffects.f_19614_)) {
                    player.m_21195_(MobEffects.f_19614_);
                }
            }
        }
    }

    /**
     * 相邻岩浆凝固：源方块变黑曜石，流动方块变圆石
     */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos neighborPos, boolean move) {
        // Reads the fluid at the neighbour that changed, not at this block.
        FluidState adjFluid = level.m_6425_(neighborPos);
        if (!adjFluid.m_76178_() && (adjFluid.m_192917_(Fluids.f_76195_) || adjFluid.m_192917_(Fluids.f_76194_))) {
            // A lava source hardens into one block and flowing lava into another, matching the
            // rule AppleJuiceFluid applies during its tick.
            if (adjFluid.m_76170_()) {
                level.m_7731_(neighborPos, Blocks.f_50080_.m_49966_(), 2);
            } else {
                level.m_7731_(neighborPos, Blocks.f_50652_.m_49966_(), 2);
            }
            return; // 已凝固，不再调用 super
        }
        super.m_6861_(state, level, pos, block, neighborPos, move);
    }

}
