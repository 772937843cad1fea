// Stand-in for the GPU API's buffer: bytes in memory.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer implements AutoCloseable {
    public final byte[] data;

    public GpuBuffer(byte[] data) {
        this.data = data;
    }

    public GpuBufferSlice.MappedView map(boolean read, boolean write) {
        ByteBuffer view = ByteBuffer.wrap(data);
        return () -> view;
    }

    @Override
    public void close() {
    }
}
