// Stand-in for top.theillusivec4.curios.api.CuriosApi. Every living entity has a curios inventory,
// kept in a plain per-entity map. Its slots come from the Curios data files
// (data/<ns>/curios/slots/<id>.json "size"/"operation", data/<ns>/curios/entities/*.json
// "entities"/"slots") once loadSlots has read them; a reload updates the inventories already made.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosApi {
    private static final Map<LivingEntity, Inventory> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());
    /** Slot id -> size, from the slot files. */
    private static final Map<String, Integer> SLOT_SIZES = new TreeMap<>();
    /** Entity type id -> its slot ids, from the entity files. */
    private static final Map<ResourceLocation, TreeSet<String>> ENTITY_SLOTS = new LinkedHashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        ICuriosItemHandler inventory = INVENTORIES.computeIfAbsent(entity, Inventory::new);
        return LazyOptional.of(() -> inventory);
    }

    /** The slot's validity rule: the item is in the item tag curios:<slot id> (or curios:curio), and a curio item agrees. */
    public static boolean isStackValid(SlotContext slotContext, ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(stack.m_41720_());
        boolean tagged = TagKey.m_203882_(Registries.key("item"), new ResourceLocation("curios", slotContext.identifier())).contains(id)
                || TagKey.m_203882_(Registries.key("item"), new ResourceLocation("curios", "curio")).contains(id);
        return tagged && (!(stack.m_41720_() instanceof ICurioItem curio) || curio.canEquip(slotContext, stack));
    }

    /** Host helper: reads the slot and entity files and gives every inventory those slots. */
    public static void loadSlots(ResourceManager manager) {
        synchronized (INVENTORIES) {
            read(manager);
            INVENTORIES.values().forEach(Inventory::sync);
        }
    }

    private static void read(ResourceManager manager) {
        SLOT_SIZES.clear();
        ENTITY_SLOTS.clear();
        manager.m_214160_("curios/slots", f -> f.m_135815_().endsWith(".json")).forEach((file, stack) -> {
            String slot = file.m_135815_().substring("curios/slots/".length(), file.m_135815_().length() - 5);
            for (JsonObject json : read(stack)) {
                int size = json.has("size") ? json.get("size").getAsInt() : 1;
                String op = json.has("operation") ? json.get("operation").getAsString() : "SET";
                int old = SLOT_SIZES.getOrDefault(slot, 0);
                boolean replace = json.has("replace") && json.get("replace").getAsBoolean();
                SLOT_SIZES.put(slot, replace || op.equals("SET") ? size : Math.max(0, op.equals("ADD") ? old + size : old - size));
            }
        });
        manager.m_214160_("curios/entities", f -> f.m_135815_().endsWith(".json")).forEach((file, stack) -> {
            for (JsonObject json : read(stack)) {
                for (JsonElement entity : json.getAsJsonArray("entities")) {
                    TreeSet<String> slots = ENTITY_SLOTS.computeIfAbsent(new ResourceLocation(entity.getAsString()), k -> new TreeSet<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) slots.clear();
                    json.getAsJsonArray("slots").forEach(s -> slots.add(s.getAsString()));
                }
            }
        });
    }

    private static List<JsonObject> read(List<Resource> stack) {
        return stack.stream().map(r -> {
            try (Reader reader = r.m_215508_()) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("Bad Curios data file", e);
            }
        }).toList();
    }

    /** One entity's curio slots, by slot id. */
    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
            sync();
        }

        /** The entity type's declared slots; a slot that keeps its size keeps its stacks. */
        void sync() {
            Map<String, ICurioStacksHandler> old = new LinkedHashMap<>(curios);
            curios.clear();
            for (String slot : ENTITY_SLOTS.getOrDefault(BuiltInRegistries.ENTITY_TYPE.m_7981_(wearer.m_6095_()), new TreeSet<>())) {
                int size = SLOT_SIZES.getOrDefault(slot, 1);
                ICurioStacksHandler kept = old.get(slot);
                // A slot whose size changes gets a new, empty Stacks here, so its items are
                // dropped from the inventory, while Curios resizes the slot's stacks.
                if (size > 0) curios.put(slot, kept != null && kept.getSlots() == size ? kept : new Stacks(size));
            }
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() { return Collections.unmodifiableMap(curios); }

        @Override
        public LivingEntity getWearer() { return wearer; }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            ICurioStacksHandler handler = curios.get(identifier);
            if (handler != null && index < handler.getSlots()) handler.getStacks().setStackInSlot(index, stack);
        }
    }

    /** The stacks of one slot id. */
    private static final class Stacks extends ItemStackHandler implements ICurioStacksHandler, IDynamicStackHandler {
        Stacks(int size) {
            super(size);
        }

        @Override
        public IDynamicStackHandler getStacks() { return this; }

        @Override
        public void update() {
        }
    }
}
