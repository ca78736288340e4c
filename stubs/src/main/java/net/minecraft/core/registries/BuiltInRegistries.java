// Stand-in for net.minecraft.core.registries.BuiltInRegistries: the static registries, in the order
// the launcher fires their registry events (vanilla's order, then Forge's own, as Forge does).
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

/**
 * REGISTRIES is a plain map by key here, where the game's REGISTRIES is itself a registry; an
 * unknown key gives null from this map.
 */
public class BuiltInRegistries {
    /** Every static registry by its key, in registration order. */
    public static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final MappedRegistry<SoundEvent> SOUND_EVENT = create("sound_event");
    public static final MappedRegistry<Fluid> FLUID = create("fluid");
    public static final MappedRegistry<MobEffect> f_256974_ = create("mob_effect");
    public static final MappedRegistry<MobEffect> MOB_EFFECT = f_256974_;
    /**
     * No default id is passed here, unlike the game's block registry, whose default is air.
     */
    public static final MappedRegistry<Block> BLOCK = create("block");
    public static final MappedRegistry<Enchantment> ENCHANTMENT = create("enchantment");
    public static final MappedRegistry<EntityType<?>> f_256780_ = create(Registries.f_256939_);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = f_256780_;
    public static final MappedRegistry<Item> f_257033_ = add(new MappedRegistry<>(Registries.key("item"), new ResourceLocation("air")));
    public static final MappedRegistry<Item> ITEM = f_257033_;
    public static final MappedRegistry<Potion> POTION = create("potion");
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create("block_entity_type");
    public static final MappedRegistry<MenuType<?>> MENU = create("menu");
    public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = create("recipe_type");
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = create("recipe_serializer");
    public static final MappedRegistry<Attribute> ATTRIBUTE = create("attribute");
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.f_279569_);
    /**
     * The game's BuiltInRegistries has no fluid type registry; Forge holds that one apart.
     */
    public static final MappedRegistry<FluidType> FLUID_TYPE = create(net.minecraftforge.registries.ForgeRegistries.Keys.FLUID_TYPES);

    private static <T> MappedRegistry<T> create(String name) {
        return create(Registries.<T>key(name));
    }

    private static <T> MappedRegistry<T> create(ResourceKey<Registry<T>> key) {
        return add(new MappedRegistry<>(key));
    }

    private static <T> MappedRegistry<T> add(MappedRegistry<T> registry) {
        REGISTRIES.put(registry.m_123023_(), registry);
        return registry;
    }
}
