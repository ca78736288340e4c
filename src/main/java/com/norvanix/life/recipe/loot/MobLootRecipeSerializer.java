/*
 * Builds MobLootRecipe objects from recipe JSON, and also reads them from and writes them to a
 * network buffer. The JSON reader fills the fourteen constructor arguments one group at a time and
 * uses defaults for keys that are absent. The buffer writer and reader are a pair. Both visit the
 * same fields in the same order, with a boolean flag before each nullable id and a count before
 * each list. Any field added to one side must be added at the same position in the other.
 */
package com.norvanix.life.recipe.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 爆金币配方序列化器
 * 负责爆金币配方的序列化和反序列化，支持 Json 解析和网络传输
 */
public class MobLootRecipeSerializer implements RecipeSerializer<MobLootRecipe> {

    /**
     * 从 Json 加载 MobLootRecipe 配方
     *
     * 期望的配方 Json 格式示例：
     * <pre>
     * {
     *   "weapon": { ... },         // 可选：武器 Ingredient，缺省为空
     *   "mob": "minecraft:zombie", // 可选：精确实体类型
     *   "mob_tag": "life:undead",  // 可选：实体类型标签
     *   "output": { "item": "minecraft:gold_nugget", "count": 4 }, // 必填：产出物品
     *   "chance": 1.0,             // 可选：爆率 (0..1)，默认 1
     *   "dimension": "minecraft:overworld", // 可选：维度
     *   "weather": "raining",      // 可选："thundering"/"raining"
     *   "min_y": -64,              // 可选：Y范围
     *   "max_y": 320,
     *   "biome": "minecraft:plains", // 可选：生物群系
     *   "player_effects": [        // 可选：玩家状态效果
     *     { "effect": "minecraft:strength", "amplifier": 1 }
     *   ],
     *   "player_attributes": {     // 可选：玩家属性下限
     *     "minecraft:attack_damage": 1.5
     *   }
     * }
     * </pre>
     *
     * @param recipeId 配方的唯一标识符
     * @param json 配方的 Json 数据
     * @return 从 Json 解析得到的 MobLootRecipe 实例
     */
    @Override
    public MobLootRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
        // ===== 1. 武器：可选，使用 Ingredient 原生解析 =====
        Ingredient weapon = json.has("weapon") ? Ingredient.m_43917_(json.get("weapon")) : Ingredient.f_43901_;

        // ===== 2. 实体类型：精确匹配 或 标签匹配 =====
        EntityType<?> mob = null;
        // This stays the default Ingredient whenever "mob" is present. Because "mob" is checked
        // first, a JSON with both keys ignores "mob_tag", and mob stays null when only the tag is
        // used.
        Ingredient mobType = Ingredient.f_43901_;
        if (json.has("mob")) {
            // 精确实体类型（如 "minecraft:zombie"）
            ResourceLocation mobId = ResourceLocation.m_135820_(json.get("mob").getAsString());
            // An unregistered mob refuses the recipe: the registry would give its default type.
            if (mobId == null || !ForgeRegistries.ENTITY_TYPES.containsKey(mobId))
                throw new JsonSyntaxException("Unknown mob: " + json.get("mob").getAsString());
            // This is reached only after the registry check above, so the lookup is made with an
            // id the entity registry contains.
            mob = BuiltInRegistries.f_256780_.m_7745_(mobId);
        } else if (json.has("mob_tag")) {
            // 实体类型标签（如 "life:undead"），用 Ingredient 包装标签
            JsonObject tagJson = new JsonObject();
            // The tag string is wrapped as an object so the Ingredient parser can read it;
            // "life:undead" becomes {"tag":"life:undead"}.
            tagJson.addProperty("tag", json.get("mob_tag").getAsString());
            mobType = Ingredient.m_43917_(tagJson);
        }

