/*
 * Item that, for a ServerPlayer who passes RecipeEditorHandler.canEdit, opens a RecipeEditorMenu
 * through Forge's NetworkHooks.openScreen, and otherwise sends that player the no-permission
 * message. The SimpleMenuProvider lambda builds a new menu on each opening.
 */
package com.norvanix.life.item;

import com.norvanix.life.block.RecipeEditorMenu;
import com.norvanix.life.recipe.editor.RecipeEditorHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * 配方编辑器
 */
public class RecipeEditorItem extends Item {
    public RecipeEditorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 服务端处理
        if (player instanceof ServerPlayer serverPlayer) {
            if (RecipeEditorHandler.canEdit(serverPlayer)) {
                NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (id, inv, p) -> new RecipeEditorMenu(id, inv),
                    Component.m_237115_("life.editor.title")
                ));
            } else {
                serverPlayer.m_213846_(Component.m_237115_("life.editor.msg.no_permission"));
            }
            // Both server branches return m_19096_, including on denial.
            return InteractionResultHolder.m_19096_(stack);
        }

        // The m_19092_ result is passed level.m_5776_() as its second argument.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
