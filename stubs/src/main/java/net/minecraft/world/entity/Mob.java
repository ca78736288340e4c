// Stand-in for net.minecraft.world.entity.Mob: target (changes post LivingChangeTargetEvent), goal
// and target selectors run each server tick, navigation, persistence.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** getTarget */
    public LivingEntity m_5448_() { return target; }
    /** setTarget: posts LivingChangeTargetEvent; cancelling keeps the old target */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        target = event.getNewTarget();
    }
    public void setTarget(LivingEntity newTarget) { m_6710_(newTarget); }
    /** getNavigation */
    public PathNavigation m_21573_() { return navigation; }
    /** setPersistenceRequired / isPersistenceRequired */
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }

    /** getEquipmentSlotForItem: armour by the item's name, shields in the offhand, else the main hand */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(stack.m_41720_());
        String path = id == null ? "" : id.m_135815_();
        if (path.endsWith("_helmet") || path.equals("turtle_helmet") || path.endsWith("_head") || path.endsWith("_skull")
                || path.equals("carved_pumpkin")) return EquipmentSlot.HEAD;
        if (path.endsWith("_chestplate") || path.equals("elytra")) return EquipmentSlot.CHEST;
        if (path.endsWith("_leggings")) return EquipmentSlot.LEGS;
        if (path.endsWith("_boots")) return EquipmentSlot.FEET;
        if (path.equals("shield")) return EquipmentSlot.OFFHAND;
        return EquipmentSlot.MAINHAND;
    }

    /** tick: on the server the target goals run after the living tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_()) f_21346_.m_25373_();
    }
}
