/*
 * Reads JukeboxRecipe from JSON and from the network buffer, and writes it to the buffer. Both
 * formats branch on the decomposition flag: decomposition recipes carry only radius and vibration
 * ticks, normal ones the full inputs, output and bonus. m_8005_ must read fields in exactly the
 * order m_6178_ writes them: record, flag, then either radius and ticks, or input count, each
 * ingredient and count, output, bonus flag and stack, chance, radius and ticks.
 */
package com.norvanix.life.recipe.Jukebox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class JukeboxRecipeSerializer implements RecipeSerializer<JukeboxRecipe> {

    @Override
    public JukeboxRecipe m_6729_(ResourceLocation id, JsonObject json) {
        Ingredient record = Ingredient.m_43917_(json.get("record"));
        // A missing inherit_decomposition key means a normal recipe.
        boolean inheritDecomposition = GsonHelper.m_13855_(json, "inherit_decomposition", false);

        if (inheritDecomposition) {
            // 分解模式：忽略 inputs, output 等，使用默认填充
            int radius = GsonHelper.m_13824_(json, "radius", 4);
            // Decomposition recipes default to 40 vibration ticks, two handler scans, while normal
            // ones default to 20, a single scan.
            int vibrationTicks = GsonHelper.m_13824_(json, "vibration_ticks", 40);
            // Inputs, output and bonus are left empty; any such keys present in the JSON are
            // ignored.
            return new JukeboxRecipe(id, record, List.of(), ItemStack.f_41583_, null, 0, radius, vibrationTicks, true);
        } else {
            // 普通模式：要求必填项
            List<JukeboxRecipe.InputEntry> inputs = new ArrayList<>();
            // inputs is required in normal mode; each element needs an ingredient, and count
            // defaults to 1.
            for (JsonElement e : GsonHelper.m_13933_(json, "inputs")) {
                JsonObject obj = e.getAsJsonObject();
                Ingredient ing = Ingredient.m_43917_(obj.get("ingredient"));
                int count = GsonHelper.m_13824_(obj, "count", 1);
                inputs.add(new JukeboxRecipe.InputEntry(ing, count));
            }

            // output is required; bonus_output is optional and carries its own chance, which
            // defaults to 1.0 when the object is present but has no chance key.
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
            ItemStack bonusOutput = ItemStack.f_41583_;
            double bonusChance = 0.0;
            if (json.has("bonus_output")) {
                JsonObject bonusObj = json.getAsJsonObject("bonus_output");
                bonusOutput = ShapedRecipe.m_151274_(bonusObj);
                bonusChance = GsonHelper.m_144742_(bonusObj, "chance", 1.0);
            }

            int radius = GsonHelper.m_13824_(json, "radius", 4);
            int vibrationTicks = GsonHelper.m_13824_(json, "vibration_ticks", 20);

            // An empty bonus stack, including the case where bonus_output is absent, is passed as
            // null, which the handler treats as no bonus.
            return new JukeboxRecipe(id, record, inputs, output,
                    bonusOutput.m_41619_() ? null : bonusOutput,
                    bonusChance, radius, vibrationTicks, false);
        }
    }

    @Override
    public JukeboxRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        Ingredient record = Ingredient.m_43940_(buf);
        boolean inheritDecomposition = buf.readBoolean();

        // The flag read here decides how many fields follow, matching the branch in m_6178_.
        if (inheritDecomposition) {
            // 分解模式：只读取 radius 和 vibrationTicks
            int radius = buf.m_130242_();
            int vibrationTicks = buf.m_130242_();
            return new JukeboxRecipe(id, record, List.of(), ItemStack.f_41583_, null, 0, radius, vibrationTicks, true);
        } else {
            // 普通模式
            int inputCount = buf.m_130242_();
            List<JukeboxRecipe.InputEntry> inputs = new ArrayList<>(inputCount);
            for (int i = 0; i < inputCount; i++) {
                inputs.add(new JukeboxRecipe.InputEntry(Ingredient.m_43940_(buf), buf.m_130242_()));
            }
            ItemStack output = buf.m_130267_();
            boolean hasBonus = buf.readBoolean();
            // The bonus stack is read only when its flag was written true; the chance is read
            // either way, since it is always written.
            ItemStack bonusOutput = hasBonus ? buf.m_130267_() : null;
            double bonusChance = buf.readDouble();
            int radius = buf.m_130242_();
            int vibrationTicks = buf.m_130242_();

            return new JukeboxRecipe(id, record, inputs, output, bonusOutput, bonusChance,
                    radius, vibrationTicks, false);
        }
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, JukeboxRecipe recipe) {
        recipe.getRecord().m_43923_(buf);
        // The flag is written before the branch so the reader knows which layout follows.
        buf.writeBoolean(recipe.isInheritDecomposition());
        if (recipe.isInheritDecomposition()) {
            // 分解模式：只写 radius 和 vibrationTicks
            buf.m_130130_(recipe.getRadius());
            buf.m_130130_(recipe.getVibrationTicks());
        } else {
            // 普通模式
            buf.m_130130_(recipe.getInputs().size());
            for (JukeboxRecipe.InputEntry entry : recipe.getInputs()) {
                entry.ingredient().m_43923_(buf);
                buf.m_130130_(entry.count());
            }
            buf.m_130055_(recipe.getOutput());
            // The presence flag lets a null bonus survive the round trip as null.
            buf.writeBoolean(recipe.getBonusOutput() != null);
            if (recipe.getBonusOutput() != null) {
                buf.m_130055_(recipe.getBonusOutput());
            }
            buf.writeDouble(recipe.getBonusChance());
            buf.m_130130_(recipe.getRadius());
            buf.m_130130_(recipe.getVibrationTicks());
        }
    }
}
