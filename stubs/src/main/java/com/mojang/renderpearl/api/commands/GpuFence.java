// Stand-in for the GPU API's fence: it completes once its commands are submitted.
package com.mojang.renderpearl.api.commands;

public class GpuFence implements AutoCloseable {
    boolean signalled;

    /**
     * Returns at once and ignores the timeout, whereas a GPU fence waits up to the timeout for its
     * work to complete.
     */
    public boolean awaitCompletion(long timeoutMs) { return signalled; }

    @Override
    public void close() {
    }
}
