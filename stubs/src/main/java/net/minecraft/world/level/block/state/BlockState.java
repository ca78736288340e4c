// Stand-in for net.minecraft.world.level.block.state.BlockState: a block with property values.
// States are interned by the block's StateDefinition, so == compares them.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final StateDefinition<Block, BlockState> definition;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(StateDefinition<Block, BlockState> definition, Map<Property<?>, Comparable<?>> values) {
        this.definition = definition;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return definition.getOwner(); }

    /** is(block) */
    public boolean m_60713_(Block block) { return m_60734_() == block; }

    /** isAir */
    public boolean m_60795_() { return m_60734_().isAir(); }

    /** hasProperty */
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + this);
        return (T) v;
    }

    /** getValues */
    public Map<Property<?>, Comparable<?>> m_61148_() { return java.util.Collections.unmodifiableMap(values); }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + this);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value);
        if (values.get(p).equals(value)) return this;
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, value);
        return definition.intern(next);
    }

    /** getFluidState */
    public FluidState m_60819_() { return m_60734_().m_5888_(this); }

    /** hasBlockEntity */
    public boolean m_155947_() { return m_60734_() instanceof EntityBlock; }

    /** getShape(level, pos) */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return m_60734_().m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getCollisionShape(level, pos) */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60734_().m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** canBeReplaced(fluid): replaceable blocks and blocks without collision */
    public boolean m_60722_(Fluid fluid) { return m_60734_().isReplaceable() || !m_60734_().hasCollision(); }

    /** canSurvive(level, pos) */
    public boolean m_60710_(BlockGetter level, BlockPos pos) { return m_60734_().m_7898_(this, level, pos); }

    /** neighborChanged(level, pos, fromBlock, fromPos, isMoving) */
    public void m_60690_(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {
        m_60734_().m_6861_(this, level, pos, from, fromPos, moving);
    }

    @Override
    public String toString() {
        // The values print through Map.toString in braces, where Minecraft lists name=value pairs
        // in square brackets.
        return "Block{" + BuiltInRegistries.BLOCK.m_7981_(m_60734_()) + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
