/*
 * Block item whose m_7203_ override first traces from the player with fluids ignored and, on a
 * block hit, tries to place the block against that hit through m_40576_. Only when placement does
 * not succeed does it fall back to the eating path: it starts use of the hand if the player passes
 * m_36391_ for this item's m_41473_ value, and otherwise fails.
 */
package com.norvanix.life.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class GreenJellyBlockItem extends BlockItem {
    public GreenJellyBlockItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        // ClipContext.Fluid.NONE lets the ray pass through fluids, so a fluid surface in front of
        // the player is never the placement target.
        BlockHitResult blockhitresult = m_41435_(pLevel, pPlayer, ClipContext.Fluid.NONE);

        // Any other hit type skips placement and goes straight to the eating check.
        if (blockhitresult.m_6662_() == HitResult.Type.BLOCK) {
            // 同时尝试放置方块（正常放置或贴附在选中面上）
            BlockPlaceContext context =
                    new BlockPlaceContext(pLevel, pPlayer, pUsedHand, itemstack, blockhitresult);
            // The context is built from the same hit result, so the block goes against the face
            // the ray struck.
            InteractionResult placeResult = m_40576_(context);

            // 如果放置成功，直接返回成功结果
            if (placeResult.m_19077_()) {
                return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
            }
        }

        // 未能放置时，若玩家可以进食则开始食用
        if (pPlayer.m_36391_(m_41473_().m_38747_())) {
            pPlayer.m_6672_(pUsedHand);
            return InteractionResultHolder.m_19096_(itemstack);
        } else {
            // Reached when placement failed and the eating check is false, so nothing happened
            // this use.
            return InteractionResultHolder.m_19098_(itemstack);
        }
    }
}
