// Stand-in for net.minecraftforge.event.AddReloadListenerEvent: collects the mod's reload listeners before data (re)load.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private final ReloadableServerResources serverResources;

    public AddReloadListenerEvent(ReloadableServerResources serverResources) {
        this.serverResources = serverResources;
    }

    /** The resources being loaded; the server takes them only after every listener has run. */
    public ReloadableServerResources getServerResources() {
        return serverResources;
    }

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** The listeners added, in order; the server runs each one's reload (m_5540_). */
    public List<PreparableReloadListener> getListeners() {
        return listeners;
    }
}
