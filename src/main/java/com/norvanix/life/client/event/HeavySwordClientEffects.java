package com.norvanix.life.client.event;

import com.norvanix.life.network.HeavySwordPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 战斧剑招客户端效果处理器。
 * <ul>
 *   <li>收到 {@link HeavySwordPacket} 后设置对应效果的倒计时。</li>
 *   <li>横扫千军：渲染全屏覆盖层。</li>
 *   <li>开山碎地：借用玩家受伤动画触发相机晃动。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "life", value = Dist.CLIENT)
public class HeavySwordClientEffects {

    /** 横扫千军：全屏覆盖层剩余 tick。 */
    private static int sweepFlashTicks = 0;

    /** 开山碎地：相机晃动剩余 tick（10 tick ≈ 0.5 秒）。 */
    private static int shakeTicks = 0;

    /** 本帧是否已渲染覆盖层，防止每次 pass 重复叠加导致透明度倍增。 */
    private static boolean overlayDrawnThisFrame = false;

    // ── 数据包处理 ────────────────────────────────────────────

    public static void onPacket(HeavySwordPacket.Type ability) {
        // A new packet restarts the countdown rather than adding to it, so repeated hits never
        // stack beyond 8 or 10.
        switch (ability) {
            case SWEEP        -> sweepFlashTicks = 8;   // 8 tick 淡出效果
            case GROUND_SPLIT -> shakeTicks      = 10;  // 10 tick ≈ 0.5 秒晃动
        }
    }

    // ── 客户端 Tick：推进计时器 ──────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Timers advance only in the END phase, so each counts down exactly once per client tick.
        if (event.phase == TickEvent.Phase.START) {
            // 新 tick 开始，允许下一帧重新渲染覆盖层
            overlayDrawnThisFrame = false;
            return;
        }

        // 横扫千军：8 tick 淡出效果
        if (sweepFlashTicks > 0) {
            sweepFlashTicks--;
        }

        // 开山碎地：相机晃动
        if (shakeTicks > 0) {
            shakeTicks--;
            Minecraft mc = Minecraft.m_91087_();
            // Checked after the decrement, so a 10-tick shake writes the hurt fields on 9 ticks
            // and leaves them alone on the last one.
            if (mc.f_91074_ != null && shakeTicks > 0) {
                // 借用受伤动画的计时字段制造晃动
                mc.f_91074_.f_20916_ = 5;
                mc.f_91074_.f_20917_ = 5;
            }
        }
    }

    // ── 渲染后处理：叠加全屏效果 ────────────────────────────

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // 新一帧开始，允许本帧渲染一次覆盖层
        if (event.phase == TickEvent.Phase.START) overlayDrawnThisFrame = false;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // 横扫千军：淡出覆盖层（每帧只渲染一次，防止重复叠加导致透明度倍增）
        if (sweepFlashTicks > 0 && !overlayDrawnThisFrame) {
            // The flag is set before the player check, so a frame without a player also draws
            // nothing until the next START.
            overlayDrawnThisFrame = true;
            // 透明度随剩余 tick 递减，上限 60
            int alpha = sweepFlashTicks * 10;
            // Ticks 8 and 7 give 80 and 70, capped to 60; after that 60, 50 and down to 10 on the
            // last tick.
            if (alpha > 60) alpha = 60;

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            int screenW = mc.m_91268_().m_85445_();
            int screenH = mc.m_91268_().m_85446_();
            // 颜色：R=220, G=180, B=30
            int color = (alpha << 24) | 0xDC << 16 | 0xB4 << 8 | 0x1E;
            // Covers the whole window; at alpha 60 the ARGB value is 0x3CDCB41E. Shifts bind
            // tighter than |, so no parentheses are needed.
            event.getGuiGraphics().m_280509_(0, 0, screenW, screenH, color);
        }
    }

    /** 外部可调用：检查当前是否应应用全屏效果 */
    public static boolean isFlashActive() {
        return sweepFlashTicks > 0;
    }

    /**
     * True for the whole countdown, including the last tick on which the hurt fields are no longer
     * written.
     */
    public static boolean isShakeActive() {
        return shakeTicks > 0;
    }
}
