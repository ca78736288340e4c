/*
 * A carried item that stores relic stacks in a Forge item handler saved into its own tag, and
 * moves relics between that handler and the player's Curios slots. Using it on the server either
 * equips everything it holds or first pulls relic stacks out of the Curios slots and then opens
 * RelicBoxMenu over the stack. Every transfer reaches the box contents through the ITEM_HANDLER
 * capability from initCapabilities, whose handler writes the tag itself on each change. The equip
 * paths pick slots with findEmptyValidCurioSlot, and each transfer path plays a sound only when
 * something moved.
 */
package com.norvanix.life.item;

import com.norvanix.life.ModTags;
import com.norvanix.life.block.RelicBoxMenu;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Also acts as the MenuProvider handed to NetworkHooks, so the same instance supplies the title
 * and builds the menu.
 */
public class RelicBoxItem extends Item implements MenuProvider {

    /**
     * Size of the handler built in RelicBoxCapability; with a per-slot limit of 1, a box holds at
     * most 16 items.
     */
    public static final int SLOT_COUNT = 16;
    /**
     * Key in the stack's tag under which the handler contents are saved and read back.
     */
    private static final String INVENTORY_TAG = "relic_inventory";

    public RelicBoxItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Transfers and menu opening run only when f_46443_ is false and the player is a
        // ServerPlayer, which NetworkHooks.openScreen requires.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // When m_6144_ holds, the box empties into Curios slots; otherwise relics are gathered
            // first, so the menu opens with them already inside.
            if (player.m_6144_()) {
                equipAllRelics(player, stack);
            } else {
                collectRelicsFromCurios(player, stack);
                openScreen(serverPlayer, stack, this);
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public static void openScreen(ServerPlayer player, ItemStack stack, RelicBoxItem item) {
        // The extra-data writer puts the box stack into the open request, so the client receives
        // it along with the menu.
        NetworkHooks.openScreen(player, item, buf -> buf.m_130055_(stack));
    }

    /**
     * The body runs only if both the Curios inventory and the box's handler capability are
     * present; otherwise nothing happens.
     */
    private void collectRelicsFromCurios(Player player, ItemStack boxStack) {
        CuriosApi.getCuriosInventory(player).ifPresent(
                curiosHandler -> boxStack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(
                        boxHandler -> {
                            boolean movedAny = false;
                            for (Map.Entry<String, ICurioStacksHandler> entry : curiosHandler.getCurios().entrySet()) {
                                ICurioStacksHandler stacksHandler = entry.getValue();
                                IDynamicStackHandler curioStacks = stacksHandler.getStacks();
                                for (int i = 0; i < curioStacks.getSlots(); i++) {
                                    ItemStack relic = curioStacks.getStackInSlot(i);
                                    // Only non-empty stacks passing the RELICS check are tried,
                                    // matching what the box handler's isItemValid accepts.
                                    if (!relic.m_41619_() && relic.m_204117_(ModTags.Items.RELICS)) {
                                        ItemStack remaining = insertItemIntoHandler(boxHandler, relic);
                                        // A curio slot is rewritten only when part of the relic
                                        // went in; for example, a one-item relic with all 16 box
                                        // slots full comes back with the same count and stays
                                        // equipped.
                                        if (remaining.m_41613_() != relic.m_41613_()) {
                                            curioStacks.setStackInSlot(i, remaining);
                                            stacksHandler.update();
                                            movedAny = true;
                                        }
                                    }
                                }
                            }
                            // One sound plays per call however many relics moved, and none if
                            // nothing moved.
                            if (movedAny) {
                                player.m_9236_().m_5594_(null, player.m_20183_(),
                                        SoundEvents.f_184215_, SoundSource.PLAYERS, 0.6F, 1.0F);
                            }
                        }
                )
        );
    }

    /**
     * Walks the box slots in order and equips each non-empty stack into the first free curio slot
     * that accepts it; stacks with no such slot stay in the box.
     */
    public static void equipAllRelics(Player player, ItemStack boxStack) {
        CuriosApi.getCuriosInventory(player).ifPresent(
                curiosHandler -> boxStack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(
                        boxHandler -> {
                            boolean movedAny = false;
                            for (int slot = 0; slot < boxHandler.getSlots(); slot++) {
                                ItemStack relic = boxHandler.getStackInSlot(slot);
                                if (!relic.m_41619_()) {
                                    CurioTarget target = findEmptyValidCurioSlot(curiosHandler, relic);
                                    if (target != null) {
                                        // A copy goes into the curio slot, so the equipped stack
                                        // is a separate object from the one the box holds until
                                        // extractItem removes its full count.
                                        curiosHandler.setEquippedCurio(target.identifier(), target.index(), relic.m_41777_());
                                        boxHandler.extractItem(slot, relic.m_41613_(), false);
                                        movedAny = true;
                                    }
                                }
                            }
                            if (movedAny) {
                                player.m_9236_().m_5594_(null, player.m_20183_(),
                                        SoundEvents.f_11675_, SoundSource.PLAYERS, 0.6F, 1.0F);
                            }
                        }
                )
        );
    }

    /**
     * Returns true only when the stack was moved; it returns false when either capability is
     * missing, the slot is empty, or no free accepting curio slot exists.
     */
    public static boolean equipSingleRelic(Player player, ItemStack boxStack, int slotIndex) {
        return CuriosApi.getCuriosInventory(player).map(
                curiosHandler -> boxStack.getCapability(ForgeCapabilities.ITEM_HANDLER).map(
                        boxHandler -> {
                            ItemStack relic = boxHandler.getStackInSlot(slotIndex);
                            if (relic.m_41619_()) {
                                return false;
                            }
                            CurioTarget target = findEmptyValidCurioSlot(curiosHandler, relic);
                            if (target == null) {
                                return false;
                            }
                            curiosHandler.setEquippedCurio(target.identifier(), target.index(), relic.m_41777_());
                            boxHandler.extractItem(slotIndex, relic.m_41613_(), false);
                            player.m_9236_().m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11675_, SoundSource.PLAYERS, 0.6F, 1.0F);
                            return true;
                        }
                ).orElse(false)
        ).orElse(false);
    }

