/*
 * Adds a Nether rule to the ordinary bucket. When the level check and the config flag both apply,
 * a bucket aimed at a block where placement is allowed plays a sound and spawns particles, then
 * returns an empty bucket without placing any fluid. In every other case, including a ray trace
 * that hits no block, the call falls through to the inherited bucket logic.
 */
package com.norvanix.life.fluid;

import com.norvanix.life.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.registries.RegistryObject;

/**
 * 苹果汁桶物品
 *
 * 在下界且配置 appleJuiceNetherPlaceable 为 false 时：不放置苹果汁，而是播放音效和粒子并返回空桶
 * 其他情况：与普通 BucketItem 行为相同
 */
public class AppleJuiceBucketItem extends BucketItem {

    public AppleJuiceBucketItem(RegistryObject<FlowingFluid> fluid, Item.Properties properties) {
        super(fluid, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Both conditions must hold. If the config flag is true, the Nether gets the normal
        // placement from the superclass call at the end.
        if (level.m_46472_() == Level.f_46429_ && !Config.appleJuiceNetherPlaceable) {
            // ClipContext.Fluid.NONE makes the trace pass through fluids, so the hit is a solid
            // block and placePos is the cell beside it.
            BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.NONE);
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos placePos = hit.m_82425_().m_121945_(hit.m_82434_());
                BlockState atPlace = level.m_8055_(placePos);
                // The evaporation runs only if the player may act at the hit block and the target
                // cell passes one of two state tests, the second against this bucket's fluid. If
                // either check fails, the ordinary bucket logic runs instead.
                if (level.m_7966_(player, hit.m_82425_())
                        && (atPlace.m_60795_() || atPlace.m_60722_(getFluid()))) {
                    level.m_5594_(null, placePos, SoundEvents.f_11937_,
                            SoundSource.BLOCKS, 0.5F, 2.6F);

                    // 蒸发效果粒子
                    for (int i = 0; i < 8; i++) {
                        // Each of the eight particles adds a separate random draw to each
                        // coordinate, so the particles scatter through the target cell instead of
                        // stacking at its corner.
                        level.m_7106_(ParticleTypes.f_123755_,
                                placePos.m_123341_() + level.f_46441_.m_188500_(),
                                placePos.m_123342_() + level.f_46441_.m_188500_(),
                                placePos.m_123343_() + level.f_46441_.m_188500_(),
                                0, 0, 0);
                    }
                    // The juice is used up: the hand gets an empty bucket (a creative player keeps
                    // the juice) and nothing is placed.
                    return InteractionResultHolder.m_19090_(player.m_150110_().f_35937_
                            ? player.m_21120_(hand) : new ItemStack(Items.f_42446_));
                }
            }
        }
        // 其他情况按普通桶处理
        return super.m_7203_(level, player, hand);
    }
}
