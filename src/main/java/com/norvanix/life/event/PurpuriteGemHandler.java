/*
 * Blocks damage, swaps melee hits for a blade throw, and forwards empty-air clicks while a
 * PurpuriteGemItem is involved. The hurt handler reads a game-time stamp named
 * PurpuriteImmunityUntil from the victim's persistent data and cancels damage of two tagged kinds
 * until that time. The attack handler cancels the hit and calls throwBlade whenever the m_21205_
 * stack is the gem. The empty left-click handler sends a data-less PurpuriteBladePacket to the
 * server, which only happens where the level's m_5776_() is true.
 */
package com.norvanix.life.event;

import com.norvanix.life.item.PurpuriteGemItem;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.PurpuriteBladePacket;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "life")
public class PurpuriteGemHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Returns at once when the level's m_5776_() is true, so immunity is only decided where it
        // is false.
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity entity = event.getEntity();
        long immunityUntil = entity.getPersistentData().m_128454_("PurpuriteImmunityUntil");
        // A stored 0 means no immunity, and the end of the window is exclusive: a stamp of 1200
        // has already expired once m_46467_() reaches 1200.
        if (immunityUntil == 0 || immunityUntil <= entity.m_9236_().m_46467_()) {
            return;
        }

        // While immune, only damage of these two tagged kinds is blocked
        DamageSource source = event.getSource();
        if (source.m_269533_(DamageTypeTags.f_268745_)
                || source.m_269533_(DamageTypeTags.f_268725_)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        Player player = event.getEntity();
        ItemStack held = player.m_21205_();
        // Only the m_21205_ stack is checked; cancelling the event stops the normal hit, and the
        // throw takes its place.
        if (held.m_41720_() instanceof PurpuriteGemItem) {
            event.setCanceled(true);
            PurpuriteGemItem.throwBlade(player);
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        Player player = event.getEntity();
        ItemStack held = player.m_21205_();
        // Clicking empty air raises no AttackEntityEvent, so this path asks the server for the
        // throw through a packet instead.
        if (held.m_41720_() instanceof PurpuriteGemItem
                && player.m_9236_().m_5776_()) {
            ModNetworking.sendToServer(new PurpuriteBladePacket());
        }
    }
}
