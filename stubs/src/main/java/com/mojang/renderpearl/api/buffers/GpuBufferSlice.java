// Stand-in for the GPU API's buffer range and its mapped view.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;

public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {
    public interface MappedView extends AutoCloseable {
        ByteBuffer data();

        @Override
        default void close() {
        }
    }
}
