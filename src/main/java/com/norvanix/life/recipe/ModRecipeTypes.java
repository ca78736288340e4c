/*
 * Declares this mod's recipe types and recipe serializers through two DeferredRegisters under the
 * life namespace. Four recipe kinds, falling_block_crafting, jukebox_crafting, mob_loot and
 * multiblock_structure, register both a type and a serializer under the same path. soul_charge
 * registers only a serializer, taken from SoulChargeRecipe.Serializer. Each RegistryObject is only
 * a handle whose entry exists after the registers have been attached to the mod event bus and
 * Forge registration has run, so these fields must not be resolved from static initialisers or
 * earlier.
 */
package com.norvanix.life.recipe;

import com.norvanix.life.LifeMod;
import com.norvanix.life.recipe.Jukebox.JukeboxRecipe;
import com.norvanix.life.recipe.Jukebox.JukeboxRecipeSerializer;
import com.norvanix.life.recipe.falling.FallingBlockRecipe;
import com.norvanix.life.recipe.falling.FallingBlockRecipeSerializer;
import com.norvanix.life.recipe.loot.MobLootRecipe;
import com.norvanix.life.recipe.loot.MobLootRecipeSerializer;
import com.norvanix.life.recipe.soulcharge.SoulChargeRecipe;
import com.norvanix.life.recipe.structure.MultiblockStructureRecipe;
import com.norvanix.life.recipe.structure.MultiblockStructureRecipeSerializer;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 配方类型与序列化器注册
 *
 * <p>通过 DeferredRegister 将本模组的配方类型与序列化器
 * 注册到 Forge 的配方注册表中。</p>
 */
public class ModRecipeTypes {

    // ==================== 注册 ====================

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "life");

    /**
     * Types and serializers sit in separate Forge registries, which is why each kind can use the
     * same path string in both registers without a clash. The serializer entries are created by
     * constructor references, one new instance per registration.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "life");

    // ==================== 浮空方块配方 ====================

    /** 浮空方块配方类型 */
    public static final RegistryObject<RecipeType<FallingBlockRecipe>> FALLING_BLOCK_RECIPE_TYPE =
            RECIPE_TYPES.register("falling_block_crafting",
                    () -> RecipeType.simple(LifeMod.prefix("falling_block_crafting")));

    /** 浮空方块配方序列化器 */
    public static final RegistryObject<RecipeSerializer<FallingBlockRecipe>> FALLING_BLOCK_RECIPE_SERIALIZER =
            RECIPE_SERIALIZERS.register("falling_block_crafting",
                    FallingBlockRecipeSerializer::new);

    // ==================== 点唱机配方 ====================

    /** 点唱机配方类型 */
    public static final RegistryObject<RecipeType<JukeboxRecipe>> JUKEBOX_RECIPE_TYPE =
            RECIPE_TYPES.register("jukebox_crafting",
                    () -> RecipeType.simple(LifeMod.prefix("jukebox_crafting")));

    /** 点唱机配方序列化器 */
    public static final RegistryObject<RecipeSerializer<JukeboxRecipe>> JUKEBOX_RECIPE_SERIALIZER =
            RECIPE_SERIALIZERS.register("jukebox_crafting",
                    JukeboxRecipeSerializer::new);

    // ==================== 怪物掉落配方 ====================

    /** 怪物掉落配方类型 */
    public static final RegistryObject<RecipeType<MobLootRecipe>> MOB_LOOT_TYPE =
            RECIPE_TYPES.register("mob_loot",
                    () -> RecipeType.simple(LifeMod.prefix("mob_loot")));

    /** 怪物掉落配方序列化器 */
    public static final RegistryObject<RecipeSerializer<MobLootRecipe>> MOB_LOOT_SERIALIZER =
            RECIPE_SERIALIZERS.register("mob_loot",
                    MobLootRecipeSerializer::new);

    // ==================== 多方块结构配方 ====================

    /** 多方块结构配方类型 */
    public static final RegistryObject<RecipeType<MultiblockStructureRecipe>> MULTIBLOCK_STRUCTURE_TYPE =
            RECIPE_TYPES.register("multiblock_structure",
                    () -> RecipeType.simple(LifeMod.prefix("multiblock_structure")));

    /** 多方块结构配方序列化器 */
    public static final RegistryObject<RecipeSerializer<MultiblockStructureRecipe>> MULTIBLOCK_STRUCTURE_SERIALIZER =
            RECIPE_SERIALIZERS.register("multiblock_structure",
                    MultiblockStructureRecipeSerializer::new);

    // ==================== 灵魂充能配方 ====================

    /** 灵魂充能配方序列化器 */
    public static final RegistryObject<RecipeSerializer<SoulChargeRecipe>> SOUL_CHARGE_SERIALIZER =
            RECIPE_SERIALIZERS.register("soul_charge",
                    SoulChargeRecipe.Serializer::new);
}
