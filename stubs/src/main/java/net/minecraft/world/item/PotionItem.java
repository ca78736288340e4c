// Stand-in for net.minecraft.world.item.PotionItem: drunk over 32 ticks, gives the stack's potion
// effects and leaves a glass bottle; named after its potion.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public int m_8105_(ItemStack stack) { return 32; }

    /**
     * Unlike the game, ignores custom effects, awards no stat and gives no bottle while potions
     * remain.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        Potion potion = PotionUtils.m_43579_(stack);
        if (!level.m_5776_() && potion != null) {
            for (MobEffectInstance e : potion.m_43488_()) {
                entity.m_7292_(new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_(), e.m_19571_(), e.m_19572_(), e.m_19575_()));
            }
        }
        if (entity instanceof Player p && p.m_7500_()) return stack;
        stack.m_41774_(1);
        return stack.m_41619_() ? new ItemStack(Items.f_42590_) : stack;
    }

    /** getDescriptionId(stack): item.minecraft.potion.effect.<potion name> */
    @Override
    public String m_5671_(ItemStack stack) {
        Potion potion = PotionUtils.m_43579_(stack);
        // No potion gives the bare id here; the game uses the empty potion.
        return potion == null ? m_5524_() : m_5524_() + ".effect." + BuiltInRegistries.POTION.m_7981_(potion).m_135815_();
    }
}
