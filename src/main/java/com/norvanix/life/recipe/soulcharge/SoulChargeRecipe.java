/*
 * Defines a shapeless crafting recipe that adds soul to a soul pot. One pot plus one or more
 * matching items gives a copy of the pot whose spirit rises by soul for each item. The superclass
 * receives a fixed pot-plus-ingredient list and a plain pot as its result, while matching and
 * assembly are overridden to accept any number of items. The nested Serializer reads the
 * ingredient and soul value from JSON or a buffer, and writes them in the same order.
 */
package com.norvanix.life.recipe.soulcharge;

import com.google.gson.JsonObject;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.SoulPotItem;
import com.norvanix.life.recipe.ModRecipeTypes;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * 魂力罐充能合成配方（无序）：
 *   一个魂力罐 + 一个或多个材料（Ingredient）
 *   每个材料提升的魂力量由 soul 字段决定
 *   魂力已达 300 时配方不匹配
 */
public class SoulChargeRecipe extends ShapelessRecipe {

    private final Ingredient ingredient;
    private final int soul;

    public SoulChargeRecipe(ResourceLocation id, Ingredient ingredient, int soul) {
        // The super call gets the group "soul_charge" and a two-entry list of pot and ingredient.
        // The matching and assembly overrides below do not read that list.
        super(
                id,
                "soul_charge",
                CraftingBookCategory.MISC,
                new ItemStack(ModItems.SOUL_POT.get()),
                NonNullList.m_122783_(Ingredient.f_43901_,
                        Ingredient.m_43929_(ModItems.SOUL_POT.get()),
                        ingredient
                )
        );
        this.ingredient = ingredient;
        this.soul = soul;
    }

    public int getSoul() { return soul; }

    public Ingredient getIngredient() { return ingredient; }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        int potCount = 0;
        int ingCount = 0;

        // Every occupied slot must be a soul pot or match the ingredient. Pots are tested first,
        // so an ingredient that would also accept a pot still has it counted as a pot.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            if (s.m_41619_()) continue;
            if (s.m_150930_(ModItems.SOUL_POT.get())) {
                potCount++;
            } else if (ingredient.test(s)) {
                ingCount++;
            } else {
                return false;
            }
        }

        // One pot with three matching items passes here, while a pot alone or two pots with one
        // item fail.
        if (potCount != 1 || ingCount < 1) return false;

        // 魂力已在上限时不触发（避免消耗材料）
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            if (s.m_150930_(ModItems.SOUL_POT.get())) {
                // With exactly one pot present, the first pot found is that pot. A pot already at
                // MAX_SPIRIT fails here, so its items are not used up.
                return SoulPotItem.getSpirit(s) < SoulPotItem.MAX_SPIRIT;
            }
        }
        return false;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        ItemStack result = ItemStack.f_41583_;
        int ingCount = 0;

        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            if (s.m_41619_()) continue;
            if (s.m_150930_(ModItems.SOUL_POT.get())) {
                // The pot is copied so that setSpirit below changes the result, not the stack in
                // the grid.
                result = s.m_41777_();
            } else {
                // Every other occupied slot counts once, whatever its stack size. This relies on
                // the match check having already rejected foreign items.
                ingCount++;
            }
        }

        if (!result.m_41619_()) {
            // With soul 5, three items and a current spirit of 290, this method passes 305 to
            // setSpirit unchanged.
            int add = soul * ingCount;
            int current = SoulPotItem.getSpirit(result);
            SoulPotItem.setSpirit(result, current + add);
        }
        return result;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        ItemStack out = new ItemStack(ModItems.SOUL_POT.get());
        // The displayed result is a new pot with its spirit set to soul, the gain from a single
        // item.
        SoulPotItem.setSpirit(out, soul);
        return out;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeTypes.SOUL_CHARGE_SERIALIZER.get();
    }

    public static class Serializer implements RecipeSerializer<SoulChargeRecipe> {

        @Override
        public SoulChargeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Ingredient ingredient = Ingredient.m_43917_(GsonHelper.m_13930_(json, "ingredient"));
            // A recipe without a "soul" key adds 1 per item.
            int soul = GsonHelper.m_13824_(json, "soul", 1);
            return new SoulChargeRecipe(id, ingredient, soul);
        }

        @Override
        public SoulChargeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            Ingredient ingredient = Ingredient.m_43940_(buf);
            // Soul follows the ingredient in the buffer, the same order the writer uses below.
            int soul = buf.m_130242_();
            return new SoulChargeRecipe(id, ingredient, soul);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, SoulChargeRecipe recipe) {
            recipe.getIngredient().m_43923_(buf);
            buf.m_130130_(recipe.getSoul());
        }
    }
}
