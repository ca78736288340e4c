/*
 * Serves the server side of a recipe editor: each handle* method takes a ServerPlayer, returns
 * silently unless canEdit passes, often also requires an open RecipeEditorMenu, then reads or
 * writes recipe JSON and replies through ModNetworking. Saves and restores parse the JSON with
 * RecipeManager.m_44045_ before touching disk, write it into a pack folder under the world, and
 * push the full recipe list into the live manager and to every online player through
 * injectAndSync. Deletions are made permanent by a blacklist file inside that pack, which
 * applyBlacklist filters out at server start and after each reload, relying on the static
 * currentServer that the start and stop events set and clear. Before a recipe is deleted, or
 * overwritten for the first time, its JSON is copied into a trash folder with the same
 * data/<ns>/recipes layout, which the trash handlers list, restore or drop.
 */
package com.norvanix.life.recipe.editor;

import com.norvanix.life.block.RecipeEditorMenu;
import com.norvanix.life.network.ModNetworking;
import com.norvanix.life.network.editor.EditorDataPacket;
import com.norvanix.life.network.editor.EditorListPacket;
import com.norvanix.life.network.editor.EditorResultPacket;
import com.norvanix.life.network.editor.EditorSearchResultPacket;
import com.norvanix.life.network.editor.EditorTrashListPacket;
import com.norvanix.life.recipe.structure.MultiblockStructureRecipe;
import com.mojang.logging.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * 配方编辑器的服务端读写中枢。所有客户端操作（load/save/delete/new、回收站、搜索）在这里执行。
 *
 * 写入模型：
 *   - 保存：组装新 JSON 并解析校验；原 JSON 首次被覆盖前备份进存档 trash 目录，
 *     新 JSON 写入存档 datapacks/life_recipes 包，并注入内存、同步给在线玩家。
 *   - 删除：原 JSON 写进存档 trash 目录，删除包内文件，加入黑名单并从内存移除。
 *   - 黑名单在服务器启动及每次数据包重载后重新应用。
 *
 * 存档 trash 目录：<存档>/life_recipes_trash/data/<ns>/recipes/<path>.json
 *   （与 recipes 结构一致，便于定位/导入）
 */
public final class RecipeEditorHandler {

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private RecipeEditorHandler() {
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shared by every writer here (pack.mcmeta, blacklist, recipe and trash files); with HTML
     * escaping disabled, characters such as '<' or '=' in recipe strings are written literally
     * rather than as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Folder name resolved under the LevelResource used by datapackDir; recipeFile, blacklistFile
     * and ensurePackMeta all build on it.
     */
    public static final String PACK_NAME = "life_recipes";
    /**
     * Namespace folder for blacklist.json, giving data/life_editor/blacklist.json, a path outside
     * any recipes folder of the pack.
     */
    private static final String BLACKLIST_NS = "life_editor";

    /** 编辑权限：创造模式玩家。 */
    public static boolean canEdit(ServerPlayer player) {
        // Every handler returns on false without sending any result packet, so a refused player
        // gets no reply at all.
        return player.m_7500_();
    }

    // ===================== 黑名单（实现删除的载体） =====================

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // currentServer is set before the blacklist is applied, so any reload listener that
        // completes afterwards sees this server too.
        currentServer = event.getServer();
        applyBlacklist(event.getServer(), event.getServer().m_129894_());
    }

    /**
     * Written by the start and stop events and read inside the reload listener's gameExecutor
     * stage; null means no running server to read the blacklist file from.
     */
    private static MinecraftServer currentServer;

