/*
 * Holds one structure recipe as immutable data: a layered character grid, a
 * character-to-ingredient key, a character-to-fluid key, the result entity id, the activation
 * character and an optional repair ingredient. It implements Recipe so the recipe manager can load
 * it, sync it and list it by type. The container methods never match and produce no item, so the
 * work is done by the block-placement handler, which reads the grid and keys through the getters.
 * Grid dimensions are computed once in the constructor.
 */
package com.norvanix.life.recipe.structure;

import com.norvanix.life.recipe.ModRecipeTypes;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 多方块结构配方
 * 用于定义逐层方块结构，放置所有方块后自动召唤实体
 *
 * JSON 格式：
 * {
 *   "type": "life:multiblock_structure",
 *   "layers": [["字符串行1","字符串行2", ...], ...],
 *   "key": { "字符": {"item":"item_id"}或{"fluid":"modid:fluid"}, ... },
 *   "result": "modid:entity_type",
 *   "activation": "激活字符"
 * }
 *
 * layers 数组外层为 Y 轴（从上到下）
 * 每个字符串为 Z 轴，每个字符为 X 轴
 * key 中的 fluid 字段表示该字符对应流体方块
 */
public class MultiblockStructureRecipe implements Recipe<Container> {
    /** 配方 ID（命名空间+路径） */
    private final ResourceLocation id;
    /** 结构层定义：外层 Y -> 中层 Z -> 内层 X = 字符 */
    private final List<List<String>> layers;
    /** 字符 -> 物品 Ingredient 映射 */
    private final Map<Character, Ingredient> key;
    /** 字符 -> 流体方块 ID 映射（非流体字符不在其中） */
    private final Map<Character, ResourceLocation> fluidKey;
    /** 召唤实体结果的资源 ID */
    private final ResourceLocation resultEntityId;
    /** 激活字符（用于定位结构锚点） */
    private final char activation;
    /** 修复物品（可选） */
    @Nullable
    private final Ingredient repairItem;
    /** 结构最大宽度（X轴） */
    private final int width;
    /** 结构深度（Z轴，取第一层的行数） */
    private final int depth;
    /** 结构层数（Y轴） */
    private final int height;

    /**
     * Map.copyOf throws on null keys or values, so every key entry must carry an ingredient; this
     * is why the serializer gives fluid characters a substitute. List.copyOf copies only the outer
     * list of layers.
     */
    public MultiblockStructureRecipe(ResourceLocation id, List<List<String>> layers,
                                     Map<Character, Ingredient> key,
                                     Map<Character, ResourceLocation> fluidKey,
                                     ResourceLocation resultEntityId, char activation,
                                     @Nullable Ingredient repairItem) {
        this.id = id;
        // List.copyOf 创建不可变副本，防止外部修改
        this.layers = List.copyOf(layers);
        this.key = Map.copyOf(key);
        this.fluidKey = Map.copyOf(fluidKey);
        this.resultEntityId = resultEntityId;
        this.activation = activation;
        this.repairItem = repairItem;
        // 预计算结构尺寸
        int w = 0, d = layers.isEmpty() ? 0 : layers.get(0).size();
        for (List<String> layer : layers)
            for (String row : layer)
                if (row.length() > w) w = row.length();
        // Width is the longest row in any layer; for rows of lengths 3 and 5 it is 5.
        this.width = w;
        // Depth is the first layer's row count only; other layers may have more or fewer rows.
        this.depth = d;
        this.height = layers.size();
    }

    // ---------- 以下为 Recipe 接口必须实现的方法 ----------

    @Override
    public boolean m_5818_(Container pContainer, Level pLevel) {
        // 多方块结构配方不通过容器匹配，由 BlockEvent 直接处理
        return false;
    }

    /**
     * No item is ever produced from a container; the entity spawn happens in the block-placement
     * handler.
     */
    @Override
    public ItemStack m_5874_(Container pContainer, RegistryAccess pRegistryAccess) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        // Any grid size is accepted because no crafting grid is involved.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess pRegistryAccess) {
        return ItemStack.f_41583_;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // 将 key 中所有 Ingredient 收集为列表
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        // Fluid characters add their bucket or placeholder ingredient too. The list order follows
        // the key map's iteration, which Map.copyOf leaves unspecified.
        for (Ingredient ing : key.values()) list.add(ing);
        return list;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeTypes.MULTIBLOCK_STRUCTURE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipeTypes.MULTIBLOCK_STRUCTURE_TYPE.get();
    }

    // ---------- 以下为自定义 getter，供其他类使用 ----------

    public List<List<String>> getLayers() { return layers; }
    public Map<Character, Ingredient> getKey() { return key; }
    /** 获取字符对应的流体方块资源 ID */
    public Map<Character, ResourceLocation> getFluidKey() { return fluidKey; }
    public ResourceLocation getResultEntityId() { return resultEntityId; }

    /** 根据资源 ID 获取实体类型 */
    @Nullable
    public EntityType<?> getResultEntity() {
        // Callers must handle null (an unregistered id, where the registry would give its
        // default type); spawnEntity then spawns nothing.
        return ForgeRegistries.ENTITY_TYPES.containsKey(resultEntityId)
                ? ForgeRegistries.ENTITY_TYPES.getValue(resultEntityId) : null;
    }

    /**
     * This is the character whose first grid position becomes the anchor in findActivationPos.
     */
    public char getActivation() { return activation; }

    /** 结构最大宽度 */
    public int getStructureWidth() { return width; }
    /** 结构深度（第一层的行数） */
    public int getStructureDepth() { return depth; }
    /** 结构层数 */
    public int getStructureHeight() { return height; }
    /** 修复物品（可选） */
    @Nullable
    public Ingredient getRepairItem() { return repairItem; }

    /**
     * 获取指定坐标的字符，越界返回空格
     */
    public char getCharAt(int layerY, int rowZ, int colX) {
        // Any index outside the grid on any axis reads as a space, the same as a blank cell; in a
        // layer whose row is "abc", getCharAt(0, 0, 7) returns ' '.
        if (layerY < 0 || layerY >= layers.size()) return ' ';
        List<String> layer = layers.get(layerY);
        if (rowZ < 0 || rowZ >= layer.size()) return ' ';
        String row = layer.get(rowZ);
        if (colX < 0 || colX >= row.length()) return ' ';
        return row.charAt(colX);
    }

    /**
     * 在结构中查找激活字符的位置
     * @return int[]{层Y, 行Z, 列X}，找不到返回 null
     */
    @Nullable
    public int[] findActivationPos() {
        // Scans layers from the top, then rows, then columns, and returns the first hit, so
        // repeated activation characters resolve to the earliest one.
        for (int y = 0; y < layers.size(); y++) {
            List<String> layer = layers.get(y);
            for (int z = 0; z < layer.size(); z++) {
                String row = layer.get(z);
                for (int x = 0; x < row.length(); x++) {
                    if (row.charAt(x) == activation) return new int[]{y, z, x};
                }
            }
        }
        // Null means the activation character appears nowhere in the grid, which the loader does
        // not rule out.
        return null;
    }
}
