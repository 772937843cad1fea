// Stand-in for the game's worker pools: the io pool, finished and closed when the game stops.
package net.minecraft.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Util {
    private static ExecutorService ioPool;

    private Util() {
    }

    public static synchronized ExecutorService ioPool() {
        if (ioPool == null) {
            ioPool = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "IO-Worker");
                thread.setDaemon(true);
                return thread;
            });
        }
        return ioPool;
    }

    public static synchronized void shutdownExecutors() throws InterruptedException {
        if (ioPool != null) {
            ioPool.shutdown();
            ioPool.awaitTermination(1, TimeUnit.MINUTES);
            ioPool = null;
        }
    }
}
