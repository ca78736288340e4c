// Stand-in for net.minecraft.world.level.block.FlowerPotBlock (Forge's form): the empty pot keeps
// the potted block for each plant id; using a plant item on it pots the plant.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FlowerPotBlock extends Block {
    private static final VoxelShape SHAPE = m_49796_(5.0, 0.0, 5.0, 11.0, 6.0, 11.0);
    private final Map<ResourceLocation, Supplier<? extends Block>> fullPots;
    private final Supplier<FlowerPotBlock> emptyPot;
    private final Supplier<? extends Block> content;

    /** A null emptyPot makes this the empty pot itself. */
    public FlowerPotBlock(Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> content, Properties properties) {
        super(properties);
        this.content = content;
        this.emptyPot = emptyPot;
        this.fullPots = emptyPot == null ? new HashMap<>() : null;
    }

    public FlowerPotBlock getEmptyPot() { return emptyPot == null ? this : emptyPot.get(); }

    /** Registers the potted block for a plant id (only on the empty pot). */
    public void addPlant(ResourceLocation flower, Supplier<? extends Block> fullPot) {
        if (getEmptyPot() != this) throw new IllegalArgumentException("Cannot add plant to non-empty pot: " + this);
        fullPots.put(flower, fullPot);
    }

    public Map<ResourceLocation, Supplier<? extends Block>> getFullPotsView() {
        return Collections.unmodifiableMap(getEmptyPot().fullPots);
    }

    /** getContent: the plant inside (air for the empty pot) */
    public Block m_53560_() { return content.get(); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    /** use: an empty pot takes a plant the player holds, if a potted form is registered */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        if (getEmptyPot() != this || !(held.m_41720_() instanceof BlockItem item)) return InteractionResult.PASS;
        Supplier<? extends Block> potted = fullPots.get(BuiltInRegistries.BLOCK.m_7981_(item.m_40614_()));
        if (potted == null) return InteractionResult.PASS;
        level.m_7731_(pos, potted.get().m_49966_(), 3);
        if (!player.m_150110_().f_35937_) held.m_41774_(1);
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
