// Stand-in for net.minecraft.world.level.block.ChestBlock: facing/type/waterlogged states, a chest
// block entity, use() opening the block entity's menu, and tick() rechecking who has it open.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Placement sets no facing or pairing here, because the state for placement is the block default,
 * unlike Minecraft's chest.
 */
public class ChestBlock extends Block implements EntityBlock {
    /** FACING */
    public static final DirectionProperty f_51478_ = BlockStateProperties.f_61374_;
    /** TYPE */
    public static final EnumProperty<ChestType> f_51479_ = BlockStateProperties.f_61392_;
    /** WATERLOGGED */
    public static final BooleanProperty f_51480_ = BlockStateProperties.f_61362_;
    protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> f_51482_;

    public ChestBlock(Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> type) {
        super(properties);
        this.f_51482_ = type;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51478_, f_51479_, f_51480_);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(f_51480_) ? Fluids.f_76193_.m_76145_() : super.m_5888_(state);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return f_51482_.get().m_155264_(pos, state);
    }

    /** tick: the chest block entity rechecks its openers */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.m_7702_(pos) instanceof ChestBlockEntity chest) chest.m_155350_();
    }

    /** use: the server opens the chest's menu for the player */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // Opens the block entity's own menu, so the halves of a double chest open apart, whereas
        // Minecraft combines them, counts the open statistic and angers nearby piglins.
        if (level.m_7702_(pos) instanceof MenuProvider provider) player.m_5893_(provider);
        return InteractionResult.CONSUME;
    }
}
