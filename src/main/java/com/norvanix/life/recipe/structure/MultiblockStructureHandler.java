/*
 * Turns finished block structures into summoned entities and keeps those entities fighting for
 * their summoner, on the server only. When a player places a block, each structure recipe whose
 * activation ingredient accepts it is tried in four horizontal rotations around the placed block.
 * On the first full match the structure's blocks are removed and the recipe's entity is spawned at
 * its centre, tagged with the player's UUID under SUMMONER_KEY. When that player is later hurt by
 * a non-player living attacker, nearby mobs carrying the UUID take the attacker as target. The
 * three structure helpers share one cell-to-world formula, so they must receive identical anchor
 * and rotation values.
 */
package com.norvanix.life.recipe.structure;

import com.norvanix.life.recipe.ModRecipeTypes;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.monster.warden.WardenAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * 多方块结构检测处理器
 *
 * 核心功能：
 * 1. 监听玩家放置方块事件，检测是否完成多方块结构
 * 2. 破坏结构方块、召唤实体
 * 3. 召唤物与召唤者同阵营，召唤者受击时仇恨目标扩散给所有召唤物
 *
 * 技术要点：
 * - 从激活字符所在位置，按 0°/90°/180°/270° 四方向尝试匹配
 * - 召唤物添加 SummonedAllyTargetGoal 实现目标同步
 * - Warden 特殊处理：调用 WardenAi.m_219505_
 */
@Mod.EventBusSubscriber(modid = "life")
public class MultiblockStructureHandler {

    /**
     * Logger for the handler; nothing writes to it at present.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    // ---------- NBT KEY 常量（文件级常量，方便改名） ----------
    /** 召唤物的召唤者 UUID */
    public static final String SUMMONER_KEY = "LifeStructureSummoner";
    /** 召唤者最后受到攻击的目标 UUID（用于仇恨同步） */
    public static final String REVENGE_KEY = "LifeRevengeTarget";
    /** 召唤物对应的配方 ID */
    public static final String RECIPE_KEY = "LifeRecipeId";

    // ==================== 事件1：目标锁定同步 ====================

    /** 召唤者受到攻击时，将攻击者设为仇恨目标，并同步给附近所有召唤物 */
    @SubscribeEvent
    public static void onSummonerHurt(LivingHurtEvent event) {
        // Stops here on the client side. Everything below writes persistent data and changes mob
        // targets.
        if (event.getEntity().m_9236_().m_5776_()) return;
        // 仅当受击目标是玩家
        if (!(event.getEntity() instanceof Player player)) return;
        // 获取攻击者实体
        LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity le ? le : null;
        // Only non-player living attackers are passed on, so damage with no living source, or from
        // another player, changes no targets.
        if (attacker == null || attacker instanceof Player) return;

        // Summoned mobs are matched by this UUID, which spawnEntity wrote under SUMMONER_KEY when
        // they were created.
        UUID summonerUUID = player.m_20148_();
        // 只查找半径 32 格内的 Mob，缩小搜索范围
        AABB range = new AABB(player.m_20183_()).m_82400_(32.0);
        // The filter accepts every Mob in the box; which mobs are affected is decided only by the
        // persistent-data checks below.
        for (Mob mob : player.m_9236_().m_6443_(Mob.class, range, e -> true)) {
            // 快速 NBT 判断：无召唤标记直接跳过
            if (!mob.getPersistentData().m_128441_(SUMMONER_KEY)) continue;
            UUID owner = mob.getPersistentData().m_128342_(SUMMONER_KEY);
            // Mobs summoned by a different player are skipped, so one player's summons never react
            // to another player being hurt.
            if (owner == null || !owner.equals(summonerUUID)) continue;
            // 同步仇恨目标
            mob.getPersistentData().m_128362_(REVENGE_KEY, attacker.m_20148_());
            // The UUID is written before the target is set, so the attacker is recorded in the
            // mob's persistent data as well as in its live target.
            mob.m_6710_(attacker);
        }
    }

    // ==================== 事件2：放置方块时检测结构 ====================

