// Stand-in for net.minecraft.server.packs.resources.PreparableReloadListener.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    /** reload: prepare, wait on the barrier, then apply. */
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager,
                                   ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                   Executor backgroundExecutor, Executor gameExecutor);

    /**
     * Host helper: reloads the listeners on the calling thread as the game does: every listener
     * prepares, then each applies, in list order.
     */
    static void reloadAll(List<? extends PreparableReloadListener> listeners, ResourceManager resourceManager) {
        Executor direct = Runnable::run;
        List<CompletableFuture<Void>> gates = new ArrayList<>();
        List<CompletableFuture<Void>> done = new ArrayList<>();
        for (PreparableReloadListener listener : listeners) {
            CompletableFuture<Void> gate = new CompletableFuture<>();
            gates.add(gate);
            PreparationBarrier barrier = new PreparationBarrier() {
                @Override
                public <T> CompletableFuture<T> m_6769_(T value) { return gate.thenApply(v -> value); }
            };
            done.add(listener.m_5540_(barrier, resourceManager, ProfilerFiller.NONE, ProfilerFiller.NONE, direct, direct));
        }
        gates.forEach(g -> g.complete(null));
        done.forEach(CompletableFuture::join);
    }

    interface PreparationBarrier {
        /** wait(value): completes once every listener has prepared. */
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
