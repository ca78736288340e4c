// Stand-in for net.minecraft.world.level.Level: an in-memory world. Block states by position (air
// where unset), block entities, entities, game and day time, weather, a seedable random, scheduled
// block and fluid ticks, and a record of the sounds, particles and level events played (no rendering).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");
    public static final ResourceKey<Level> f_46429_ = dimensionKey("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimensionKey("the_end");
    public static final ResourceKey<Level> NETHER = f_46429_;
    public static final ResourceKey<Level> END = f_46430_;
    private static final Biome BIOME = new Biome();

    /** isClientSide */
    public final boolean f_46443_;
    public final boolean isClientSide;
    /** random */
    public final RandomSource f_46441_;
    public final RandomSource random;
    /** Sounds, particles and level events, one line each ("sound id x y z", ...). */
    public final List<String> effects = new ArrayList<>();

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, Tick<Block>> blockTicks = new LinkedHashMap<>();
    private final Map<BlockPos, Tick<Fluid>> fluidTicks = new LinkedHashMap<>();
    private final GameRules ownRules = new GameRules();
    private DamageSources damageSources;
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;
    private final ResourceLocation biome;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide) {
        this.server = server;
        this.dimension = dimension;
        this.f_46443_ = this.isClientSide = clientSide;
        this.f_46441_ = this.random = RandomSource.m_216327_();
        this.biome = new ResourceLocation(dimension == f_46429_ ? "nether_wastes" : dimension == f_46430_ ? "the_end" : "plains");
    }

    private static ResourceKey<Level> dimensionKey(String id) {
        return ResourceKey.m_135785_(Registries.key("dimension"), new ResourceLocation(id));
    }

    // ---- identity, server, registries ----

    /** isClientSide() */
    public boolean m_5776_() { return f_46443_; }

    /** dimension() */
    public ResourceKey<Level> m_46472_() { return dimension; }

    public ResourceKey<Level> dimension() { return m_46472_(); }

    /** getServer */
    public MinecraftServer m_7654_() { return server; }

    /** getRandom */
    public RandomSource m_213780_() { return f_46441_; }

    /** registryAccess */
    public RegistryAccess m_9598_() { return server.m_206579_(); }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    /** getRecipeManager */
    public RecipeManager m_7465_() { return server.m_129894_(); }

    /** getGameRules: the server's, or this level's own without one */
    public GameRules m_46469_() { return server != null ? server.m_129900_() : ownRules; }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    /** getMaxBuildHeight */
    public int m_151558_() { return 320; }

    /** isLoaded(pos): every position in the build height is */
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_(); }

    /** isInWorldBounds(pos) */
    public boolean m_46739_(BlockPos pos) {
        return m_46749_(pos) && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    /** noCollision(entity, box): no block collision shape meets the box */
    public boolean m_45756_(Entity entity, AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(box)) {
            for (AABB b : m_8055_(p).m_60812_(this, p).m_83299_()) if (b.m_82338_(p).m_82381_(box)) return false;
        }
        return true;
    }

    /** getChunkAt(pos) */
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(this, new ChunkPos(pos)); }

    /** getChunkSource */
    public ChunkSource m_7726_() { return new ChunkSource(this); }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * setBlock(pos, state, flags): stores the state, lets the old block clean up (onRemove) and the
     * new one react (onPlace), makes the block entity of an EntityBlock, and with flag 1 tells the
     * six neighbours (neighborChanged).
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        pos = pos.m_7949_();
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        else if (old.m_155947_() && !old.m_60713_(state.m_60734_())) m_46747_(pos);
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, false);
        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
            }
        }
        if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
        return true;
    }

    /** destroyBlock(pos, drop): level event 2001, the block's drops, then its fluid or air */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_46796_(2001, pos, 0);
        if (drop) Block.m_49892_(state, this, pos, m_7702_(pos));
        return m_7731_(pos, state.m_60819_().m_76188_(), 3);
    }

    /** updateNeighborsAt(pos, block) */
    public void m_46672_(BlockPos pos, Block block) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            m_8055_(n).m_60690_(this, n, block, pos, false);
        }
    }

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** setBlockEntity */
    public void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** Positions holding a block entity (for chunk views). */
    public Set<BlockPos> blockEntityPositions() { return blockEntities.keySet(); }

    /** scheduleTick(pos, block, delay): the block ticks there after delay game ticks */
    public void m_186460_(BlockPos pos, Block block, int delay) { blockTicks.putIfAbsent(pos, new Tick<>(block, gameTime + delay)); }

    /** scheduleTick(pos, fluid, delay): the fluid ticks there after delay game ticks */
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) { fluidTicks.putIfAbsent(pos, new Tick<>(fluid, gameTime + delay)); }

    private record Tick<T>(T type, long at) {}

    /** Takes the ticks that are due out of the map: position to block or fluid. */
    private <T> Map<BlockPos, T> due(Map<BlockPos, Tick<T>> ticks) {
        Map<BlockPos, T> due = new LinkedHashMap<>();
        ticks.forEach((pos, t) -> { if (t.at() <= gameTime) due.put(pos, t.type()); });
        due.keySet().forEach(ticks::remove);
        return due;
    }

    /** isUnobstructed(state, pos, context): no living entity's box meets the state's collision shape at pos */
    public boolean m_45752_(BlockState state, BlockPos pos, CollisionContext ctx) {
        for (AABB b : state.m_60734_().m_5939_(state, this, pos, ctx).m_83299_()) {
            if (!m_45976_(LivingEntity.class, b.m_82338_(pos)).isEmpty()) return false;
        }
        return true;
    }

    /** blockEvent(pos, block, id, param) */
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) block.m_8133_(state, this, pos, id, param);
    }

    /** mayInteract(player, pos): no spawn protection here */
    public boolean m_7966_(Player player, BlockPos pos) { return true; }

    // ---- entities ----

    /** addFreshEntity: adds the entity and makes this its level */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public boolean addFreshEntity(Entity entity) { return m_7967_(entity); }

    /** Takes the entity out (called by the entity's own removal). */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** getAllEntities */
    public List<Entity> m_8583_() { return List.copyOf(entities); }

    /** getEntity(id) */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /** getEntitiesOfClass(class, box, filter): entities of that class whose box meets the given one */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return m_6443_(type, box, filter);
    }

    /** getEntities(except, box, filter) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** getNearestEntity(candidates, conditions, source, x, y, z): the closest candidate the conditions accept */
    public <T extends LivingEntity> T m_45982_(List<? extends T> candidates, TargetingConditions conditions, LivingEntity source,
            double x, double y, double z) {
        T best = null;
        double bestDist = Double.MAX_VALUE;
        for (T e : candidates) {
            double d = e.m_20238_(new net.minecraft.world.phys.Vec3(x, y, z));
            if (conditions.m_26885_(source, e) && d < bestDist) {
                best = e;
                bestDist = d;
            }
        }
        return best;
    }

    /** Every entity of the class, in the order added. */
    protected <T extends Entity> List<T> entitiesOf(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    // ---- time, weather, light, biome ----

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    public long getGameTime() { return m_46467_(); }

    public void setGameTime(long time) { gameTime = time; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    public void setDayTime(long time) { dayTime = time; }

    /** isDay: overworld time of day before dusk (13000) or after dawn (23000); a thunderstorm darkens the sky to night */
    public boolean m_46461_() {
        long t = Math.floorMod(dayTime, 24000L);
        return dimension == f_46428_ && (t < 13000 || t >= 23000) && !m_46470_();
    }

    /** isRaining */
    public boolean m_46471_() { return raining; }

    public boolean isRaining() { return m_46471_(); }

    /** isThundering */
    public boolean m_46470_() { return raining && thundering; }

    /** Sets rain and thunder (ServerLevel#setWeatherParameters calls this). */
    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** canSeeSky(pos): only the overworld has a sky; no block above the position */
    public boolean m_45527_(BlockPos pos) {
        if (dimension != f_46428_) return false;
        for (BlockPos p : blocks.keySet()) {
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > pos.m_123342_()) return false;
        }
        return true;
    }

    public boolean canSeeSky(BlockPos pos) { return m_45527_(pos); }

    /** getBrightness(layer, pos): sky light 15 under open sky, else 0; no block light sources */
    public int m_45517_(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY && m_45527_(pos) ? 15 : 0; }

    /** getBiome(pos): this level's biome */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, biome), BIOME);
    }

    public Holder<Biome> getBiome(BlockPos pos) { return m_204166_(pos); }

    // ---- effects (recorded only) ----

    /** playSound(except, x, y, z, sound, source, volume, pitch) */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        effects.add("sound " + sound + " " + x + " " + y + " " + z);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, x, y, z, sound, source, volume, pitch);
    }

    /** playSound(except, pos, sound, source, volume, pitch) */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        effects.add("particle " + particle + " " + x + " " + y + " " + z);
    }

    /** levelEvent(type, pos, data) */
    public void m_46796_(int type, BlockPos pos, int data) {
        effects.add("event " + type + " " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
    }

    // ---- ticking (host) ----

    /** One game tick: time, due block and fluid ticks (each where its block or fluid still is), then every entity's tick. */
    public void tick() {
        gameTime++;
        if (m_46469_().m_46207_(GameRules.DAYLIGHT)) dayTime++;
        due(blockTicks).forEach((pos, block) -> {
            BlockState state = m_8055_(pos);
            if (state.m_60713_(block)) block.m_213897_(state, (ServerLevel) this, pos, f_46441_);
        });
        due(fluidTicks).forEach((pos, fluid) -> {
            FluidState fs = m_6425_(pos);
            if (fs.m_76152_() == fluid) fs.m_76163_(this, pos);
        });
        for (Entity e : List.copyOf(entities)) {
            if (entities.contains(e)) e.m_8119_();
        }
    }
}
