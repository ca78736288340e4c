package com.norvanix.life.recipe.editor;

import java.util.List;

/** Recipe types the editor can load, build and save, in tab order. */
public final class RecipeEditorTypes {
    private RecipeEditorTypes() {}

    /**
     * Tabs are laid out two per row, so index i sits in row i / 2, column i % 2. The first entry
     * is the screen's default type.
     */
    public static final List<String> ALL = List.of(
            "minecraft:crafting_shaped",
            "minecraft:crafting_shapeless",
            "minecraft:smelting",
            "minecraft:blasting",
            "minecraft:smoking",
            "minecraft:campfire_cooking",
            "minecraft:stonecutting",
            "minecraft:smithing_transform",
            "life:falling_block_crafting",
            "life:jukebox_crafting",
            "life:mob_loot",
            "life:multiblock_structure"
    );

    public static boolean isKnown(String typeId) {
        return ALL.contains(typeId);
    }

    /**
     * Works for any id, known or not: "minecraft:smelting" gives
     * "life.editor.type.minecraft.smelting". Only the types in ALL have a name in the lang file;
     * others show the key itself.
     */
    public static String langKey(String typeId) {
        return "life.editor.type." + typeId.replace(':', '.').replace('/', '.');
    }
}