    /** 离开世界：下一个世界的首次载入不能拿到这个已停止的服务器（及其黑名单）。 */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        currentServer = null;
    }

    /** 任何数据包重载（含世界加载、/reload）都会载入新的配方管理器（所有监听器跑完才换上），黑名单应用到这个正在载入的管理器。 */
    @SubscribeEvent
    public static void onAddReloadListener(AddReloadListenerEvent event) {
        // Captured when the event fires and closed over by the listener, so the blacklist filters
        // the manager built by this reload rather than whatever the server exposes when the
        // listener runs.
        RecipeManager loading = event.getServerResources().m_206887_();
        event.addListener(new PreparableReloadListener() {
            @Override
            public CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                                  ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                                  Executor backgroundExecutor, Executor gameExecutor) {
                // The preparation stage produces nothing; the future just passes through
                // barrier.m_6769_ and then runs the filtering on gameExecutor, so applyBlacklist
                // happens in the apply stage and not on backgroundExecutor.
                return CompletableFuture.supplyAsync(() -> (Void) null, backgroundExecutor)
                        .thenCompose(barrier::m_6769_)
                        .thenAcceptAsync(v -> {
                            // currentServer is null from a server's stop until the next world's
                            // ServerStartedEvent. Reloads before that skip here, and onServerStarted
                            // applies the blacklist instead.
                            MinecraftServer server = currentServer;
                            if (server != null) {
                                applyBlacklist(server, loading);
                            }
                        }, gameExecutor);
            }
        });
    }

    public static Path datapackDir(MinecraftServer server) {
        // Root of the editor's pack; recipeFile, blacklistFile and ensurePackMeta all resolve
        // below this folder.
        return server.m_129843_(LevelResource.f_78180_).resolve(PACK_NAME);
    }

    /**
     * 编辑器保存/恢复配方时写入的文件路径。
     * 路径：datapacks/life_recipes/data/<ns>/recipes/<path>.json
     */
    public static Path recipeFile(MinecraftServer server, ResourceLocation id) {
        // Example: id "mymod:stone/slab" gives <pack>/data/mymod/recipes/stone/slab.json; nested
        // path segments become nested folders, which callers create with createDirectories.
        return datapackDir(server).resolve("data").resolve(id.m_135827_())
                .resolve("recipes").resolve(id.m_135815_() + ".json");
    }

    /** 存档 trash 目录：与 recipes 结构一致，便于定位/导入误删或覆盖前的配方。 */
    public static Path trashDir(MinecraftServer server) {
        // Resolved from a different LevelResource than datapackDir, so trash files are kept apart
        // from the pack folder.
        return server.m_129843_(LevelResource.f_78182_).resolve("life_recipes_trash");
    }

    /** 备份文件路径：life_recipes_trash/data/<ns>/recipes/<path>.json（与 recipes 结构一致）。 */
    public static Path trashFile(MinecraftServer server, ResourceLocation id) {
        // Mirrors recipeFile's layout so handleTrashList can turn a relative path back into
        // "ns:path" by cutting at "/recipes/".
        return trashDir(server).resolve("data").resolve(id.m_135827_())
                .resolve("recipes").resolve(id.m_135815_() + ".json");
    }

    /** 配方 ID 对应的相对路径 data/<ns>/recipes/<path>.json 规范化后仍位于 data/<ns>/recipes 之下。 */
    private static boolean staysInRecipesDir(ResourceLocation id) {
        Path base = Path.of("data").resolve(id.m_135827_()).resolve("recipes");
        // normalize collapses ".." segments: path "../../x" gives data/ns/recipes/../../x.json,
        // which becomes data/x.json and fails startsWith, so it is rejected; the equals check
        // rejects a result that is the folder itself rather than a file in it.
        Path file = base.resolve(id.m_135815_() + ".json").normalize();
        return file.startsWith(base) && !file.equals(base);
    }

    /** 解析客户端传来的配方 ID；无法解析或路径越出 recipes 目录时返回 null。 */
    private static ResourceLocation parseRecipeId(String id) {
        // Callers treat null as not found; both the unparsable case and the escaping-path case end
        // up the same way.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl != null && staysInRecipesDir(rl) ? rl : null;
    }

    private static Path blacklistFile(MinecraftServer server) {
        // Lives inside the pack folder, so the blacklist is per world alongside the edited
        // recipes.
        return datapackDir(server).resolve("data").resolve(BLACKLIST_NS).resolve("blacklist.json");
    }

    private static void ensurePackMeta(MinecraftServer server) {
        Path meta = datapackDir(server).resolve("pack.mcmeta");
        // An existing pack.mcmeta is never rewritten, so any hand edits to it survive later saves.
        if (Files.exists(meta)) {
            return;
        }
        try {
            Files.createDirectories(meta.getParent());
            JsonObject pack = new JsonObject();
            pack.addProperty("pack_format", 15);
            pack.addProperty("description", "Life Recipe Editor");
            JsonObject root = new JsonObject();
            root.add("pack", pack);
            Files.writeString(meta, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("[Life] Failed to write pack.mcmeta", e);
        }
    }

    private static Set<String> loadBlacklist(MinecraftServer server) {
        Set<String> set = new HashSet<>();
        Path file = blacklistFile(server);
        // A missing file means an empty blacklist, which makes applyBlacklist return at once.
        if (!Files.exists(file)) {
            return set;
        }
        try {
            var el = JsonParser.parseString(Files.readString(file));
            // A root that is not an array is ignored and yields an empty set; entries are stored
            // as full "ns:path" strings.
            if (el.isJsonArray()) {
                for (var e : el.getAsJsonArray()) {
                    set.add(e.getAsString());
                }
            }
        } catch (Exception e) {
            LOGGER.error("[Life] Failed to read recipe editor blacklist", e);
        }
        return set;
    }

    private static void saveBlacklist(MinecraftServer server, Set<String> blacklist) {
        try {
            Path file = blacklistFile(server);
            Files.createDirectories(file.getParent());
            JsonArray arr = new JsonArray();
            // Sorting keeps the file contents stable regardless of HashSet order; the whole file
            // is rewritten each time.
            blacklist.stream().sorted().forEach(arr::add);
            Files.writeString(file, GSON.toJson(arr), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("[Life] Failed to write recipe editor blacklist", e);
        }
    }

    /** 从配方管理器移除被黑名单覆盖的配方（服务器启动/重载后均会清空原配方并重新载入）。 */
    public static void applyBlacklist(MinecraftServer server, RecipeManager manager) {
        Set<String> blacklist = loadBlacklist(server);
        // Skips copying the recipe list when nothing is blacklisted.
        if (blacklist.isEmpty()) {
            return;
        }
        // Copied into a mutable list because removeIf changes it; ids are compared as strings such
        // as "minecraft:stone_slab" to match the blacklist entries.
        List<Recipe<?>> all = new ArrayList<>(manager.m_44051_());
        int before = all.size();
        all.removeIf(r -> blacklist.contains(r.m_6423_().toString()));
        // m_44024_ is called only when something was removed, so an untouched manager is not
        // rebuilt.
        if (all.size() != before) {
            manager.m_44024_(all);
            LOGGER.info("[Life] Recipe editor blacklist applied: removed {} recipes", before - all.size());
        }
    }

    // ===================== 注入 + 同步 =====================

    /**
     * 把配方注入内存（先移除同 id 的旧实例），再向所有在线玩家同步配方列表（ClientboundUpdateRecipesPacket
     * 会让客户端按全量重建配方表，因此从内存收集完整列表发送最简单可靠）。
     */
    private static void injectAndSync(MinecraftServer server, ResourceLocation id, Recipe<?> recipe) {
        RecipeManager manager = server.m_129894_();
        List<Recipe<?>> all = new ArrayList<>(manager.m_44051_());
        // Removing by id first keeps at most one recipe per id; a null recipe turns this into a
        // pure removal, as handleDelete uses it.
        all.removeIf(r -> r.m_6423_().equals(id));
        if (recipe != null) {
            all.add(recipe);
        }
        manager.m_44024_(all);
        server.m_6846_().m_11268_(new ClientboundUpdateRecipesPacket(all));
    }

    /**
     * 取一份配方原 JSON：优先读磁盘文件，没有则从当前资源管理器读取（原版配方通常在 jar 里）。
     */
    private static JsonObject readRecipeJson(MinecraftServer server, ResourceLocation id) {
        Path file = recipeFile(server, id);
        // The pack file wins; if it exists but fails to parse, the error is logged and the method
        // falls through to the resource manager copy instead of returning null.
        if (Files.exists(file)) {
            try {
                return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (Exception e) {
                LOGGER.error("[Life] Failed to read recipe file {}", file, e);
            }
        }
        try {
            // Example: id "minecraft:oak_planks" is looked up as resource
            // "minecraft:recipes/oak_planks.json".
            ResourceLocation resLoc = ResourceLocation.m_135820_(id.m_135827_() + ":recipes/" + id.m_135815_() + ".json");
            if (resLoc == null) {
                return null;
            }
            var resource = server.m_177941_().m_213713_(resLoc);
            if (resource.isEmpty()) {
                return null;
            }
            try (Reader reader = resource.get().m_215508_()) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            LOGGER.error("[Life] Failed to read recipe resource {}", id, e);
            return null;
        }
    }

    // ===================== 处理逻辑 =====================

    public static void handleTypeList(ServerPlayer player, String typeId) {
        if (!canEdit(player)) return;
        var server = player.m_20194_();
        if (server == null) return;
        List<EditorListPacket.Entry> entries = new ArrayList<>();
        for (Recipe<?> recipe : server.m_129894_().m_44051_()) {
            // Recipes are grouped by their serializer's registry key; a recipe whose serializer
            // has no key is skipped.
            ResourceLocation serializerKey = ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_());
            if (serializerKey == null || !serializerKey.toString().equals(typeId)) {
                continue;
            }
            ItemStack icon;
            String extra = "";
            // Multiblock structure recipes get a fixed item icon and carry their result entity id
            // in extra; all others use the stack from m_8043_ and an empty extra.
            if (recipe instanceof MultiblockStructureRecipe msr) {
                icon = new ItemStack(Items.f_42352_);
                extra = msr.getResultEntityId().toString();
            } else {
                icon = recipe.m_8043_(server.m_206579_());
            }
            entries.add(new EditorListPacket.Entry(recipe.m_6423_().toString(), icon, extra));
        }
        // Sorted by id string so the client list order is independent of manager iteration order.
        entries.sort(Comparator.comparing(EditorListPacket.Entry::id));
        ModNetworking.sendTo(player, new EditorListPacket(typeId, entries));
    }

    public static void handleLoad(ServerPlayer player, String typeId, String id) {
        if (!canEdit(player)) return;
        if (!(player.f_36096_ instanceof RecipeEditorMenu menu)) return;
        var server = player.m_20194_();
        if (server == null) return;
        ResourceLocation recipeId = parseRecipeId(id);
        // An unparsable id and a missing JSON both end in the same not_found reply.
        JsonObject json = recipeId == null ? null : readRecipeJson(server, recipeId);
        if (json == null) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.not_found"));
            return;
        }
        try {
            EditorPayload payload = RecipeEditorLoad.load(typeId, recipeId, json);
            // The menu's slots and context are updated on the server before the data packet is
            // sent, so a later save builds from the loaded recipe.
            applyPayload(menu, payload);
            ModNetworking.sendTo(player, new EditorDataPacket(typeId, id, payload.fields, payload.rows));
        } catch (Exception e) {
            LOGGER.error("[Life] Failed to load recipe {} into editor", id, e);
            sendResult(player, false, Component.m_237115_("life.editor.msg.load_failed"));
        }
    }

    public static void handleNewDraft(ServerPlayer player, String typeId) {
        if (!canEdit(player)) return;
        if (!(player.f_36096_ instanceof RecipeEditorMenu menu)) return;
        SimpleContainer container = menu.getEditorContainer();
        // Every editor slot is reset before the draft context is set, so no items from a
        // previously loaded recipe carry over.
        for (int i = 0; i < container.m_6643_(); i++) {
            container.m_6836_(i, ItemStack.f_41583_);
        }
        menu.setContext(new RecipeEditContext(typeId));
        EditorPayload defaults = RecipeEditorLoad.defaults(typeId);
        // The draft is sent with an empty id string and the type's default fields and rows.
        ModNetworking.sendTo(player, new EditorDataPacket(typeId, "", defaults.fields, defaults.rows));
    }

    public static void handleSave(ServerPlayer player, String typeId, String namespace, String path,
                                  Map<String, String> fields, List<String> rows) {
        if (!canEdit(player)) return;
        if (!(player.f_36096_ instanceof RecipeEditorMenu menu)) return;
        var server = player.m_20194_();
        if (server == null) return;

        // Checks run in order: known type, namespace characters, path characters, then id parsing
        // and directory containment; the first failure decides the message.
        if (!RecipeEditorTypes.isKnown(typeId)) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.bad_type"));
            return;
        }
        namespace = namespace.trim();
        path = path.trim();
        if (!namespace.matches("[a-z0-9_.-]+")) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.bad_namespace"));
            return;
        }
        // The path pattern allows '.' and '/', so "../x" passes here and is stopped by
        // staysInRecipesDir below with the same bad_path message.
        if (!path.matches("[a-z0-9_./-]+")) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.bad_path"));
            return;
        }

        ResourceLocation id = ResourceLocation.m_135820_(namespace + ":" + path);
        if (id == null || !staysInRecipesDir(id)) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.bad_path"));
            return;
        }
        try {
            JsonObject json = RecipeJsonBuilder.build(menu, typeId, fields, rows);
            // Parsing happens before any file write, so a JSON the game rejects leaves disk,
            // blacklist and memory untouched and reaches the invalid_json branch.
            Recipe<?> parsed = RecipeManager.m_44045_(id, json);

            // 修改：把原 JSON 备份进存档（仅未备份过时，避免反复保存覆盖最早的初始版本）
            JsonObject old = readRecipeJson(server, id);
            // The old JSON comes from readRecipeJson, so the first save of a recipe not yet in the
            // pack backs up the copy from the resource manager.
            if (old != null && !Files.exists(trashFile(server, id))) {
                writeTrash(server, id, old);
            }

            // 新 JSON 写进 datapack 配方文件，并注入内存/同步（游戏内立即生效）
            ensurePackMeta(server);
            Path file = recipeFile(server, id);
            Files.createDirectories(file.getParent());
            // Overwrites any earlier version of this recipe in the pack.
            Files.writeString(file, GSON.toJson(json), StandardCharsets.UTF_8);
            // 撤销旧黑名单（防止之前被删过同 ID）
            Set<String> blacklist = loadBlacklist(server);
            // Without this removal, the next reload's applyBlacklist would strip the recipe that
            // was just saved.
            if (blacklist.remove(id.toString())) {
                saveBlacklist(server, blacklist);
            }
            // Runs after the file is written, so memory, clients and disk agree on the new recipe.
            injectAndSync(server, id, parsed);
            // 切换菜单上下文到最新配方
            menu.setContext(makeContext(menu.getContext(), json, id, typeId));
            sendResult(player, true, Component.m_237110_("life.editor.msg.saved", id.toString()));
        } catch (RecipeEditException e) {
            sendResult(player, false, Component.m_237115_(e.getMessageKey()));
        } catch (Exception e) {
            LOGGER.error("[Life] Failed to save recipe {}", id, e);
            sendResult(player, false, Component.m_237110_("life.editor.msg.invalid_json", reasonOf(e)));
        }
    }

    /** 用刚保存的 JSON 重建菜单上下文；解析失败时保留旧上下文。 */
    private static RecipeEditContext makeContext(RecipeEditContext oldCtx, JsonObject json,
                                                 ResourceLocation id, String typeId) {
        // Builds the same context fields as applyPayload but leaves the menu's slots as they are.
        try {
            EditorPayload p = RecipeEditorLoad.load(typeId, id, json);
            RecipeEditContext ctx = new RecipeEditContext(typeId);
            ctx.recipeId = id;
            ctx.originalJson = json;
            ctx.baseline = p.baseline;
            ctx.baselineIngredients = p.baselineIngredients;
            ctx.preservedFluids = p.preservedFluids;
            return ctx;
        } catch (Exception e) {
            // Any failure keeps the previous context, so the save itself still reports success.
            return oldCtx;
        }
    }

    public static void handleDelete(ServerPlayer player, String id) {
        if (!canEdit(player)) return;
        var server = player.m_20194_();
        if (server == null) return;
        ResourceLocation recipeId = parseRecipeId(id);
        if (recipeId == null) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.not_found"));
            return;
        }
        // 手动删除视作从游戏中移除（含 datapack 配方）：备份原配方进存档 trash（可恢复），从内存移除，
        // 并加入重载黑名单使永久从游戏消除；列表中原条目被抹除后即从列表消失。
        RecipeManager manager = server.m_129894_();
        boolean inManager = manager.m_44043_(recipeId).isPresent();
        boolean trashed = false;

        JsonObject json = readRecipeJson(server, recipeId);
        if (json != null) {
            // Unlike handleSave, this overwrites any existing trash copy with the JSON current at
            // delete time.
            trashed = writeTrash(server, recipeId, json);
        }
        // Example: a pack file that exists but never loaded gives inManager false and trashed
        // true, so its file is deleted without a blacklist entry; with neither, nothing is
        // changed.
        if (!inManager && !trashed) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.not_found"));
            return;
        }
        try {
            Files.deleteIfExists(recipeFile(server, recipeId));
        } catch (IOException e) {
            LOGGER.error("[Life] Failed to delete recipe file {}", recipeId, e);
        }
        // Blacklisting only loaded recipes keeps a same-id recipe from another pack from coming
        // back on the next reload.
        if (inManager) {
            Set<String> blacklist = loadBlacklist(server);
            blacklist.add(recipeId.toString());
            saveBlacklist(server, blacklist);
            injectAndSync(server, recipeId, null);
        }
        // deletedId 随结果回传，供客户端从缓存列表里立即移除
        sendResult(player, true, Component.m_237110_("life.editor.msg.deleted", id), id);
    }

    public static void handleSetSlot(ServerPlayer player, int slot, ResourceLocation itemId, int count, CompoundTag nbt) {
        if (!canEdit(player)) return;
        if (!(player.f_36096_ instanceof RecipeEditorMenu menu)) return;
        // Out-of-range slots, a null id and unregistered items are all dropped without a reply.
        if (slot < 0 || slot >= RecipeEditorMenu.EDITOR_SLOTS) return;
        if (itemId == null) return;
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) return;
        // When the registry yields Items.f_41852_, the slot is cleared instead of holding a stack.
        if (item == Items.f_41852_) {
            menu.getEditorContainer().m_6836_(slot, ItemStack.f_41583_);
            return;
        }
        // Count is clamped to at least 1 and at most the item's m_41459_ value: with 64 there, 99
        // becomes 64 and 0 or a negative count becomes 1.
        int c = Math.max(1, Math.min(count, item.m_41459_()));
        ItemStack placed = new ItemStack(item, c);
        // NBT is set after the stack is built, replacing whatever tag the new stack had.
        if (nbt != null) {
            placed.m_41751_(nbt);
        }
        menu.getEditorContainer().m_6836_(slot, placed);
    }

    // ===================== 存档 trash（删除/覆盖前的配方备份） =====================

    /** 把配方原 JSON 写入存档 trash 目录，已存在则覆盖；返回是否写入成功。 */
    private static boolean writeTrash(MinecraftServer server, ResourceLocation id, JsonObject json) {
        // The boolean lets handleDelete tell whether a recoverable backup now exists.
        try {
            Path file = trashFile(server, id);
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json), StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            LOGGER.error("[Life] Failed to write trash file {}", id, e);
            return false;
        }
    }

    /** 从存档 trash 读取配方原 JSON；不存在返回 null。 */
    private static JsonObject readTrash(MinecraftServer server, ResourceLocation id) {
        Path file = trashFile(server, id);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            // A corrupt backup also yields null, so restore reports it as not found.
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (Exception e) {
            LOGGER.error("[Life] Failed to read trash file {}", id, e);
            return null;
        }
    }

    public static void handleTrashList(ServerPlayer player) {
        if (!canEdit(player)) return;
        var server = player.m_20194_();
        if (server == null) return;
        List<EditorTrashListPacket.Entry> entries = new ArrayList<>();
        Path root = trashDir(server);
        // With no trash folder an empty list is still sent, so the client always gets a reply.
        if (Files.exists(root)) {
            // 遍历存档 trash 目录，收集所有配方 ID（格式：ns:path）
            List<String> ids = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(p -> p.toString().endsWith(".json"))
                        .forEach(p -> {
                            // Backslashes are replaced so Windows separators match the "data/" and
                            // "/recipes/" checks.
                            String rel = root.relativize(p).toString().replace('\\', '/');
                            if (rel.startsWith("data/") && rel.endsWith(".json")) {
                                String s = rel.substring("data/".length(), rel.length() - ".json".length());
                                // Example: "data/minecraft/recipes/stone/slab.json" gives s
                                // "minecraft/recipes/stone/slab", idx 9 and id
                                // "minecraft:stone/slab"; idx > 0 rejects files with an empty
                                // namespace.
                                int idx = s.indexOf("/recipes/");
                                if (idx > 0) {
                                    ids.add(s.substring(0, idx) + ":" + s.substring(idx + "/recipes/".length()));
                                }
                            }
                        });
            } catch (IOException e) {
                LOGGER.error("[Life] Failed to list trash", e);
            }
            // Sorted so the trash list order does not depend on file system walk order.
            ids.sort(Comparator.naturalOrder());
            for (String id : ids) {
                entries.add(buildTrashEntry(server, id));
            }
        }
        ModNetworking.sendTo(player, new EditorTrashListPacket(entries));
    }

    /** 尽力解析配方，用于回收站图标/名称/类型/食材预览；解析失败不影响条目本身。 */
    private static EditorTrashListPacket.Entry buildTrashEntry(MinecraftServer server, String id) {
        // These defaults survive into the entry when the backup is missing or fails to parse, so
        // the id itself serves as the name.
        ItemStack icon = ItemStack.f_41583_;
        String name = id;
        String typeLang = "";
        List<ItemStack> ingredients = new ArrayList<>();
        ResourceLocation recipeId = ResourceLocation.m_135820_(id);
        JsonObject json = recipeId == null ? null : readTrash(server, recipeId);
        if (json != null) {
            try {
                if (json.has("type")) {
                    // typeLang is set before parsing, so an entry keeps its type label even when
                    // m_44045_ later throws.
                    ResourceLocation t = ResourceLocation.m_135820_(json.get("type").getAsString());
                    if (t != null) typeLang = RecipeEditorTypes.langKey(t.toString());
                }
                Recipe<?> recipe = RecipeManager.m_44045_(recipeId, json);
                if (recipe instanceof MultiblockStructureRecipe msr) {
                    icon = new ItemStack(Items.f_42352_);
                    name = msr.getResultEntityId().toString();
                } else {
                    icon = recipe.m_8043_(server.m_206579_());
                    // The display name comes from the result stack's m_41786_ text.
                    name = icon.m_41786_().getString();
                    // 取每个 Ingredient 的首个物品作预览（跳过空 Ingredient），最多 16 个
                    for (Ingredient ing : recipe.m_7527_()) {
                        ItemStack[] arr = ing.m_43908_();
                        // Ingredients with no stacks or an empty first stack are skipped; m_41777_
                        // copies the stack so the preview list does not hold the ingredient's own
                        // instance.
                        if (arr.length > 0 && !arr[0].m_41619_()) {
                            ingredients.add(arr[0].m_41777_());
                            if (ingredients.size() >= 16) break;
                        }
                    }
                }
            } catch (Exception ignored) {
                // Fields already set before the failure stay in the entry; the failure is only
                // logged at debug level.
                LOGGER.debug("[Life] Failed to preview trash recipe {}", id);
            }
        }
        return new EditorTrashListPacket.Entry(id, icon, name, typeLang, ingredients);
    }

    public static void handleTrashRestore(ServerPlayer player, String id) {
        if (!canEdit(player)) return;
        var server = player.m_20194_();
        if (server == null) return;
        ResourceLocation recipeId = parseRecipeId(id);
        if (recipeId == null) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.not_found"));
            return;
        }
        JsonObject json = readTrash(server, recipeId);
        if (json == null) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.not_found"));
            return;
        }
        try {
            // Parsing first means a backup the game cannot read is left in the trash untouched.
            Recipe<?> parsed = RecipeManager.m_44045_(recipeId, json);
            // 写回 datapack、移除 trash、撤销黑名单
            ensurePackMeta(server);
            Path file = recipeFile(server, recipeId);
            Files.createDirectories(file.getParent());
            // Any existing pack file for this id is overwritten directly, without a new backup.
            Files.writeString(file, GSON.toJson(json), StandardCharsets.UTF_8);
            // The trash copy is deleted only after the pack file was written, so a failed write
            // keeps the backup.
            Files.deleteIfExists(trashFile(server, recipeId));
            Set<String> blacklist = loadBlacklist(server);
            // Lifting the blacklist entry stops the next reload from removing the restored recipe
            // again.
            if (blacklist.remove(recipeId.toString())) {
                saveBlacklist(server, blacklist);
            }
            injectAndSync(server, recipeId, parsed);
            sendResult(player, true, Component.m_237110_("life.trash.msg.restored", id));
        } catch (Exception e) {
            LOGGER.error("[Life] Failed to restore recipe {}", id, e);
            sendResult(player, false, Component.m_237110_("life.editor.msg.invalid_json", reasonOf(e)));
        }
    }

    public static void handleTrashDelete(ServerPlayer player, String id) {
        if (!canEdit(player)) return;
        var server = player.m_20194_();
        if (server == null) return;
        ResourceLocation recipeId = parseRecipeId(id);
        if (recipeId == null) {
            sendResult(player, false, Component.m_237115_("life.editor.msg.not_found"));
            return;
        }
        // 仅删除存档 trash 中的备份文件，不影响当前已加载的配方
        try {
            // deleteIfExists returns false when no backup exists, which is reported as not_found;
            // an IOException gets the same message.
            boolean ok = Files.deleteIfExists(trashFile(server, recipeId));
            sendResult(player, ok, ok
                    ? Component.m_237110_("life.trash.msg.deleted", id)
                    : Component.m_237115_("life.editor.msg.not_found"));
        } catch (IOException e) {
            LOGGER.error("[Life] Failed to delete trash file {}", recipeId, e);
            sendResult(player, false, Component.m_237115_("life.editor.msg.not_found"));
        }
    }

    // ===================== 查找配方（按 ID 模糊搜索） =====================

    /** 在当前 RecipeManager 中按 ID 模糊匹配（不区分大小写）。仅含编辑器已知类型；最多 100 条。 */
    public static void handleRecipeSearch(ServerPlayer player, String query) {
        if (!canEdit(player)) return;
        var server = player.m_20194_();
        if (server == null) return;
        List<EditorSearchResultPacket.Entry> entries = new ArrayList<>();
        // Matching is a case-insensitive substring test on the full id, so "OAK" matches
        // "minecraft:oak_planks"; a blank query sends an empty list.
        String q = query.trim().toLowerCase();
        if (!q.isEmpty()) {
            for (Recipe<?> recipe : server.m_129894_().m_44051_()) {
                if (!recipe.m_6423_().toString().toLowerCase().contains(q)) continue;
                ResourceLocation serializerKey = ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_());
                // Only recipes whose serializer key RecipeEditorTypes knows are offered, since
                // others could not be opened in the editor.
                if (serializerKey == null || !RecipeEditorTypes.isKnown(serializerKey.toString())) continue;
                ItemStack icon = recipe instanceof MultiblockStructureRecipe
                        ? new ItemStack(Items.f_42352_)
                        : recipe.m_8043_(server.m_206579_());
                entries.add(new EditorSearchResultPacket.Entry(
                        serializerKey.toString(), recipe.m_6423_().toString(), icon, ""));
                // The cap is applied while iterating, before sorting, so which 100 matches are
                // kept depends on the manager's iteration order.
                if (entries.size() >= 100) break;
            }
        }
        entries.sort(Comparator.comparing(EditorSearchResultPacket.Entry::id));
        // The original untrimmed query is echoed back with the results.
        ModNetworking.sendTo(player, new EditorSearchResultPacket(query, entries));
    }

    // ===================== 共用小工具 =====================

    private static void applyPayload(RecipeEditorMenu menu, EditorPayload payload) {
        SimpleContainer container = menu.getEditorContainer();
        // Indexes payload.slots by the container size, so the payload must hold at least that many
        // stacks or an exception reaches handleLoad's catch.
        for (int i = 0; i < container.m_6643_(); i++) {
            container.m_6836_(i, payload.slots[i]);
        }
        RecipeEditContext ctx = new RecipeEditContext(payload.typeId);
        ctx.recipeId = payload.recipeId;
        ctx.originalJson = payload.originalJson;
        ctx.baseline = payload.baseline;
        ctx.baselineIngredients = payload.baselineIngredients;
        ctx.preservedFluids = payload.preservedFluids;
        menu.setContext(ctx);
    }

    public static void sendResult(ServerPlayer player, boolean ok, Component message) {
        // Variant without a deleted id, used by every handler except handleDelete's success path.
        ModNetworking.sendTo(player, new EditorResultPacket(ok, message));
    }

    /** 带已删除配方 ID 的结果重载（仅 {@link #handleDelete} 使用，供客户端移除缓存）。 */
    public static void sendResult(ServerPlayer player, boolean ok, Component message, String deletedId) {
        ModNetworking.sendTo(player, new EditorResultPacket(ok, message, deletedId));
    }

    /** 取异常因果链中第一个非空 message（异常未必带 message，逐层沿 cause 找）。 */
    private static String reasonOf(Exception e) {
        // Example: a wrapper with a null message around a cause saying "Expected BEGIN_OBJECT"
        // returns that inner text; if no message in the chain has text, the outer exception's
        // simple class name is used.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t.getMessage() != null && !t.getMessage().isBlank()) {
                return t.getMessage();
            }
        }
        return e.getClass().getSimpleName();
    }
}
