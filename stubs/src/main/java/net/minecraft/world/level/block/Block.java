// Stand-in for net.minecraft.world.level.block.Block: a block with its state definition and the
// per-block hooks the mod overrides.
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block hooks keep Minecraft's plain defaults, and only drops differ: they are read straight from
 * the loot table file.
 */
public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** box(x1, y1, z1, x2, y2, z2) in sixteenths of a block */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(java.util.List.of(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { defaultState = state; }

    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }

    /** getStateForPlacement */
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** fallOn: plain fall damage */
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        entity.m_142535_(fallDistance, 1.0F, entity.m_269291_().m_268989_());
    }

    /** updateEntityAfterFallOn: stops the vertical motion */
    public void m_5548_(BlockGetter level, Entity entity) {
        entity.m_20256_(entity.m_20184_().m_82542_(1.0D, 0.0D, 1.0D));
    }

    /** asItem: the item registered under this block's id, or air */
    @Override
    public Item m_5456_() {
        Item item = BuiltInRegistries.ITEM.m_7745_(BuiltInRegistries.BLOCK.m_7981_(this));
        return item == null ? Items.f_41852_ : item;
    }

    /**
     * dropResources(state, level, pos, blockEntity): what the block's loot table
     * (data/<ns>/loot_tables/blocks/<id>.json) names, nothing without one. Plain reader: each pool
     * rolls its "rolls" times, each roll one "minecraft:item" entry by weight; conditions and
     * functions are not read.
     */
    public static void m_49892_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity) {
        Block block = state.m_60734_();
        if (level.m_5776_() || !block.hasLoot()) return;
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(block);
        Optional<Resource> table = level.m_7654_().m_177941_().m_213713_(
                new ResourceLocation(id.m_135827_(), "loot_tables/blocks/" + id.m_135815_() + ".json"));
        if (table.isEmpty()) return;
        JsonObject json;
        try (Reader reader = table.get().m_215508_()) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            int total = 0;
            for (JsonElement e : pool.getAsJsonArray("entries")) total += GsonHelper.m_13824_(e.getAsJsonObject(), "weight", 1);
            // A rolls value must be a plain integer here, whereas Minecraft also accepts number
            // providers such as uniform ranges, which this call would reject.
            for (int roll = pool.get("rolls").getAsInt(); roll > 0; roll--) {
                int pick = level.f_46441_.m_188503_(total);
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    pick -= GsonHelper.m_13824_(entry, "weight", 1);
                    if (pick >= 0) continue;
                    if (GsonHelper.m_13906_(entry, "type").equals("minecraft:item")) {
                        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(GsonHelper.m_13906_(entry, "name")));
                        // Each drop spawns at the exact block centre, without the small random
                        // offset that Minecraft's popResource adds.
                        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                                pos.m_123343_() + 0.5, new ItemStack(item)));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.m_7981_(this) + "}"; }
}
