/*
 * Loads one soul-charge recipe in which each green apple slot adds 10 soul. It fills a 3x3
 * crafting grid and asks the server's recipe manager for a crafting match, the same way the
 * crafting menu does. The tests then check the soul in the assembled pot, the 300 cap, and the
 * grids that must match nothing.
 */
package com.norvanix.life.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanix.life.TestGame;
import com.norvanix.life.item.ModItems;
import com.norvanix.life.item.SoulPotItem;

import java.util.Optional;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 33: soul charge crafting fills a soul pot in the crafting grid. */
class SoulChargeTest {
    /**
     * Separate pack name so this class's recipe does not collide with the JSON test's pack.
     */
    private static final RecipePack PACK = new RecipePack("j6_soul");

    /** A 3x3 crafting grid. */
    private static final class Grid extends SimpleContainer implements CraftingContainer {
        Grid() {
            // Nine slots, indexed 0 to 8 in the order craft fills them.
            super(9);
        }
    }

    @BeforeAll
    static void pack() {
        // Written once for the whole class; every test below relies on this recipe being loaded.
        PACK.put("apple_soul", "{'type':'life:soul_charge','ingredient':{'item':'life:green_apple'},'soul':10}").reload();
    }

    @AfterAll
    static void unpack() {
        PACK.remove();
    }

    /**
     * Builds a fresh one-item pot with the given soul, so each call is independent.
     */
    private static ItemStack pot(int spirit) {
        ItemStack pot = new ItemStack(ModItems.SOUL_POT.get());
        SoulPotItem.setSpirit(pot, spirit);
        return pot;
    }

    /** The crafting result the grid shows, as the crafting menu finds and assembles it. */
    private static Optional<ItemStack> craft(ItemStack... stacks) {
        Grid grid = new Grid();
        // Stacks fill slots from 0 upward; slots past the arguments stay empty.
        for (int i = 0; i < stacks.length; i++) grid.m_6836_(i, stacks[i]);
        var server = TestGame.game().server;
        Optional<CraftingRecipe> recipe = server.m_129894_().m_44015_(RecipeType.f_44107_, grid, server.m_129783_());
        // Gives an empty Optional when no recipe matches, which the refusal test relies on.
        return recipe.map(r -> r.m_5874_(grid, server.m_206579_()));
    }

    @Test
    void soulChargeFillsThePotByIngredientSlots() {
        ItemStack pot = pot(5);
        ItemStack apple = new ItemStack(ModItems.GREEN_APPLE.get(), 8);

        // Apples sit in slots 0, 2 and 4, each its own stack of 8, with the pot at 1 and slot 3
        // left empty.
        ItemStack result = craft(apple, pot, apple.m_41777_(), ItemStack.f_41583_, apple.m_41777_()).orElseThrow();

        assertTrue(result.m_150930_(ModItems.SOUL_POT.get()));
        // 5 already in the pot plus 3 × 10 gives 35.
        assertEquals(35, SoulPotItem.getSpirit(result)); // 3 slots x 10, counted by slot, not stack size
        // The input pot still reads 5, so assembling builds a new stack and leaves the grid
        // untouched.
        assertEquals(5, SoulPotItem.getSpirit(pot));
    }

    @Test
    void fullPotsStrayItemsAndPotCountsRefuseTheRecipe() {
        ItemStack apple = new ItemStack(ModItems.GREEN_APPLE.get());
        // 295 + 10 would be 305, so the result is held at 300.
        assertEquals(300, SoulPotItem.getSpirit(craft(pot(295), apple).orElseThrow())); // capped at 300
        // A pot already at 300 has no room, so nothing matches.
        assertTrue(craft(pot(300), apple).isEmpty());
        // Any extra item besides the pot and the ingredient breaks the match.
        assertTrue(craft(pot(0), apple, new ItemStack(Items.f_42516_)).isEmpty());
        // Two pots in the grid are refused, as is a pot with no ingredient below.
        assertTrue(craft(pot(0), pot(0), apple).isEmpty());
        assertTrue(craft(pot(0)).isEmpty());
    }
}
