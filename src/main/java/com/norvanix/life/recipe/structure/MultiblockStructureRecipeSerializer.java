/*
 * Converts structure recipes between JSON, recipe objects and network buffers. JSON loading
 * rejects key names longer than one character, unknown grid characters, a bad result id, an
 * activation character missing from the key, and grids over 8 in any direction. The network write
 * and read must keep the same field order: layers as counts and strings, key entries each with a
 * fluid flag, result id, activation character, then a flag and the repair ingredient. Both loading
 * paths give fluid characters the same substitute ingredient, so client and server keys agree.
 */
package com.norvanix.life.recipe.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;

/**
 * 多方块结构配方序列化器
 * 负责 JSON <-> 配方对象 <-> 网络包 数据的转换
 *
 * key 定义格式：
 *   普通物品/方块: {"字符": {"item": "命名空间:物品ID"}}
 *   流体方块:      {"字符": {"fluid": "命名空间:流体ID"}}
 */
public class MultiblockStructureRecipeSerializer implements RecipeSerializer<MultiblockStructureRecipe> {

    /**
     * 从 JSON 反序列化结构配方
     * 包含结构尺寸校验（最大 8x8x8）
     */
    @Override
    public MultiblockStructureRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
        // 解析层定义：["行1","行2"] x N
        List<List<String>> layers = new ArrayList<>();
        // "layers" must be an array of arrays of strings; the outer order is top to bottom,
        // matching how the handler assigns heights.
        for (JsonElement e : GsonHelper.m_13933_(json, "layers")) {
            List<String> rows = new ArrayList<>();
            for (JsonElement r : e.getAsJsonArray()) rows.add(r.getAsString());
            layers.add(rows);
        }

        Map<Character, Ingredient> key = new HashMap<>();
        Map<Character, ResourceLocation> fluidKey = new HashMap<>();
        JsonObject keyObj = GsonHelper.m_13930_(json, "key");
        for (Map.Entry<String, JsonElement> entry : keyObj.entrySet()) {
            // Key names must be exactly one character, since grid cells are single characters.
            if (entry.getKey().length() != 1)
                throw new IllegalArgumentException("Key char must be single: " + entry.getKey());
            char ch = entry.getKey().charAt(0);
            JsonObject val = entry.getValue().getAsJsonObject();
            // 检测 fluid 字段，有则标记为流体方块
            if (val.has("fluid")) {
                // A fluid id that does not parse yields null and aborts loading.
                ResourceLocation fluidId = ResourceLocation.m_135820_(GsonHelper.m_13906_(val, "fluid"));
                if (fluidId == null) throw new IllegalArgumentException("Invalid fluid id: " + recipeId);
                fluidKey.put(ch, fluidId);
                // 为流体方块创建桶 Ingredient，使物品侧符合 Ingredient 接口契约
                if ("minecraft:lava".equals(fluidId.toString())) {
                    key.put(ch, Ingredient.m_43929_(Items.f_42448_));
                } else if ("minecraft:water".equals(fluidId.toString())) {
                    key.put(ch, Ingredient.m_43929_(Items.f_42447_));
                } else {
                    key.put(ch, Ingredient.f_43901_);
                }
            } else {
                // 普通物品 Ingredient
                key.put(ch, Ingredient.m_43917_(val));
            }
        }

        // "result" is required; the entity type is only looked up later, so an unregistered id
        // still loads.
        ResourceLocation resultEntityId = ResourceLocation.m_135820_(GsonHelper.m_13906_(json, "result"));
        if (resultEntityId == null) throw new IllegalArgumentException("Invalid result id: " + recipeId);
        String actStr = GsonHelper.m_13906_(json, "activation");
        if (actStr.length() != 1) throw new IllegalArgumentException("activation must be single char");
        char activation = actStr.charAt(0);
        // The activation character only has to be in the key; whether it appears in the grid is
        // not checked.
        if (!key.containsKey(activation))
            throw new IllegalArgumentException("activation char '" + activation + "' not in key");