    /**
     * 玩家放置方块时触发，检测是否完成多方块结构
     * 支持 4 个方向（0°/90°/180°/270°）旋转匹配
     */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Structure checks and spawning happen only on the server; the client copy of the event
        // stops here.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Only player placements count; blocks placed by other entities never complete a
        // structure.
        if (!(event.getEntity() instanceof Player player)) return;

        BlockPos placedPos = event.getPos();
        BlockState placedState = event.getPlacedBlock();
        // 用放置方块的物品来匹配配方键
        ItemStack placedStack = new ItemStack(placedState.m_60734_().m_5456_());

        // Every structure recipe is fetched on each placement, and the order of this list decides
        // which recipe wins when several could match.
        List<MultiblockStructureRecipe> recipes = serverLevel.m_7465_()
            .m_44013_(ModRecipeTypes.MULTIBLOCK_STRUCTURE_TYPE.get());

        boolean matchedAny = false;
        int candidateCount = 0;

        for (MultiblockStructureRecipe recipe : recipes) {
            // 检查放置的方块是否匹配配方的激活字符
            Ingredient actIngredient = recipe.getKey().get(recipe.getActivation());
            // A recipe is a candidate only when its activation character's ingredient accepts the
            // placed block; for a fluid activation character that ingredient is a bucket or the
            // placeholder set by the serializer.
            if (actIngredient == null || !actIngredient.test(placedStack)) continue;

            // Candidates are counted even if the match later fails, which is what allows the
            // mismatch message below.
            candidateCount++;
            // The anchor is the first occurrence of the activation character, scanning layers
            // top-down, then rows, then columns, so the placed block is assumed to be that cell.
            int[] actPos = recipe.findActivationPos();
            // The serializer only requires the activation character to be in the key, not in the
            // grid, so a recipe can reach here with no anchor and is skipped.
            if (actPos == null) continue;

            int actL = actPos[0], actR = actPos[1], actC = actPos[2];

            // 4 个旋转方向（colToX, rowToX, colToZ, rowToZ）
            int[][] rots = {
                { 1, 0, 0, 1},   // 0°
                { 0, 1,-1, 0},   // 90°
                {-1, 0, 0,-1},   // 180°
                { 0,-1, 1, 0}    // 270°
            };

            // Each rotation maps a column offset c and row offset r to dx = colToX*c + rowToX*r
            // and dz = colToZ*c + rowToZ*r; at 90°, a cell one column right of the anchor (c=1,
            // r=0) lands at dx=0, dz=-1.
            for (int[] rot : rots) {
                // Rotations are tried in the order 0°, 90°, 180°, 270°, and the first that matches
                // is used, so a symmetric structure is always handled at 0°.
                if (checkStructure(serverLevel, placedPos, recipe, actL, actR, actC, rot[0], rot[1], rot[2], rot[3])) {
                    // The same anchor and rotation are passed to all three calls, so the blocks
                    // removed and the spawn centre match the cells that were checked.
                    destroyStructure(serverLevel, placedPos, recipe, actL, actR, actC, rot[0], rot[1], rot[2], rot[3]);
                    spawnEntity(serverLevel, placedPos, recipe, actL, actR, actC, rot[0], rot[1], rot[2], rot[3], player.m_20148_());
                    matchedAny = true;
                    break;
                }
            }
            // Stops at the first matching recipe, so one placement consumes at most one structure
            // and spawns at most one entity.
            if (matchedAny) break;
        }

