// Stand-in for net.minecraft.world.item.crafting.Ingredient: accepts stacks of listed items or of
// items in listed item tags (read from the loaded tags each time).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY: no values; it accepts only an empty stack */
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    /** Each value is an ItemStack or a TagKey of items. */
    private final List<Object> values;

    private Ingredient(List<Object> values) {
        this.values = values;
    }

    /** of(items) */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Object> values = new ArrayList<>();
        for (ItemLike item : items) values.add(new ItemStack(item));
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    /** of(stacks) */
    public static Ingredient m_43927_(ItemStack... stacks) {
        return stacks.length == 0 ? f_43901_ : new Ingredient(new ArrayList<>(Arrays.asList(stacks)));
    }

    /** getItems: the listed stacks and every registered item in the listed tags */
    public ItemStack[] m_43908_() {
        List<ItemStack> out = new ArrayList<>();
        for (Object v : values) {
            if (v instanceof ItemStack s) {
                out.add(s);
            } else {
                @SuppressWarnings("unchecked") TagKey<Item> tag = (TagKey<Item>) v;
                for (Item item : BuiltInRegistries.ITEM) {
                    if (tag.contains(BuiltInRegistries.ITEM.m_7981_(item))) out.add(new ItemStack(item));
                }
            }
        }
        return out.toArray(new ItemStack[0]);
    }

    /** isEmpty: no values at all */
    public boolean m_43947_() { return values.isEmpty(); }

    /** Matches by item; the empty ingredient matches only an empty stack. */
    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        for (ItemStack s : m_43908_()) if (stack.m_150930_(s.m_41720_())) return true;
        return false;
    }

    /** fromJson: {"item": id}, {"tag": id}, or an array of those */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Object> values = new ArrayList<>();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : array) {
                if (!e.isJsonObject()) throw new JsonSyntaxException("Expected item to be an object, was " + e);
                values.add(valueFromJson(e.getAsJsonObject()));
            }
        } else if (json.isJsonObject()) {
            values.add(valueFromJson(json.getAsJsonObject()));
        } else {
            throw new JsonSyntaxException("Expected item to be object or array of objects");
        }
        return new Ingredient(values);
    }

    private static Object valueFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) return new ItemStack(itemFromJson(json));
        if (json.has("tag")) return ItemTags.create(new ResourceLocation(GsonHelper.m_13906_(json, "tag")));
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }

    /** The registered item named by "item"; unknown ids fail as in the game. */
    static Item itemFromJson(JsonObject json) {
        String id = GsonHelper.m_13906_(json, "item");
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (!BuiltInRegistries.ITEM.containsKey(rl)) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return BuiltInRegistries.ITEM.m_7745_(rl);
    }

    /** fromNetwork: the stacks written by toNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        ItemStack[] stacks = new ItemStack[n];
        for (int i = 0; i < n; i++) stacks[i] = buf.m_130267_();
        return m_43927_(stacks);
    }

    /** toNetwork: the current item list (tags resolved) */
    public void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] stacks = m_43908_();
        buf.m_130130_(stacks.length);
        for (ItemStack s : stacks) buf.m_130055_(s);
    }
}
