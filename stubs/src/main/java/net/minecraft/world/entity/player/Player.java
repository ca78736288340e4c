// Stand-in for net.minecraft.world.entity.player.Player: inventory-backed hands and armour, abilities,
// item cooldowns, experience, food level, messages; tick posts PlayerTickEvent START/END around it.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** containerMenu: the menu the player has open (null when none) */
    public AbstractContainerMenu f_36096_;
    /** experienceLevel / totalExperience / experienceProgress */
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;
    /** Food level (0-20) and saturation, as FoodData keeps them. */
    public int foodLevel = 20;
    public float saturation = 5.0F;
    private boolean spectator;
    /** Messages shown to the player (displayClientMessage), oldest first. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // Always the offline-mode UUID built from the name; the game takes it from the player's
        // profile, which differs when online.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        base(Attributes.f_22281_, 1.0);
        base(Attributes.f_22279_, 0.1);
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /** getInventory / getAbilities / getCooldowns */
    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return m_150109_(); }
    public Abilities m_150110_() { return abilities; }
    public Abilities getAbilities() { return m_150110_(); }
    public ItemCooldowns m_36335_() { return cooldowns; }

    /** isCreative (follows instabuild) / isSpectator */
    public boolean m_7500_() { return abilities.f_35937_; }
    /**
     * Always false, as nothing here sets the flag; in the game it follows the game mode.
     */
    public boolean m_5833_() { return spectator; }
    /** Switches between creative and survival, as the game mode does with the abilities. */
    public void setCreative(boolean creative) {
        abilities.f_35937_ = abilities.instabuild = abilities.f_35934_ = abilities.f_35936_ = creative;
        if (!creative) abilities.f_35935_ = false;
    }

    /**
     * Ability invulnerability blocks every source here, even ones the game lets through, and the
     * drowning, fall, fire and freeze gamerules are never read.
     */
    @Override
    public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || abilities.f_35934_; }

    // ---- hands and armour live in the inventory ----
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** addItem: into the inventory */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop(stack, includeThrowerName): throws the stack from the eyes */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        // Speed is the look direction times 0.3 with no random spread, and no pickup delay or
        // thrower is set, unlike the game.
        item.m_20256_(m_20154_().m_82490_(0.3));
        return spawnDrop(item);
    }

    /** canEat(ignoreHunger) */
    public boolean m_36391_(boolean ignoreHunger) { return abilities.f_35934_ || ignoreHunger || foodLevel < 20; }

    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        var food = stack.m_41720_().m_41473_();
        if (food != null) {
            foodLevel = Math.min(20, foodLevel + food.m_38744_());
            saturation = Math.min(foodLevel, saturation + food.m_38744_() * food.m_38745_() * 2.0F);
        }
        return super.m_5584_(level, stack);
    }

    /** openMenu: only a server player opens menus */
    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }

    /** closeContainer: tells the open menu it was closed */
    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        // The game falls back to the player's own inventory menu, not null.
        f_36096_ = null;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) { messages.add(message); }

    /** displayClientMessage(message, actionBar) */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public void displayClientMessage(Component message, boolean actionBar) { m_5661_(message, actionBar); }

    /** giveExperiencePoints: raises progress, total and levels */
    public void m_6756_(int xp) {
        f_36080_ += (float) xp / m_36323_();
        f_36079_ = Math.max(0, f_36079_ + xp);
        while (f_36080_ < 0.0F) {
            float f = f_36080_ * m_36323_();
            if (f_36078_ > 0) { f_36078_--; f_36080_ = 1.0F + f / m_36323_(); } else { f_36080_ = 0.0F; }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            f_36078_++;
            f_36080_ /= m_36323_();
        }
    }

    /** getXpNeededForNextLevel */
    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            // Spin attack gets the standing 0.6 by 1.8 here; the game sizes it 0.6 by 0.6 like
            // swimming.
            case SWIMMING, FALL_FLYING -> EntityDimensions.m_20395_(0.6F, 0.6F);
            case SLEEPING, DYING -> EntityDimensions.m_20395_(0.2F, 0.2F);
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    public float m_20192_() {
        return switch (m_20089_()) {
            case SWIMMING, FALL_FLYING -> 0.4F;
            case CROUCHING -> 1.27F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
        };
    }

    /** Dying drops the whole inventory unless the keepInventory rule is on. */
    @Override
    protected void m_7472_(DamageSource source) {
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;
        // Curse of Vanishing items drop too; the game destroys them first.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (!s.m_41619_()) {
                inventory.m_6836_(i, ItemStack.f_41583_);
                m_36176_(s, true);
            }
        }
    }

    /** tick: PlayerTickEvent START, the living tick, cooldowns, PlayerTickEvent END */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