        // 有候选配方但没匹配成功，且副手持有指定物品时，发送失败提示
        if (!matchedAny && candidateCount > 0 && player.m_21206_().m_150930_(Items.f_42516_)) {
            // Sent only when some recipe was a candidate, none matched, and the off hand holds the
            // item checked above.
            player.m_213846_(Component.m_237115_("life.structure.mismatch"));
        }
    }

    /**
     * 检测结构是否匹配给定旋转方向
     * 以激活字符所在位置为锚点（layer/row/col），逐字符比对世界方块
     */
    private static boolean checkStructure(ServerLevel level, BlockPos activationPos, MultiblockStructureRecipe recipe,
            int actL, int actR, int actC, int rotColToX, int rotRowToX, int rotColToZ, int rotRowToZ) {
        // Walks every cell of every layer and fails on the first mismatch, so a match means all
        // cells, blanks included, agree with the world.
        List<List<String>> layers = recipe.getLayers();
        Map<Character, Ingredient> key = recipe.getKey();

        for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
            List<String> layer = layers.get(layerIndex);

            for (int rowIndex = 0; rowIndex < layer.size(); rowIndex++) {
                String row = layer.get(rowIndex);

                for (int colIndex = 0; colIndex < row.length(); colIndex++) {
                    char ch = row.charAt(colIndex);

                    // 旋转后的世界偏移量
                    int dx = rotColToX * (colIndex - actC) + rotRowToX * (rowIndex - actR);
                    // Vertical placement ignores rotation: dy = actL - layerIndex, so with the
                    // anchor on layer 1, layer 0 is one block above it and layer 2 one below. At
                    // 0° with the anchor at column 1, row 2, the cell at column 3, row 0 lands at
                    // dx=2, dz=-2.
                    int dz = rotColToZ * (colIndex - actC) + rotRowToZ * (rowIndex - actR);
                    int dy = actL - layerIndex;

                    int wx = activationPos.m_123341_() + dx;
                    int wy = activationPos.m_123342_() + dy;
                    int wz = activationPos.m_123343_() + dz;
                    BlockPos wp = new BlockPos(wx, wy, wz);

                    BlockState state = level.m_8055_(wp);

                    // A space is not a wildcard: that position must hold air. Columns past the end
                    // of a shorter row are never visited, so they are not checked at all.
                    if (ch == ' ') {
                        // 空字符：世界方块必须是空气
                        if (!state.m_60795_()) return false;
                        continue;
                    }

                    Ingredient ing = key.get(ch);
                    // A character missing from the key fails the match; the JSON loader rejects
                    // such grids.
                    if (ing == null) return false;

                    // 流体匹配：检查方块是否为指定流体
                    ResourceLocation fluidId = recipe.getFluidKey().get(ch);
                    // Fluid characters are compared by the block's fluid state against the
                    // registered fluid, and their key ingredient is not consulted here.
                    if (fluidId != null) {
                        if (!state.m_60819_().m_192917_(ForgeRegistries.FLUIDS.getValue(fluidId)))
                            return false;
                    } else {
                        // 普通物品匹配
                        ItemStack stack = new ItemStack(state.m_60734_().m_5456_());
                        // Other cells are compared through the block's item form, so a cell
                        // matches when the key ingredient accepts the item of the block in the
                        // world.
                        if (!ing.test(stack)) return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 破坏结构中所有方块（流体方块变为空气，其他方块破坏且不掉落）
     * 空字符不破坏
     */
    private static void destroyStructure(ServerLevel level, BlockPos activationPos, MultiblockStructureRecipe recipe,
            int actL, int actR, int actC, int rotColToX, int rotRowToX, int rotColToZ, int rotRowToZ) {
        // Spaces are skipped, so air cells are left alone; every other cell is removed, including
        // the activation block that was just placed.
        List<List<String>> layers = recipe.getLayers();
        Map<Character, ResourceLocation> fluidKey = recipe.getFluidKey();

        for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
            List<String> layer = layers.get(layerIndex);
            for (int rowIndex = 0; rowIndex < layer.size(); rowIndex++) {
                String row = layer.get(rowIndex);
                for (int colIndex = 0; colIndex < row.length(); colIndex++) {
                    char ch = row.charAt(colIndex);
                    if (ch == ' ') continue;

                    int dx = rotColToX * (colIndex - actC) + rotRowToX * (rowIndex - actR);
                    int dz = rotColToZ * (colIndex - actC) + rotRowToZ * (rowIndex - actR);
                    int dy = actL - layerIndex;

                    BlockPos bp = new BlockPos(
                        activationPos.m_123341_() + dx,
                        activationPos.m_123342_() + dy,
                        activationPos.m_123343_() + dz
                    );

                    // Fluid cells are replaced with air using update flags 3, which notifies
                    // neighbours and clients.
                    if (fluidKey.containsKey(ch)) {
                        // 流体方块：直接设为空气，不掉落物品
                        level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 3);
                    } else {
                        // 普通方块：破坏且不掉落
                        level.m_46961_(bp, false);
                    }
                }
            }
        }
    }

    /**
     * 在结构水平几何中心召唤实体
     * 实体召唤后写入 SUMMONER_KEY NBT，用于目标同步
     * 所有 Mob 添加 TargetGoal，Warden 额外调用 m_219505_ 并立即寻找目标
     */
    private static void spawnEntity(ServerLevel level, BlockPos activationPos, MultiblockStructureRecipe recipe,
            int actL, int actR, int actC, int rotColToX, int rotRowToX, int rotColToZ, int rotRowToZ,
            UUID summonerUUID) {
        EntityType<?> et = recipe.getResultEntity();
        // With no registered entity type nothing is spawned, although the structure was already
        // removed by the caller.
        if (et == null) return;

        // 结构几何中心：遍历所有非空白字符，计算世界坐标的 min/max 中点
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        List<List<String>> layers = recipe.getLayers();

        for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
            List<String> layer = layers.get(layerIndex);
            for (int rowIndex = 0; rowIndex < layer.size(); rowIndex++) {
                String row = layer.get(rowIndex);
                for (int colIndex = 0; colIndex < row.length(); colIndex++) {
                    if (row.charAt(colIndex) == ' ') continue;
                    int dx = rotColToX * (colIndex - actC) + rotRowToX * (rowIndex - actR);
                    int dz = rotColToZ * (colIndex - actC) + rotRowToZ * (rowIndex - actR);
                    // The extents use block centres (+0.5) of every non-blank cell across all
                    // layers.
                    double wx = activationPos.m_123341_() + dx + 0.5;
                    double wz = activationPos.m_123343_() + dz + 0.5;
                    if (wx < minX) minX = wx;
                    if (wx > maxX) maxX = wx;
                    if (wz < minZ) minZ = wz;
                    if (wz > maxZ) maxZ = wz;
                }
            }
        }

        // For cells spanning x 10 to 12, the centres run from 10.5 to 12.5, giving a centre of
        // 11.5, the middle of the middle block.
        double centerX = (minX + maxX) / 2.0;
        double centerZ = (minZ + maxZ) / 2.0;
        // The Y is the bottom layer's: layer i sits at activation Y + actL - i, so the last layer
        // of three, activated on layer 1 at y 64, is at y 63.
        double cy = activationPos.m_123342_() + actL - (layers.size() - 1);

        // Creation can return null, in which case nothing is tagged or added.
        Entity e = et.m_20615_(level);
        if (e != null) {
            // Yaw is a random fraction scaled to 360 degrees, and pitch is 0.
            e.m_7678_(centerX, cy, centerZ, level.m_213780_().m_188501_() * 360f, 0f);
            // 标记召唤者 UUID
            e.getPersistentData().m_128362_(SUMMONER_KEY, summonerUUID);
            // 记录配方 ID
            e.getPersistentData().m_128359_(RECIPE_KEY, recipe.m_6423_().toString());
            // The tags are written before the entity is added, so they are present from its first
            // tick in the level.
            level.m_7967_(e);

            // Persistence and the extra target goal apply only to Mob entities; other spawned
            // entities get only the two tags.
            if (e instanceof Mob mob) {
                // 设为持久存在，不会自然消失
                mob.m_21530_();
                // 添加自定义 TargetGoal
                mob.f_21346_.m_25352_(1, new SummonedAllyTargetGoal(mob, summonerUUID, false, Monster.class));
                // Warden 特殊处理
                if (mob instanceof Warden warden) {
                    // The Warden then takes the first live monster near it that is neither itself
                    // nor tagged as summoned; which one comes first depends on the order the level
                    // returns.
                    WardenAi.m_219505_(warden);
                    // 立即搜索附近怪物作为目标
                    warden.m_9236_().m_6443_(Monster.class, warden.m_20191_().m_82400_(32),
                            m -> m.m_6084_() && m != warden && !m.getPersistentData().m_128441_(SUMMONER_KEY))
                            .stream().findFirst().ifPresent(warden::m_6710_);
                }
            }
        }
    }
}
