// Stand-in for net.minecraft.world.item.crafting.SmithingTransformRecipe: turns the base into the
// result, keeping the base's tag.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmithingTransformRecipe implements SmithingRecipe {
    private final ResourceLocation id;
    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;
    private final ItemStack result;

    public SmithingTransformRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.id = id;
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container c, Level level) {
        return template.test(c.m_8020_(0)) && base.test(c.m_8020_(1)) && addition.test(c.m_8020_(2));
    }

    @Override
    public ItemStack m_5874_(Container c, RegistryAccess access) {
        ItemStack out = result.m_41777_();
        if (c.m_8020_(1).m_41783_() != null) out.m_41751_(c.m_8020_(1).m_41783_().m_6426_());
        return out;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SMITHING_TRANSFORM; }

    static SmithingTransformRecipe fromJson(ResourceLocation id, JsonObject json) {
        // Vanilla requires template, base and addition to be present; here a missing key passes
        // null to m_43917_ unchecked.
        return new SmithingTransformRecipe(id, Ingredient.m_43917_(json.get("template")), Ingredient.m_43917_(json.get("base")),
                Ingredient.m_43917_(json.get("addition")), ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")));
    }
}
