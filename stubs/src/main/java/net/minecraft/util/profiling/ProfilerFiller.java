// Stand-in for net.minecraft.util.profiling.ProfilerFiller: profiling is not modelled.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** The profiler handed to reload listeners: records nothing. */
    ProfilerFiller NONE = new ProfilerFiller() { };
}
