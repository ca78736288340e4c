// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour: block properties and the
// overridable per-state behaviour (shapes, survival, ticks, neighbour and entity reactions, fluid state).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    public boolean hasCollision() { return f_60439_.hasCollision; }

    public boolean isAir() { return f_60439_.isAir; }

    public boolean isReplaceable() { return f_60439_.replaceable; }

    public boolean hasLoot() { return f_60439_.hasLoot; }

    /** getShape: a full cube unless the block says otherwise (air has none) */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return isAir() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    /** getCollisionShape: the shape, or nothing for blocks without collision */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return hasCollision() ? m_5940_(state, level, pos, ctx) : VoxelShape.EMPTY;
    }

    /** getVisualShape */
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return m_5939_(state, level, pos, ctx);
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }

    /** canSurvive: whether the block can stay at pos */
    public boolean m_7898_(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    /** tick: a block tick scheduled at pos */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    /** onRemove: drops the block entity when the block changes */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
    }

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** triggerEvent: hands block events to the block entity */
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        var be = level.m_7702_(pos);
        return be != null && be.m_7531_(id, param);
    }

    public enum OffsetType { XZ }

    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties implements Cloneable {
        boolean hasCollision = true;
        boolean isAir;
        boolean replaceable;
        boolean hasLoot = true;

        /** of() */
        public static Properties m_284310_() { return new Properties(); }

        /** copy(block) */
        public static Properties m_60926_(BlockBehaviour block) {
            try {
                return (Properties) block.f_60439_.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        /** noCollission */
        public Properties m_60910_() { hasCollision = false; return this; }

        // Sound, light, breaking, map, render and piston properties: no rendering, mining, sound
        // or pistons in the stand-in, so these keep nothing.
        /** sound */
        public Properties m_60918_(SoundType s) { return this; }

        /** noOcclusion */
        public Properties m_60955_() { return this; }

        /** instabreak */
        public Properties m_60966_() { return this; }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float time, float resistance) { return this; }

        /** strength(value) */
        public Properties m_60978_(float value) { return this; }

        /** mapColor */
        public Properties m_284180_(MapColor c) { return this; }

        /** isSuffocating */
        public Properties m_60960_(StatePredicate p) { return this; }

        /** isViewBlocking */
        public Properties m_60971_(StatePredicate p) { return this; }

        /** offsetType */
        public Properties m_222979_(OffsetType t) { return this; }

        /** pushReaction */
        public Properties m_278166_(PushReaction r) { return this; }

        /** noLootTable */
        public Properties m_222994_() { hasLoot = false; return this; }

        /** replaceable */
        public Properties m_280170_() { replaceable = true; return this; }

        /** Marks air (AirBlock in the game). */
        public Properties air() { isAir = true; return this; }
    }
}
