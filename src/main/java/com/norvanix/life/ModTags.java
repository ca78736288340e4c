/*
 * Declares the tag keys that items and entity types are checked against: one item tag and three
 * entity-type tags, all in the life namespace. The keys only name tags. Their members come from
 * data pack tag files, and a tag with no file is empty.
 */
package com.norvanix.life;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ModTags {

    // 物品标签
    public static class Items {
        /**
         * The namespace is the literal "life" rather than MOD_ID, so these keys stay put even if
         * MOD_ID changes.
         */
        public static final TagKey<Item> RELICS = ItemTags.create(new ResourceLocation("life", "relics"));

    }

    // 生物标签
    public static class Entities {

        // 分裂相关生物标签
        public static final TagKey<EntityType<?>> SPLITTABLE =
                TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("life", "splittable"));

        // 远古克星目标标签
        public static final TagKey<EntityType<?>> ANCIENT_BANE_TARGETS =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("life", "ancient_bane"));

        // 水生生物标签
        public static final TagKey<EntityType<?>> AQUATIC =
                TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("life", "aquatic"));

    }
}
