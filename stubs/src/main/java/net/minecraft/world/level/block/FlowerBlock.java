// Stand-in for net.minecraft.world.level.block.FlowerBlock: a small plant with a suspicious-stew effect.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FlowerBlock extends Block {
    private static final VoxelShape SHAPE = m_49796_(5.0, 0.0, 5.0, 11.0, 10.0, 11.0);

    /**
     * The effect and duration are dropped in this stub; Minecraft keeps them for suspicious stew.
     */
    public FlowerBlock(Supplier<MobEffect> effect, int duration, Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }
}
