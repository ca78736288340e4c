/*
 * Sends HeavySwordPacket messages to the test player and checks their effects as the client ticks.
 * A sweep draws a full-screen gold fill that fades and then ends. A ground split sets two player
 * fields to 5 and starts a shake that is over ten ticks later.
 */
package com.norvanix.life.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.norvanix.life.TestGame;
import com.norvanix.life.client.event.HeavySwordClientEffects;
import com.norvanix.life.network.HeavySwordPacket;
import com.norvanix.life.network.ModNetworking;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Job 46: the gold tint and the camera shake a HeavySwordPacket starts on the client. */
class HeavySwordEffectsTest {
    private static List<String> overlay(Minecraft mc) {
        // Only lines ending in the colour DCB41E are kept, so everything else drawn in the frame
        // is ignored.
        return mc.render(0, 0, 0).lines().stream().filter(l -> l.endsWith("DCB41E")).toList();
    }

    @Test
    void sweepTintsTheScreenAndGroundSplitShakesTheCamera() {
        Launcher game = TestGame.game();
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = game.clientPlayer;
        try {
            for (int i = 0; i < 10; i++) {
                mc.tick(); // lets effects left by other runs end
            }
            ModNetworking.sendTo(game.player, new HeavySwordPacket(HeavySwordPacket.Type.SWEEP));
            assertEquals(List.of("fill [0,0..854,480] #3CDCB41E"), overlay(mc));
            assertEquals(List.of("fill [0,0..854,480] #3CDCB41E"), overlay(mc)); // every frame of the tick, no flicker
            for (int i = 0; i < 3; i++) {
                mc.tick();
            }
            // Three ticks bring the colour's leading byte down from 0x3C (60) to 0x32 (50). Five
            // more ticks leave no fill at all.
            assertEquals(List.of("fill [0,0..854,480] #32DCB41E"), overlay(mc));
            for (int i = 0; i < 5; i++) {
                mc.tick();
            }
            assertEquals(List.of(), overlay(mc));

            ModNetworking.sendTo(game.player, new HeavySwordPacket(HeavySwordPacket.Type.GROUND_SPLIT));
            mc.tick();
            // One tick after the ground split, both fields read 5.
            assertEquals(5, player.f_20916_);
            assertEquals(5, player.f_20917_);
            for (int i = 0; i < 9; i++) {
                mc.tick();
            }
            assertFalse(HeavySwordClientEffects.isShakeActive());
        } finally {
            // The two fields are zeroed in the finally block so that a failing check does not
            // leave them set for later client tests.
            player.f_20916_ = 0;
            player.f_20917_ = 0;
        }
    }
}
