/*
 * Carries one of two effect kinds, and on receipt hands that kind to
 * HeavySwordClientEffects.onPacket, on the client only.
 */
package com.norvanix.life.network;

import com.norvanix.life.client.event.HeavySwordClientEffects;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class HeavySwordPacket {

    public enum Type {
        GROUND_SPLIT,
        SWEEP
    }

    private final Type type;

    public HeavySwordPacket(Type type) {
        this.type = type;
    }

    public static void encode(HeavySwordPacket msg, FriendlyByteBuf buf) {
        // The payload is just the Type constant, so both sides must share the same Type enum for
        // decode to read back what encode wrote.
        buf.m_130068_(msg.type);
    }

    public static HeavySwordPacket decode(FriendlyByteBuf buf) {
        return new HeavySwordPacket(buf.m_130066_(Type.class));
    }

    public static void handle(HeavySwordPacket msg, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> HeavySwordClientEffects.onPacket(msg.type)));
        ctx.setPacketHandled(true);
    }
}
