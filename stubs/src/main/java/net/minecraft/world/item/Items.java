// Stand-in for net.minecraft.world.item.Items: the vanilla items the mod names, registered under
// their vanilla ids. Block items are plain items here, except the jukebox, which a player places.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item f_41852_ = register("air", 64);
    /** JUKEBOX */
    public static final Item f_41984_ = BuiltInRegistries.ITEM.register(new ResourceLocation("jukebox"), new BlockItem(Blocks.f_50131_, new Item.Properties()));
    /** CHEST */
    public static final Item f_42009_ = register("chest", 64);
    /** CARVED_PUMPKIN */
    public static final Item f_42047_ = register("carved_pumpkin", 64);
    /** ANVIL */
    public static final Item f_42146_ = register("anvil", 64);
    /** CHIPPED_ANVIL */
    public static final Item f_42147_ = register("chipped_anvil", 64);
    /** DAMAGED_ANVIL */
    public static final Item f_42148_ = register("damaged_anvil", 64);
    /** STRUCTURE_VOID */
    public static final Item f_42263_ = register("structure_void", 64);
    /** SHULKER_BOX */
    public static final Item f_42265_ = register("shulker_box", 1);
    /** STRUCTURE_BLOCK */
    public static final Item f_42352_ = register("structure_block", 64);
    /** CONDUIT */
    public static final Item f_42364_ = register("conduit", 64);
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = register("netherite_ingot", 64);
    /** BUCKET */
    public static final Item f_42446_ = register("bucket", 16);
    /** WATER_BUCKET */
    public static final Item f_42447_ = register("water_bucket", 1);
    /** LAVA_BUCKET */
    public static final Item f_42448_ = register("lava_bucket", 1);
    /** PAPER */
    public static final Item f_42516_ = register("paper", 64);
    /** PUFFERFISH */
    public static final Item f_42529_ = register("pufferfish", 64);
    /** POTION */
    public static final Item f_42589_ = BuiltInRegistries.ITEM.register(new ResourceLocation("potion"), new PotionItem(new Item.Properties().m_41487_(1)));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = register("glass_bottle", 64);
    /** WRITABLE_BOOK */
    public static final Item f_42614_ = register("writable_book", 1);
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", 64);
    /** NETHER_STAR */
    public static final Item f_42686_ = register("nether_star", 64);
    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = register("totem_of_undying", 1);
    /** HONEY_BOTTLE */
    public static final Item f_42787_ = register("honey_bottle", 16);
    public static final Item TIDE_ARMOR_TRIM_SMITHING_TEMPLATE = register("tide_armor_trim_smithing_template", 64);
    /** Named by the potted lycoris loot table. */
    public static final Item FLOWER_POT = register("flower_pot", 64);

    static {
        // The vanilla spawn eggs (<mob>_spawn_egg) of the stand-in's mob types; colours are not kept.
        for (EntityType<? extends Mob> type : List.<EntityType<? extends Mob>>of(EntityType.HUSK, EntityType.f_20460_,
                EntityType.SKELETON, EntityType.TURTLE, EntityType.VILLAGER, EntityType.WARDEN, EntityType.ZOMBIE)) {
            BuiltInRegistries.ITEM.register(new ResourceLocation(EntityType.m_20613_(type).m_135815_() + "_spawn_egg"),
                    new SpawnEggItem(type, 0, 0, new Item.Properties()));
        }
    }

    private static Item register(String id, int stackSize) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation(id), new Item(new Item.Properties().m_41487_(stackSize)));
    }
}
