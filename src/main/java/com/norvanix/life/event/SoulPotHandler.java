/*
 * Fills, powers and toggles soul pots carried in hotbar slots 0–8 or in Curios slots, which
 * collectPots gathers in that order. When a ServerPlayer kills something, the victim's entity-type
 * id is looked up in SoulSourceLoader.SOURCES and that yield is poured into the pots one after
 * another, so earlier pots fill first. Every 20 ticks, the first pot that both has spirit and is
 * active grants the GHOST effect, and it is drained by one every 60 ticks. toggleCarriedPots sets
 * all pots to one shared state. After each change, PotRef.sync writes curio pots back to their
 * slots.
 */
package com.norvanix.life.event;

import com.norvanix.life.init.buff.ModEffects;
import com.norvanix.life.item.SoulPotItem;
import com.norvanix.life.recipe.SoulSourceLoader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

@Mod.EventBusSubscriber(modid = "life")
public class SoulPotHandler {

    /**
     * With EFFECT_DURATION 60 and a refresh every 20 ticks, the effect is renewed while about 40
     * ticks remain, so it does not lapse between refreshes.
     */
    private static final int REFRESH_INTERVAL = 20;
    /**
     * This must be a multiple of REFRESH_INTERVAL, because the drain test only runs on ticks that
     * passed the refresh gate; 60 drains on every third refresh.
     */
    private static final int DRAIN_INTERVAL = 60;
    private static final int EFFECT_DURATION = 60;

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Deaths whose source's m_7639_() is not a ServerPlayer yield nothing.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES
                .getKey(event.getEntity().m_6095_());
        Integer yield = SoulSourceLoader.SOURCES.get(typeId);
        // Entity types missing from SOURCES give null and are skipped, as are zero or negative
        // yields.
        if (yield == null || yield <= 0) return;

        int remaining = yield;
        int totalAdded = 0;

        List<PotRef> pots = collectPots(player);
        for (PotRef ref : pots) {
            if (remaining <= 0) break;
            // addSpirit returns the amount the pot accepted, and the rest carries on to the next
            // pot; for example, a yield of 5 with a first pot taking 3 leaves 2 for the second.
            int added = SoulPotItem.addSpirit(ref.stack, remaining);
            if (added > 0) {
                remaining -= added;
                totalAdded += added;
                ref.sync();
            }
        }

        // Particles appear only when at least one pot took spirit.
        if (totalAdded > 0 && player.m_9236_() instanceof ServerLevel sl) {
            LivingEntity e = event.getEntity();
            sl.m_8767_(ParticleTypes.f_123746_,
                    e.m_20185_(), e.m_20186_() + e.m_20206_() * 0.5, e.m_20189_(),
                    8, 0.3, 0.4, 0.3, 0.02);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (player.f_19797_ % REFRESH_INTERVAL != 0) return;

        PotRef activePot = null;
        // Only the first qualifying pot, in collectPots order, powers the effect and pays the
        // drain; the other pots stay untouched.
        for (PotRef ref : collectPots(player)) {
            if (SoulPotItem.getSpirit(ref.stack) > 0 && SoulPotItem.isActive(ref.stack)) {
                activePot = ref;
                break;
            }
        }

        if (activePot == null) return;

        player.m_7292_(new MobEffectInstance(ModEffects.GHOST.get(),
                EFFECT_DURATION, 0, false, true));

        // Because this sits behind the 20-tick gate, a drain happens on ticks divisible by 60, one
        // spirit each time.
        if (player.f_19797_ % DRAIN_INTERVAL == 0) {
            SoulPotItem.drainSpirit(activePot.stack, 1);
            activePot.sync();
        }
    }

    /**
     * Sets every carried pot to one shared state, then plays feedback once. For example, one pot
     * on and one off both end up off. With no pots, it returns before any feedback.
     */
    public static void toggleCarriedPots(ServerPlayer player) {
        List<PotRef> pots = collectPots(player);
        if (pots.isEmpty()) return;

        // Any active pot turns all off; otherwise all are turned on
        boolean anyActive = false;
        for (PotRef ref : pots) {
            if (SoulPotItem.isActive(ref.stack)) {
                anyActive = true;
                break;
            }
        }

        boolean newState = !anyActive;
        for (PotRef ref : pots) {
            SoulPotItem.setActive(ref.stack, newState);
            ref.sync();
        }
        SoulPotItem.playToggleFeedback(player, newState);
    }

    /**
     * Hotbar pots come first, followed by Curios pots in the map's iteration order. Each PotRef
     * keeps its handler and slot so changes can be written back later.
     */
    private static List<PotRef> collectPots(Player player) {
        List<PotRef> pots = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41720_() instanceof SoulPotItem) {
                pots.add(new PotRef(stack, null, i));
            }
        }
        // Any exception from the Curios lookup is swallowed, and the hotbar pots collected so far
        // are still returned.
        try {
            var curiosHandler = CuriosApi.getCuriosInventory(player).orElse(null);
            if (curiosHandler != null) {
                for (var entry : curiosHandler.getCurios().entrySet()) {
                    var stacksHandler = entry.getValue();
                    var stacks = stacksHandler.getStacks();
                    for (int i = 0; i < stacks.getSlots(); i++) {
                        ItemStack stack = stacks.getStackInSlot(i);
                        if (stack.m_41720_() instanceof SoulPotItem) {
                            pots.add(new PotRef(stack, stacksHandler, i));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return pots;
    }

    // Hotbar pots have no handler; curio pots are written back to their slot
    private record PotRef(ItemStack stack, ICurioStacksHandler handler, int slot) {
        /**
         * Puts the same stack object back into its curio slot and calls update so the change is
         * registered; hotbar refs do nothing here.
         */
        void sync() {
            if (handler != null) {
                handler.getStacks().setStackInSlot(slot, stack);
                handler.update();
            }
        }
    }
}
