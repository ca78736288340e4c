// Stand-in for net.minecraftforge.client.event.InputEvent.
package net.minecraftforge.client.event;

public class InputEvent extends net.minecraftforge.eventbus.api.Event {
    /** Fired on the Forge bus after each keyboard press, repeat or release. */
    public static class Key extends InputEvent {
    }
}
