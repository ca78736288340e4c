/*
 * Declares the mod's items on a DeferredRegister under the "life" namespace. Each RegistryObject
 * holds a supplier that runs only after register(eventBus) hooks ITEMS to the bus and registration
 * fires, so .get() on these fields is valid only after that. Several suppliers call .get() on
 * other registries' objects (FlowerBlock.LYCORIS, ModSounds.BAMBOO_TUBE), so they depend on those
 * objects being filled by the time items are built.
 */
package com.norvanix.life.item;

import com.norvanix.life.ModSounds;
import com.norvanix.life.block.FlowerBlock;
import com.norvanix.life.item.sword.HeavySwordItem;
import com.norvanix.life.item.sword.HoneySwordItem;
import com.norvanix.life.item.sword.PinkSwordItem;
import com.norvanix.life.item.sword.WardenSwordItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Every id below is placed in the "life" namespace, e.g. "warden" becomes life:warden.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "life");

    // 监守者之剑
    private static final Tier WARDEN_TIER = new Tier() {
        public int m_6609_() { return 1031; }
        public float m_6624_() { return 8.0F; }
        public float m_6631_() { return 3.0F; }
        public int m_6604_() { return 3; }
        public int m_6601_() { return 15; }
        public Ingredient m_6282_() { return Ingredient.f_43901_; }
    };

    public static final RegistryObject<Item> WARDEN = ITEMS.register("warden",
            () -> new WardenSwordItem(WARDEN_TIER, 3, -2.4f, new Item.Properties()));

    public static final RegistryObject<Item> HEAVY_SWORD = ITEMS.register("heavy_sword",
            () -> new HeavySwordItem(Tiers.DIAMOND, 6, -3.2f, new Item.Properties()));

    public static final RegistryObject<Item> HONEY_SWORD = ITEMS.register("honey_sword",
            () -> new HoneySwordItem(Tiers.DIAMOND, 2, -2f, new Item.Properties()));

    public static final RegistryObject<Item> PINK_SWORD = ITEMS.register("pink_sword",
            () -> new PinkSwordItem(Tiers.DIAMOND, 1, -2.4f, new Item.Properties()));

    public static final RegistryObject<Item> LYCORIS = ITEMS.register("lycoris",
            () -> new BlockItem(FlowerBlock.LYCORIS.get(), new Item.Properties()));

    /**
     * No-arg constructors, so these items set their own properties; RaidBottleItem, for example,
     * passes 16 to m_41487_ inside its constructor.
     */
    public static final RegistryObject<Item> RELIC_BOX = ITEMS.register("relic_box",
            RelicBoxItem::new);

    public static final RegistryObject<Item> PURPURITE_GEM = ITEMS.register("purpurite_gem",
            () -> new PurpuriteGemItem(new Item.Properties()));

    // 袭击之瓶
    public static final RegistryObject<Item> RAID_BOTTLE = ITEMS.register("raid_bottle",
            RaidBottleItem::new);

    public static final RegistryObject<Item> SOUL_POT = ITEMS.register("soul_pot",
            () -> new SoulPotItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SHIP = ITEMS.register("ship",
            () -> new Item(new Item.Properties()));

    // 音乐碟
    public static final RegistryObject<Item> BAMBOO_TUBE = ITEMS.register("bamboo_tube",
            () -> new RecordItem(7, ModSounds.BAMBOO_TUBE.get(),
                    new Item.Properties()
                            .m_41487_(1),
                    150
            ));

    public static final RegistryObject<Item> RECIPE_EDITOR = ITEMS.register("recipe_editor",
            () -> new RecipeEditorItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> GREEN_APPLE = ITEMS.register("green_apple",
            () -> new Item(new Item.Properties().m_41489_(ModFoods.GREEN_APPLE)));

    /**
     * Must be called with the mod event bus during setup; until then none of the suppliers above
     * have run.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
