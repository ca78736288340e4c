/*
 * A chest block entity whose 54 slots, on the server, all read and write one SimpleContainer kept
 * as SavedData in the level returned by the server's m_129783_(), so every such chest shows the
 * same items. Slot access, clearing, emptiness checks, the item-handler capability and opened
 * menus all fetch that container through getSharedInventory. On the client they fall back to empty
 * stacks or a throwaway container. A private openers counter, fed by the open, close and recheck
 * overrides, drives the open and close sounds and a block event.
 */
package com.norvanix.life.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InterChestBlockEntity extends ChestBlockEntity {

   private static final String DATA_NAME = "life_inter_chest";
   private static final int SLOTS = 54;

   // 共享库存存放在主世界 SavedData 中，所有无限箱共用这一份。
   static SimpleContainer getSharedInventory(ServerLevel overworld) {
      // The storage loads from a saved tag with SharedData::load, or builds SharedData::new on
      // first use, keyed by DATA_NAME. Later calls return that same instance, so every chest on
      // the server shares one container.
      SharedData data = overworld.m_8895_().m_164861_(SharedData::load, SharedData::new, DATA_NAME);
      return data.inventory;
   }

   /** 主世界的持久化数据：跨所有无限箱共用的 54 格库存。 */
   private static class SharedData extends SavedData {
      final SimpleContainer inventory = new SimpleContainer(SLOTS);

      SharedData() {
         // load() also constructs through here, so loaded data carries the listener too, and any
         // later slot change calls m_77762_() on this SavedData.
         inventory.m_19164_(c -> m_77762_());
      }

      @Override
      public CompoundTag m_7176_(CompoundTag tag) {
         ListTag list = new ListTag();
         for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (!s.m_41619_()) {
               CompoundTag st = new CompoundTag();
               st.m_128405_("Slot", i);
               s.m_41739_(st);
               list.add(st);
            }
         }
         tag.m_128365_("Items", list);
         return tag;
      }

      static SharedData load(CompoundTag tag) {
         SharedData d = new SharedData();
         ListTag list = tag.m_128437_("Items", 10);
         for (int i = 0; i < list.size(); i++) {
            CompoundTag st = list.m_128728_(i);
            int slot = st.m_128451_("Slot");
            // Entries whose slot falls outside 0–53, such as -1 or 54, are dropped; slots with no
            // entry stay empty.
            if (slot < 0 || slot >= d.inventory.m_6643_()) continue;
            d.inventory.m_6836_(slot, ItemStack.m_41712_(st));
         }
         return d;
      }
   }

   /**
    * Private counter, separate from ChestBlockEntity's own, fed only by the open, close and
    * recheck overrides below.
    */
   private final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
      // Pitch is 0.9 plus a tenth of the float from m_188501_(), at volume 0.5; the closing hook
      // uses the same numbers.
      @Override
      protected void m_142292_(Level level, BlockPos pos, BlockState state) {
         // 复用原版箱子的开启音效
         level.m_5594_(null, pos, SoundEvents.f_11749_, SoundSource.BLOCKS,
               0.5F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
      }

      @Override
      protected void m_142289_(Level level, BlockPos pos, BlockState state) {
         // 复用原版箱子的关闭音效
         level.m_5594_(null, pos, SoundEvents.f_11747_, SoundSource.BLOCKS,
               0.5F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
      }

      @Override
      protected void m_142148_(Level level, BlockPos pos, BlockState state, int oldCount, int count) {
         // Sends block event id 1 with the new opener count as its parameter each time the count
         // changes.
         level.m_7696_(pos, state.m_60734_(), 1, count);
      }

      // A player counts only while their open menu is an InterChestMenu bound to this exact
      // entity. Someone viewing the same items through another chest therefore adds nothing here,
      // and client menus with a null blockEntity never match.
      @Override
      protected boolean m_142718_(Player player) {
         // Only a menu opened from this chest counts.
         return player.f_36096_ instanceof InterChestMenu menu && menu.blockEntity == InterChestBlockEntity.this;
      }
   };

   // 重写原版箱子的开关钩子，使无限箱也播放正确的开箱/关箱音效和动画
   @Override
   public void m_5856_(Player player) {
      // Skipped while f_58859_ or player.m_5833_() is true; otherwise the player is added to this
      // entity's own counter.
      if (!this.f_58859_ && !player.m_5833_()) {
         this.openersCounter.m_155452_(player, this.m_58904_(), this.m_58899_(), this.m_58900_());
      }
   }

   @Override
   public void m_5785_(Player player) {
      if (!this.f_58859_ && !player.m_5833_()) {
         // Mirrors the opening path, removing the player from the same counter.
         this.openersCounter.m_155468_(player, this.m_58904_(), this.m_58899_(), this.m_58900_());
      }
   }

   @Override
   public void m_155350_() {
      if (!this.f_58859_) {
         // Recounts openers through the m_142718_ check above.
         this.openersCounter.m_155476_(this.m_58904_(), this.m_58899_(), this.m_58900_());
      }
   }

   @Override
   public int m_6643_() {
      // Fixed at 54 whatever the parent would report; the shared-slot loops below use the same
      // bound.
      return SLOTS;
   }

   // 服务端从共享库存读写；客户端返回空物品
   @Override
   @NotNull
   public ItemStack m_8020_(int slot) {
      // Any level that is not a ServerLevel, including a null one, gets the empty stack, so
      // client-side reads never reach the shared container.
      return this.f_58857_ instanceof ServerLevel sl
            ? getSharedInventory(sl.m_7654_().m_129783_()).m_8020_(slot)
            : ItemStack.f_41583_;
   }

   @Override
   public void m_6836_(int slot, @NotNull ItemStack stack) {
      if (this.f_58857_ instanceof ServerLevel sl) {
         // A write made through one chest shows in all of them; on the client this call does
         // nothing.
         getSharedInventory(sl.m_7654_().m_129783_()).m_6836_(slot, stack);
      }
   }

   @Override
   public void m_6211_() {
      if (this.f_58857_ instanceof ServerLevel sl) {
         SimpleContainer inv = getSharedInventory(sl.m_7654_().m_129783_());
         // Empties all 54 shared slots, which clears every chest on the server at once.
         for (int i = 0; i < SLOTS; i++) inv.m_6836_(i, ItemStack.f_41583_);
      }
   }

   @Override
   public boolean m_7983_() {
      if (this.f_58857_ instanceof ServerLevel sl) {
         SimpleContainer inv = getSharedInventory(sl.m_7654_().m_129783_());
         // Returns false at the first filled slot; on the client the loop is skipped and the
         // answer is always true.
         for (int i = 0; i < SLOTS; i++) if (!inv.m_8020_(i).m_41619_()) return false;
      }
      return true;
   }

   // 读取沿用父类逻辑；箱子内容实际由共享库存提供。
   @Override
   public void m_142466_(@NotNull CompoundTag tag) {
      super.m_142466_(tag);
   }

   // 写入沿用父类逻辑（名称、锁等）；箱子内容只保存在共享库存中。
   @Override
   protected void m_183515_(@NotNull CompoundTag tag) {
      super.m_183515_(tag);
   }

   /**
    * Starts empty and is filled on the first server-side item-handler request.
    */
   private LazyOptional<IItemHandler> itemHandler = LazyOptional.empty();

   // 通过 LazyOptional 向外暴露共享库存的 IItemHandler，使漏斗等自动化功能能正常从中取出物品。
   // 直接返回共享库存的包装（InvWrapper 读的是实时库存）。
   @Override
   @NotNull
   public <T> LazyOptional<T> getCapability(
         @NotNull Capability<T> capability, @Nullable Direction side) {
      if (capability == ForgeCapabilities.ITEM_HANDLER && this.f_58857_ instanceof ServerLevel sl) {
         // Reuses the cached handler. After invalidateCaps() it is no longer present, so the next
         // request wraps the shared container again.
         if (!itemHandler.isPresent()) {
            itemHandler = LazyOptional.of(
                  () -> new InvWrapper(getSharedInventory(sl.m_7654_().m_129783_())));
         }
         // The same handler is returned for every side, since side is not checked.
         return itemHandler.cast();
      }
      // Other capabilities, and any request on the client, go to ChestBlockEntity.
      return super.getCapability(capability, side);
   }

   @Override
   public void invalidateCaps() {
      super.invalidateCaps();
      // Runs after the parent so the cached shared-inventory handler stops being offered.
      itemHandler.invalidate();
   }

   public InterChestBlockEntity(BlockPos pos, BlockState blockState) {
      super(ModBlocks.INTER_CHEST_ENTITY.get(), pos, blockState);
   }

   @NotNull
   @Override
   public Component m_5446_() {
      return Component.m_237115_("container.life.inter_chest");
   }

   @NotNull
   @Override
   protected AbstractContainerMenu m_6555_(int id, @NotNull Inventory inv) {
      // 服务端绑定共享库存；否则给一个空的本地容器。
      if (this.f_58857_ instanceof ServerLevel sl) {
         // The menu gets both the shared container and this entity. m_142718_ relies on that
         // entity to recognise this chest's viewers, and the following m_5856_ call counts the
         // opening player.
         InterChestMenu menu = new InterChestMenu(id, inv, getSharedInventory(sl.m_7654_().m_129783_()), this);
         // 计入开箱人数，触发开箱音效与动画
         m_5856_(inv.f_35978_);
         return menu;
      }
      // Client path: a blank 54-slot container and no block entity, matching the client factory in
      // ModMenuTypes.
      return new InterChestMenu(id, inv, new SimpleContainer(SLOTS), null);
   }

   public static int getSlotCount() {
      // Lets menu factories size client containers to the same 54 slots as the server.
      return SLOTS;
   }
}
