/*
 * Sends the trash list from server to client. Each Entry carries an id, an icon stack, a name, a
 * type label string and a list of ingredient stacks; write and read handle them in that order,
 * with the ingredient list last. The packet holds only the entry list, and handle passes it to
 * RecipeTrashScreen.onTrashListPacket on the main thread.
 */
package com.norvanix.life.network.editor;

import com.norvanix.life.client.RecipeTrashScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** S→C 废纸篓列表响应 */
public class EditorTrashListPacket {

    public record Entry(String id, ItemStack icon, String name, String typeLang, List<ItemStack> ingredients) {
        public static void write(Entry e, FriendlyByteBuf buf) {
            buf.m_130070_(e.id);
            buf.m_130055_(e.icon);
            buf.m_130070_(e.name);
            buf.m_130070_(e.typeLang);
            // The nested ingredient list uses the same per-stack write as the icon. read undoes it
            // with the matching per-stack read into a new ArrayList.
            buf.m_236828_(e.ingredients, FriendlyByteBuf::m_130055_);
        }
        public static Entry read(FriendlyByteBuf buf) {
            return new Entry(buf.m_130277_(), buf.m_130267_(), buf.m_130277_(), buf.m_130277_(),
                    buf.m_236838_(ArrayList::new, FriendlyByteBuf::m_130267_));
        }
    }

    private final List<Entry> entries;

    public EditorTrashListPacket(List<Entry> entries) { this.entries = entries; }

    public static void encode(EditorTrashListPacket pkt, FriendlyByteBuf buf) {
        buf.m_236828_(pkt.entries, (out, e) -> Entry.write(e, out));
    }

    public static EditorTrashListPacket decode(FriendlyByteBuf buf) {
        List<Entry> entries = buf.m_236838_(ArrayList::new, Entry::read);
        return new EditorTrashListPacket(entries);
    }

    public static void handle(EditorTrashListPacket pkt, NetworkEvent.Context ctx) {
        ctx.enqueueWork(() -> RecipeTrashScreen.onTrashListPacket(pkt));
        ctx.setPacketHandled(true);
    }

    public List<Entry> entries() {
        return entries;
    }
}
