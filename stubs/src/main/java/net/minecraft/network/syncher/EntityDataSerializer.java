// Stand-in for net.minecraft.network.syncher.EntityDataSerializer: the kind of a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