    /**
     * Returns the first empty curio slot, in the map's iteration order, that both the Curios
     * validity check and the slot handler's isItemValid accept, or null when none does.
     */
    private static CurioTarget findEmptyValidCurioSlot(ICuriosItemHandler handler, ItemStack stack) {
        for (Map.Entry<String, ICurioStacksHandler> entry : handler.getCurios().entrySet()) {
            String identifier = entry.getKey();
            IDynamicStackHandler stacks = entry.getValue().getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                // A non-cosmetic, visible slot context for this index and wearer, which
                // CuriosApi.isStackValid needs to judge the stack.
                SlotContext context = new SlotContext(identifier, handler.getWearer(), i, false, true);
                if (stacks.getStackInSlot(i).m_41619_()
                        && CuriosApi.isStackValid(context, stack)
                        && stacks.isItemValid(i, stack)) {
                    return new CurioTarget(identifier, i);
                }
            }
        }
        return null;
    }

    // Inserts a copy of the stack slot by slot and returns whatever did not fit.
    private static ItemStack insertItemIntoHandler(IItemHandler handler, ItemStack stack) {
        ItemStack remaining = stack.m_41777_();
        // Stops once nothing remains; each insertItem returns what its slot rejected, so with a
        // slot limit of 1 a one-count relic lands in the first free slot.
        for (int i = 0; i < handler.getSlots() && !remaining.m_41619_(); i++) {
            remaining = handler.insertItem(i, remaining, false);
        }
        return remaining;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("item.life.relic_box");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInv, Player player) {
        // The stack is found on the player here rather than taken from m_7203_, picking the
        // m_21205_ stack when it is a RelicBoxItem and otherwise the m_21206_ stack.
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof RelicBoxItem)) {
            stack = player.m_21206_();
        }
        return new RelicBoxMenu(containerId, playerInv, stack);
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Each stack gets its own provider, so each box has its own lazily built handler.
        return new RelicBoxCapability(stack);
    }

    /**
     * Curio slot group identifier and the index inside that group, as found by
     * findEmptyValidCurioSlot.
     */
    private record CurioTarget(String identifier, int index) {
    }

    /**
     * Exposes one ItemStackHandler as the stack's ITEM_HANDLER capability and mirrors its contents
     * into the stack's tag.
     */
    private static class RelicBoxCapability implements ICapabilityProvider {

        private final ItemStack stack;
        private final LazyOptional<ItemStackHandler> handler;

        private RelicBoxCapability(ItemStack stack) {
            this.stack = stack;
            // Built lazily, so the tag is read only the first time the capability is resolved.
            this.handler = LazyOptional.of(this::createHandler);
        }

        private ItemStackHandler createHandler() {
            ItemStackHandler h = new ItemStackHandler(SLOT_COUNT) {
                @Override
                public boolean isItemValid(int slot, @NotNull ItemStack s) {
                    return s.m_204117_(ModTags.Items.RELICS);
                }

                @Override
                public int getSlotLimit(int slot) {
                    return 1;
                }

                @Override
                protected void onContentsChanged(int slot) {
                    // Every change rewrites the whole handler under INVENTORY_TAG, keeping the tag
                    // in step with the contents.
                    stack.m_41784_().m_128365_(INVENTORY_TAG, serializeNBT());
                }
            };

            // Restores saved contents when the key exists; a new box starts with SLOT_COUNT empty
            // slots.
            if (stack.m_41782_() && stack.m_41783_().m_128441_(INVENTORY_TAG)) {
                h.deserializeNBT(stack.m_41783_().m_128469_(INVENTORY_TAG));
            }

            return h;
        }

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Any other capability is reported absent.
            if (cap == ForgeCapabilities.ITEM_HANDLER) {
                return handler.cast();
            }
            return LazyOptional.empty();
        }
    }
}
