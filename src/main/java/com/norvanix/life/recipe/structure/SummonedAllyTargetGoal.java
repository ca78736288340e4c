package com.norvanix.life.recipe.structure;

import java.util.EnumSet;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

/**
 * Allied mob targeting goal for engineered mobs.
 *
 * <p>Scans the enemy classes declared by the recipe and picks the nearest one that is
 * neither a player nor another engineered mob, optionally filtered further.
 */
public class SummonedAllyTargetGoal extends TargetGoal {

    /**
     * Built once and shared by every instance of this goal; all goals use the same range of 16.0.
     */
    private static final TargetingConditions TARGET_CONDITIONS =
            TargetingConditions.m_148352_().m_26883_(16.0).m_148355_();

    private final UUID summonerUUID;
    private final Class<? extends Mob>[] enemyClasses;
    private final Predicate<LivingEntity> extraFilter;

    @SafeVarargs
    public SummonedAllyTargetGoal(Mob mob, UUID summonerUUID, boolean mustSee,
                                   Class<? extends Mob>... enemyClasses) {
        // A null filter accepts every candidate that is neither a player nor carries the
        // LifeStructureSummoner tag.
        this(mob, summonerUUID, mustSee, null, enemyClasses);
    }

    @SafeVarargs
    public SummonedAllyTargetGoal(Mob mob, UUID summonerUUID, boolean mustSee,
                                   @Nullable Predicate<LivingEntity> extraFilter,
                                   Class<? extends Mob>... enemyClasses) {
        super(mob, mustSee, false);
        this.summonerUUID = summonerUUID;
        this.enemyClasses = enemyClasses;
        this.extraFilter = extraFilter;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (this.f_26135_.m_5448_() != null && this.f_26135_.m_5448_().m_6084_()) return false;
        // Classes are tried in declaration order, and the first acceptable candidate wins. Allies
        // are left out of the search; only the nearest other candidate per class is examined: if it
        // is rejected, that class is skipped, not searched again.
        for (Class<? extends Mob> clazz : this.enemyClasses) {
            LivingEntity target = this.f_26135_.m_9236_().m_45982_(
                    this.f_26135_.m_9236_().m_6443_(clazz,
                            this.f_26135_.m_20191_().m_82400_(this.m_7623_()),
                            e -> !e.getPersistentData().m_128441_(MultiblockStructureHandler.SUMMONER_KEY)),
                    TARGET_CONDITIONS,
                    this.f_26135_,
                    this.f_26135_.m_20185_(),
                    this.f_26135_.m_20188_(),
                    this.f_26135_.m_20189_());
            if (target != null && !(target instanceof Player)) {
                if (this.extraFilter == null || this.extraFilter.test(target)) {
                    // Stored so the start method below can apply the same entity chosen here.
                    this.f_26137_ = target;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void m_8056_() {
        // Applies the candidate picked during the check before the superclass start runs.
        this.f_26135_.m_6710_(this.f_26137_);
        super.m_8056_();
    }
}