        // ===== 3. 产出物品 =====
        ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));

        // ===== 4. 爆率 =====
        double chance = GsonHelper.m_144742_(json, "chance", 1.0D);

        // ===== 5. 维度限制 =====
        ResourceLocation dimension = null;
        // This stays null when the key is absent, and the network writer then sends a false flag
        // with no id after it.
        if (json.has("dimension")) {
            dimension = ResourceLocation.m_135820_(json.get("dimension").getAsString());
        }

        // ===== 6. 天气 =====
        boolean thunder = false;
        boolean raining = false;
        // At most one flag is set. "thundering" sets only thunder and "raining" sets only raining.
        // Any other string, such as "clear", leaves both false, the same as leaving the key out.
        if (json.has("weather")) {
            String w = json.get("weather").getAsString();
            if ("thundering".equals(w)) {
                thunder = true;
            } else if ("raining".equals(w)) {
                raining = true;
            }
        }

        // ===== 7. Y坐标范围 =====
        int minY = GsonHelper.m_13824_(json, "min_y", Integer.MIN_VALUE);
        // Absent bounds default to the int extremes, so a recipe with only "min_y": 0 gets minY 0
        // and maxY Integer.MAX_VALUE.
        int maxY = GsonHelper.m_13824_(json, "max_y", Integer.MAX_VALUE);

        // ===== 8. 生物群系 =====
        ResourceLocation biome = null;
        if (json.has("biome")) {
            biome = ResourceLocation.m_135820_(json.get("biome").getAsString());
        }

        // ===== 9. 玩家状态效果 =====
        List<MobEffectInstance> effects = new ArrayList<>();
        if (json.has("player_effects")) {
            JsonArray arr = json.getAsJsonArray("player_effects");
            for (JsonElement e : arr) {
                JsonObject eo = e.getAsJsonObject();
                // Each element must be an object with an "effect" string. An id missing from the
                // effect registry drops that entry silently instead of failing the whole recipe.
                ResourceLocation effectId = ResourceLocation.m_135820_(eo.get("effect").getAsString());
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
                if (effect != null) {
                    int amp = GsonHelper.m_13824_(eo, "amplifier", 0);
                    // Only the effect and the amplifier come from JSON. The duration -1 and both
                    // false flags are fixed, and the network reader rebuilds instances with the
                    // same values.
                    effects.add(new MobEffectInstance(effect, -1, amp, false, false));
                }
            }
        }

        // ===== 10. 玩家属性下限 =====
        Map<Attribute, Double> attrs = new HashMap<>();
        if (json.has("player_attributes")) {
            JsonObject attrObj = json.getAsJsonObject("player_attributes");
            // Keys are attribute ids and values must be numbers, and unknown ids are skipped. If
            // two keys resolve to the same attribute, the later value wins: "attack_damage"
            // followed by "minecraft:attack_damage" keeps the second number.
            for (Map.Entry<String, JsonElement> en : attrObj.entrySet()) {
                ResourceLocation attrId = ResourceLocation.m_135820_(en.getKey());
                Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(attrId);
                if (attr != null) {
                    attrs.put(attr, en.getValue().getAsDouble());
                }
            }
        }

        return new MobLootRecipe(recipeId, weapon, mob, mobType, output, chance, dimension, thunder, raining, minY, maxY, biome, effects, attrs);
    }

    /**
     * 从网络数据包读取配方
     */
    @Override
    public MobLootRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        // 武器
        Ingredient weapon = Ingredient.m_43940_(buf);

        // 实体类型
        boolean hasMob = buf.readBoolean();
        // The id is read only when the flag is true. This mirrors the writer, which sends an id
        // only for a non-null mob.
        EntityType<?> mob = hasMob ? BuiltInRegistries.f_256780_.m_7745_(buf.m_130281_()) : null;

        // 实体标签
        Ingredient mobType = Ingredient.m_43940_(buf);

        // 产出物品
        ItemStack output = buf.m_130267_();

        // 爆率
        double chance = buf.readDouble();

        // 维度
        boolean hasDim = buf.readBoolean();
        // The dimension and biome ids use the same flag-then-id scheme as the mob, so a false flag
        // means nothing follows.
        ResourceLocation dimension = hasDim ? buf.m_130281_() : null;

        // 天气
        boolean thunder = buf.readBoolean();
        boolean raining = buf.readBoolean();

        // Y坐标范围
        int minY = buf.m_130242_();
        // The Y bounds travel as a pair in min-then-max order, using matching buffer calls on both
        // sides.
        int maxY = buf.m_130242_();

        // 生物群系
        boolean hasBiome = buf.readBoolean();
        ResourceLocation biome = hasBiome ? buf.m_130281_() : null;

        // 状态效果
        int effCount = buf.m_130242_();
        // effCount comes from the writer, which counts only registered effects. Each iteration
        // consumes exactly one id and one amplifier.
        List<MobEffectInstance> effects = new ArrayList<>(effCount);
        for (int i = 0; i < effCount; i++) {
            ResourceLocation effId = buf.m_130281_();
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effId);
            // The amplifier is read even when the id is no longer registered. This keeps the
            // buffer aligned for the next entry.
            int amp = buf.m_130242_();
            if (effect != null) {
                effects.add(new MobEffectInstance(effect, -1, amp, false, false));
            }
        }

        // 属性下限
        int attrCount = buf.m_130242_();
        Map<Attribute, Double> attrs = new HashMap<>(attrCount);
        for (int i = 0; i < attrCount; i++) {
            ResourceLocation attrId = buf.m_130281_();
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(attrId);
            // The value is read before the null check, so a skipped attribute still consumes its
            // double.
            double value = buf.readDouble();
            if (attr != null) {
                attrs.put(attr, value);
            }
        }

        return new MobLootRecipe(id, weapon, mob, mobType, output, chance, dimension, thunder, raining, minY, maxY, biome, effects, attrs);
    }

    /**
     * 将配方数据写入网络数据包
     */
    @Override
    public void m_6178_(FriendlyByteBuf buf, MobLootRecipe recipe) {
        // 武器
        recipe.getWeapon().m_43923_(buf);

        // 实体类型
        buf.writeBoolean(recipe.getMob() != null);
        // The flag written just above tells the reader whether an id follows. The id is the entity
        // type's registry key.
        if (recipe.getMob() != null) {
            buf.m_130085_(EntityType.m_20613_(recipe.getMob()));
        }

        // 实体标签
        recipe.getMobType().m_43923_(buf);

        // 产出物品
        buf.m_130055_(recipe.getOutput());

        // 爆率
        buf.writeDouble(recipe.getChance());

        // 维度
        buf.writeBoolean(recipe.getDimension() != null);
        if (recipe.getDimension() != null) {
            buf.m_130085_(recipe.getDimension());
        }

        // 天气
        buf.writeBoolean(recipe.isThundering());
        buf.writeBoolean(recipe.isRaining());

        // Y坐标范围
        buf.m_130130_(recipe.getMinY());
        // The order must match the reader: minY first, then maxY.
        buf.m_130130_(recipe.getMaxY());

        // 生物群系
        buf.writeBoolean(recipe.getBiome() != null);
        if (recipe.getBiome() != null) {
            buf.m_130085_(recipe.getBiome());
        }

        // 状态效果
        List<MobEffectInstance> effects = recipe.getRequiredEffects().stream()
                .filter(inst -> ForgeRegistries.MOB_EFFECTS.getKey(inst.m_19544_()) != null)
                .collect(Collectors.toList());
        // The size is taken after filtering out effects with no registry key, so the count matches
        // the pairs written. For three effects with one unregistered, 2 is written, followed by
        // two id/amplifier pairs.
        buf.m_130130_(effects.size());
        for (MobEffectInstance inst : effects) {
            buf.m_130085_(ForgeRegistries.MOB_EFFECTS.getKey(inst.m_19544_()));
            buf.m_130130_(inst.m_19564_());
        }

        // 属性下限
        List<Map.Entry<Attribute, Double>> attrs = recipe.getRequiredAttributes().entrySet().stream()
                .filter(en -> ForgeRegistries.ATTRIBUTES.getKey(en.getKey()) != null)
                .collect(Collectors.toList());
        // Attributes use the same filter-then-count scheme as the effects, with each entry written
        // as an id followed by a double.
        buf.m_130130_(attrs.size());
        for (Map.Entry<Attribute, Double> en : attrs) {
            buf.m_130085_(ForgeRegistries.ATTRIBUTES.getKey(en.getKey()));
            buf.writeDouble(en.getValue());
        }
    }
}