        // 结构尺寸校验（每个方向最大 8）
        int maxW = 0, maxD = 0;
        // Spaces need no key entry, and every other grid character must have one. Depth here is
        // the largest row count of any layer, unlike the recipe's depth from the first layer.
        for (List<String> layer : layers) {
            if (layer.size() > maxD) maxD = layer.size();
            for (String row : layer) {
                if (row.length() > maxW) maxW = row.length();
                // 检查每个字符是否在 key 中
                for (int i = 0; i < row.length(); i++) {
                    char ch = row.charAt(i);
                    if (ch != ' ' && !key.containsKey(ch))
                        throw new IllegalArgumentException("Char '" + ch + "' not in key: " + recipeId);
                }
            }
        }
        // Size is checked only after the key and grid characters pass; a 9-character row fails
        // with "Too large: 9x...".
        if (maxW > 8 || maxD > 8 || layers.size() > 8)
            throw new IllegalArgumentException("Too large: " + maxW + "x" + maxD + "x" + layers.size() + " (max 8×8×8)");

        // 可选：修复物品
        Ingredient repair = json.has("repair_item") ? Ingredient.m_43917_(json.get("repair_item")) : null;
        // "repair_item" is optional and stays null when absent.
        return new MultiblockStructureRecipe(recipeId, layers, key, fluidKey, resultEntityId, activation, repair);
    }

    /**
     * 从网络包反序列化
     */
    @Override
    public MultiblockStructureRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        // Reads fields in exactly the order m_6178_ writes them; the size limits are not rechecked
        // here.
        int layerCount = buf.m_130242_();
        List<List<String>> layers = new ArrayList<>(layerCount);
        for (int y = 0; y < layerCount; y++) {
            int rowCount = buf.m_130242_();
            List<String> rows = new ArrayList<>(rowCount);
            for (int z = 0; z < rowCount; z++) rows.add(buf.m_130277_());
            layers.add(rows);
        }

        int keyCount = buf.m_130242_();
        Map<Character, Ingredient> key = new HashMap<>(keyCount);
        Map<Character, ResourceLocation> fluidKey = new HashMap<>();
        for (int i = 0; i < keyCount; i++) {
            char ch = buf.readChar();
            boolean isFluid = buf.readBoolean();
            if (isFluid) {
                // Only the id is sent for fluid entries, so the substitute ingredient is rebuilt
                // here the same way as on JSON loading.
                ResourceLocation fluidId = buf.m_130281_();
                fluidKey.put(ch, fluidId);
                // 网络包侧同样为流体创建桶 Ingredient，保证 key 条目不为 null
                if ("minecraft:lava".equals(fluidId.toString())) {
                    key.put(ch, Ingredient.m_43929_(Items.f_42448_));
                } else if ("minecraft:water".equals(fluidId.toString())) {
                    key.put(ch, Ingredient.m_43929_(Items.f_42447_));
                } else {
                    key.put(ch, Ingredient.f_43901_);
                }
            } else {
                // Non-fluid entries carry their ingredient in the buffer.
                key.put(ch, Ingredient.m_43940_(buf));
            }
        }

        ResourceLocation result = buf.m_130281_();
        char act = buf.readChar();
        // A false flag means the recipe has no repair ingredient.
        Ingredient repair = buf.readBoolean() ? Ingredient.m_43940_(buf) : null;
        return new MultiblockStructureRecipe(id, layers, key, fluidKey, result, act, repair);
    }

    /**
     * 写入网络包
     */
    @Override
    public void m_6178_(FriendlyByteBuf buf, MultiblockStructureRecipe r) {
        List<List<String>> layers = r.getLayers();
        buf.m_130130_(layers.size());
        for (List<String> layer : layers) {
            buf.m_130130_(layer.size());
            for (String row : layer) buf.m_130070_(row);
        }
        Map<Character, Ingredient> key = r.getKey();
        Map<Character, ResourceLocation> fluidKey = r.getFluidKey();
        // The count covers fluid and item entries alike; each entry is a character, a fluid flag,
        // then either the fluid id or the ingredient.
        buf.m_130130_(key.size());
        for (Map.Entry<Character, Ingredient> e : key.entrySet()) {
            buf.writeChar(e.getKey());
            ResourceLocation fluidId = fluidKey.get(e.getKey());
            buf.writeBoolean(fluidId != null);
            if (fluidId != null) {
                // The fluid's substitute ingredient is not written, since the reader rebuilds it
                // from the id.
                buf.m_130085_(fluidId);
            } else {
                e.getValue().m_43923_(buf);
            }
        }
        buf.m_130085_(r.getResultEntityId());
        buf.writeChar(r.getActivation());
        // 可选：修复物品
        Ingredient repair = r.getRepairItem();
        // The presence flag comes first so the reader knows whether an ingredient follows.
        buf.writeBoolean(repair != null);
        if (repair != null) repair.m_43923_(buf);
    }
}
