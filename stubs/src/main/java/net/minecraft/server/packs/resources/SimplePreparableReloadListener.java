// Stand-in for net.minecraft.server.packs.resources.SimplePreparableReloadListener.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    /** prepare: reads the data, off the game thread. */
    protected abstract T m_5944_(ResourceManager resourceManager, ProfilerFiller profiler);

    /** apply: takes the prepared data in, on the game thread. */
    protected abstract void m_5787_(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public final CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                                ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                                Executor backgroundExecutor, Executor gameExecutor) {
        return CompletableFuture.supplyAsync(() -> m_5944_(resourceManager, preparationsProfiler), backgroundExecutor)
                .thenCompose(barrier::m_6769_)
                .thenAcceptAsync(prepared -> m_5787_(prepared, resourceManager, reloadProfiler), gameExecutor);
    }
}
