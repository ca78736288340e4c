// Stand-in for net.minecraftforge.client.event.RegisterKeyMappingsEvent (mod bus).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    /** Adds the mapping to the options' key list. */
    public void register(KeyMapping key) {
        options.keyMappings.add(key);
    }
}
