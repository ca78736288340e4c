// Stand-in for net.minecraft.world.item.BucketItem (Forge form, with a fluid supplier): places its
// fluid's source block in front of the clicked face and gives back an empty bucket.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public BucketItem(Supplier<? extends Fluid> fluid, Item.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    /** Forge getFluid */
    public Fluid getFluid() { return fluid.get(); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.NONE);
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_().m_121945_(hit.m_82434_());
        BlockState at = level.m_8055_(pos);
        if (!level.m_7966_(player, hit.m_82425_()) || !(at.m_60795_() || at.m_60722_(getFluid()))) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Every bucket places: an empty one sets air instead of picking fluid up as in the game,
        // and water neither evaporates in the Nether nor waterlogs blocks.
        level.m_7731_(pos, getFluid().m_76145_().m_76188_(), 11);
        ItemStack result = player.m_7500_() ? stack : new ItemStack(Items.f_42446_);
        return InteractionResultHolder.m_19092_(result, level.m_5776_());
    }
}
