// Stand-in for net.minecraft.world.level.block.Blocks: the vanilla blocks the mod (and its jobs) name,
// registered under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;

/**
 * Anvils and skulls here are plain blocks, lacking the falling, facing and block entity behaviour
 * of Minecraft's AnvilBlock and SkullBlock.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_222994_().air().m_280170_()));
    /**
     * Stone and cobblestone lack the requiresCorrectToolForDrops flag that Minecraft sets on them.
     */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50652_ = register("cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(Properties.m_60926_(f_50652_)));
    public static final Block f_50222_ = register("stone_bricks", new Block(Properties.m_60926_(f_50069_)));
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(Properties.m_60926_(f_50069_)));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F)));
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> Fluids.f_76193_, liquid()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(() -> Fluids.f_76195_, liquid()));
    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50568_ = register("blue_ice", new Block(Properties.m_284310_().m_60978_(2.8F)));
    /** ANVIL */
    public static final Block f_50322_ = register("anvil", new Block(Properties.m_284310_().m_60913_(5.0F, 1200.0F)));
    /** CHIPPED_ANVIL */
    public static final Block f_50323_ = register("chipped_anvil", new Block(Properties.m_60926_(f_50322_)));
    /** DAMAGED_ANVIL */
    public static final Block f_50324_ = register("damaged_anvil", new Block(Properties.m_60926_(f_50322_)));
    public static final Block f_50131_ = register("jukebox", new JukeboxBlock(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    public static final Block f_50276_ = register("flower_pot", new FlowerPotBlock(null, () -> f_50016_, Properties.m_284310_().m_60966_().m_60955_()));
    public static final Block f_50310_ = register("skeleton_skull", skull());
    public static final Block f_50311_ = register("skeleton_wall_skull", skull());
    public static final Block f_50312_ = register("wither_skeleton_skull", skull());
    public static final Block f_50313_ = register("wither_skeleton_wall_skull", skull());
    public static final Block f_50314_ = register("zombie_head", skull());
    public static final Block f_50315_ = register("zombie_wall_head", skull());
    public static final Block f_152504_ = register("copper_block", new CopperBlock());
    public static final Block f_152503_ = register("exposed_copper", new CopperBlock());
    public static final Block f_152502_ = register("weathered_copper", new CopperBlock());
    public static final Block f_152501_ = register("oxidized_copper", new CopperBlock());

    private static Properties liquid() {
        return Properties.m_284310_().m_60910_().m_60978_(100.0F).m_222994_().m_280170_().m_278166_(PushReaction.DESTROY);
    }

    private static Block skull() {
        return new Block(Properties.m_284310_().m_60978_(1.0F).m_278166_(PushReaction.DESTROY));
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation(id), block);
    }

    /** A full copper block that weathers (WeatheringCopperFullBlock). */
    private static class CopperBlock extends Block implements WeatheringCopper {
        CopperBlock() {
            super(Properties.m_284310_().m_60913_(3.0F, 6.0F));
        }
    }
}
