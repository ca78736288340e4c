// Stand-in for net.minecraft.client.Minecraft: the one client, with plain drivers for keys, ticks and frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.searchtree.FullTextSearchTree;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.client.searchtree.SearchTree;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** Plain: the account; its name is what getUser().getName() gives. */
    public User user = new User("Dev");
    /** Plain: the connection to the in-process server, set at login; null before. */
    public ClientPacketListener connection;

    private final Window window = new Window(854, 480);
    private final SearchRegistry searchRegistry = new SearchRegistry();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    private Minecraft() {
    }

    /** getInstance() */
    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** setScreen(screen): the old screen is removed, the new one initialised at the window size */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** getWindow() */
    public Window m_91268_() {
        return window;
    }

    /** getUser() */
    public User m_91094_() {
        return user;
    }

    /** getConnection() */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** getBlockRenderer() */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getItemRenderer() */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getEntityRenderDispatcher() */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getSearchTree(key): the creative-names tree covers every registered item, built on first use. */
    public <T> SearchTree<T> m_231372_(SearchRegistry.Key<T> key) {
        if (key == SearchRegistry.f_119941_ && !searchRegistry.has(key)) {
            List<ItemStack> stacks = new ArrayList<>();
            for (Item item : BuiltInRegistries.f_257033_) {
                ItemStack stack = new ItemStack(item);
                if (!stack.m_41619_()) {
                    stacks.add(stack);
                }
            }
            FullTextSearchTree<ItemStack> tree = new FullTextSearchTree<>(
                    s -> Stream.of(s.m_41786_().getString()),
                    s -> Stream.of(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_())), stacks);
            tree.m_214078_();
            searchRegistry.register(SearchRegistry.f_119941_, tree);
        }
        return searchRegistry.m_235230_(key);
    }

    // ---- plain drivers: what the game loop and the keyboard handler would do ----

    private static int modifiers() {
        return (Screen.m_96638_() ? GLFW.GLFW_MOD_SHIFT : 0) | (Screen.m_96637_() ? GLFW.GLFW_MOD_CONTROL : 0)
                | (Screen.m_96639_() ? GLFW.GLFW_MOD_ALT : 0);
    }

    /**
     * Plain key press, as the keyboard handler does: the key is held; an open screen gets
     * keyPressed; live key mappings bound to it count a click; then InputEvent.Key
     * is posted on the Forge bus.
     */
    public void keyPress(int key) {
        InputConstants.setHeld(key, true);
        int mods = modifiers();
        if (f_91080_ != null) {
            f_91080_.m_7933_(key, 0, mods);
        }
        KeyMapping.m_90835_(InputConstants.Type.KEYSYM.m_84895_(key));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** Plain key release: the key is let go, InputEvent.Key (release) is posted. */
    public void keyRelease(int key) {
        InputConstants.setHeld(key, false);
        int mods = modifiers();
        if (f_91080_ != null) {
            f_91080_.m_7920_(key, 0, mods);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** Plain: a typed character goes to the open screen. */
    public void charTyped(char c) {
        if (f_91080_ != null) {
            f_91080_.m_5534_(c, modifiers());
        }
    }

    /** Plain client tick: ClientTickEvent START, the screen's tick, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Plain frame between RenderTickEvent START and END: with a player, the HUD pass
     * (RenderGuiOverlayEvent.Post), then the open screen with its tooltips. Returns what was drawn.
     */
    public GuiGraphics render(int mouseX, int mouseY, float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        if (f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics));
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
        return graphics;
    }
}
