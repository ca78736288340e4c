/*
 * A recipe-editing menu that holds a 36-slot local container, placed by fixed coordinate tables,
 * followed by the player's nine hotbar slots. Many editor slots share screen positions, and each
 * EditorSlot can be switched off so it is hidden and refuses items. Changes to the editor
 * container are broadcast at once through a listener. An optional RecipeEditContext is set from
 * outside and dropped when the menu is removed. m_7648_ always yields the empty stack, and m_6875_
 * accepts every player.
 */
package com.norvanix.life.block;

import com.norvanix.life.recipe.editor.RecipeEditContext;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class RecipeEditorMenu extends AbstractContainerMenu {

   // 编辑器容器布局（共 36 格）：
   // 0-8  3x3 输入网格
   // 9    输出槽
   // 10   单输入
   // 11-13 锻造 template/base/addition
   // 14   掉落方块
   // 15-18 4 个输入槽
   // 19   唱片
   // 20   附加产出
   // 21   武器
   // 22   实体标签
   // 23-34 键位 3x4 网格
   // 35   修复物品
   public static final int EDITOR_SLOTS = 36;

   public static final int GRID_START = 0;
   public static final int OUTPUT = 9;
   public static final int SINGLE_INGREDIENT = 10;
   public static final int SMITH_TEMPLATE = 11;
   public static final int SMITH_BASE = 12;
   public static final int SMITH_ADDITION = 13;
   public static final int FALLING_BLOCK = 14;
   public static final int INPUT_START = 15;
   public static final int INPUT_END = 18;

   public static final int RECORD = 19;
   public static final int BONUS_OUTPUT = 20;
   public static final int WEAPON = 21;
   public static final int MOB_TAG = 22;

   public static final int KEY_START = 23;
   public static final int KEY_END = 34;
   public static final int REPAIR_ITEM = 35;

   // 客户端和服务端共用同一份坐标表
   public static final int[] SLOT_X = new int[EDITOR_SLOTS];
   public static final int[] SLOT_Y = new int[EDITOR_SLOTS];

   static {
      // 0-8 3x3 网格
      for (int r = 0; r < 3; r++) {
         for (int c = 0; c < 3; c++) {
            // Row-major index: slot 5 is r=1, c=2, placed at x=184+40=224, y=46+20=66.
            int i = r * 3 + c;
            SLOT_X[i] = 184 + c * 20;
            // The key grid below reuses this origin and 20-unit spacing with a fourth row. Key
            // slots 23–31 land on grid slots 0–8, and 32–34 add a row at y=106; e.g. key 27 (i=4)
            // sits at (204, 66), like grid slot 4.
            SLOT_Y[i] = 46 + r * 20;
         }
      }
      // 9 输出
      SLOT_X[OUTPUT] = 350; SLOT_Y[OUTPUT] = 66;
      // 10 单输入
      SLOT_X[SINGLE_INGREDIENT] = 184; SLOT_Y[SINGLE_INGREDIENT] = 66;
      // 11-13 锻造
      SLOT_X[SMITH_TEMPLATE] = 184; SLOT_Y[SMITH_TEMPLATE] = 66;
      // SINGLE_INGREDIENT, SMITH_TEMPLATE, FALLING_BLOCK, RECORD and WEAPON all sit at (184, 66),
      // the same spot as grid slot 3. Grid slot 5 shares (224, 66) with INPUT_START. Every
      // EditorSlot starts active, so which overlapping slot shows depends on setEditorActive
      // calls.
      SLOT_X[SMITH_BASE] = 184; SLOT_Y[SMITH_BASE] = 88;
      SLOT_X[SMITH_ADDITION] = 184; SLOT_Y[SMITH_ADDITION] = 110;
      // 14 掉落方块
      SLOT_X[FALLING_BLOCK] = 184; SLOT_Y[FALLING_BLOCK] = 66;
      // 15-18 输入槽
      for (int i = 0; i < 4; i++) { SLOT_X[INPUT_START + i] = 224 + i * 18; SLOT_Y[INPUT_START + i] = 66; }
      // 19 唱片
      SLOT_X[RECORD] = 184; SLOT_Y[RECORD] = 66;
      // 20 附加产出
      SLOT_X[BONUS_OUTPUT] = 312; SLOT_Y[BONUS_OUTPUT] = 66;
      // 21 武器
      SLOT_X[WEAPON] = 184; SLOT_Y[WEAPON] = 66;
      // 22 实体标签
      SLOT_X[MOB_TAG] = 220; SLOT_Y[MOB_TAG] = 66;
      // 23-34 键位网格
      for (int i = 0; i < 12; i++) { SLOT_X[KEY_START + i] = 184 + (i % 3) * 20; SLOT_Y[KEY_START + i] = 46 + (i / 3) * 20; }
      // 35 修复物品
      SLOT_X[REPAIR_ITEM] = 312; SLOT_Y[REPAIR_ITEM] = 210;
   }

   /**
    * Created per menu, so each open editor has its own 36 slots.
    */
   private final SimpleContainer editorContainer = new SimpleContainer(EDITOR_SLOTS);

   /** 当前编辑上下文，可为 null。 */
   private RecipeEditContext context;

   /** 创建编辑器槽位与玩家快捷栏槽位。 */
   public RecipeEditorMenu(int containerId, Inventory playerInventory) {
      super(ModMenuTypes.RECIPE_EDITOR_MENU.get(), containerId);

      for (int i = 0; i < EDITOR_SLOTS; i++) {
         // Editor slots are added first, so menu indices 0–35 equal container indices; the hotbar
         // slots follow as menu indices 36–44.
         m_38897_(new EditorSlot(editorContainer, i, SLOT_X[i], SLOT_Y[i]));
      }

      // 玩家快捷栏
      for (int i = 0; i < 9; i++) {
         // Hotbar row at y=256 with 18-unit spacing, x running from 212 to 356.
         m_38897_(new Slot(playerInventory, i, 212 + i * 18, 256) {
            @Override
            public boolean m_280329_() {
               return false;
            }
         });
      }

      // 编辑器内容变化时立即同步
      editorContainer.m_19164_(c -> m_38946_());
   }

   /** 编辑器本地容器。 */
   public SimpleContainer getEditorContainer() {
      return editorContainer;
   }

   public RecipeEditContext getContext() {
      return context;
   }

   public void setContext(RecipeEditContext context) {
      // May be null; m_6877_ resets it to null as well.
      this.context = context;
   }

   @Override
   public ItemStack m_7648_(Player player, int index) {
      // Returns the empty stack for every index, so this transfer path never moves an item.
      return ItemStack.f_41583_;
   }

   @Override
   public boolean m_6875_(Player player) {
      // Accepts every player unconditionally.
      return true;
   }

   @Override
   public void m_6877_(Player player) {
      super.m_6877_(player);
      // 关闭菜单时清除上下文
      context = null;
   }

   /** 编辑器槽位：未启用时不显示且不可放入。 */
   public static class EditorSlot extends Slot {
      /**
       * Starts true, so each editor slot is shown and takes items until setEditorActive(false) is
       * called.
       */
      private boolean editorActive = true;

      public EditorSlot(Container container, int index, int x, int y) {
         super(container, index, x, y);
      }

      @Override
      public boolean m_280329_() {
         return false;
      }

      public void setEditorActive(boolean active) {
         this.editorActive = active;
      }

      @Override
      public boolean m_6659_() {
         return editorActive;
      }

      @Override
      public boolean m_5857_(ItemStack stack) {
         // An inactive slot rejects every stack; an active one still applies the parent Slot
         // check.
         return editorActive && super.m_5857_(stack);
      }
   }
}
