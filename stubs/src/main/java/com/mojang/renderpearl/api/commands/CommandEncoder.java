// Stand-in for the GPU API's command encoder: copies run at once, fences and callbacks at submit.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.textures.GpuTexture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CommandEncoder {
    private final List<GpuFence> fences = new ArrayList<>();
    private final List<Runnable> callbacks = new ArrayList<>();

    public TransientMemory transientMemory() { return new TransientMemory(); }

    public static class TransientMemory {
        public GpuBufferSlice uploadStaging(ByteBuffer data, long alignment, int usage) {
            byte[] bytes = new byte[data.remaining()];
            data.duplicate().get(bytes);
            return new GpuBufferSlice(new GpuBuffer("staging", bytes), 0, bytes.length);
        }
    }

    public void copyBufferToTexture(GpuBufferSlice source, int srcX, int srcY, int srcRowLength, int srcImageHeight,
                                    GpuTexture destination, int mipLevel, int dstX, int width, int height, int dstY, int layer) {
        int bytes = destination.getFormat().blockSize();
        int dstWidth = destination.getWidth(0);
        for (int row = 0; row < height; row++) {
            int from = source.offset() + ((srcY + row) * srcRowLength + srcX) * bytes;
            int to = ((layer * destination.getHeight(0) + dstY + row) * dstWidth + dstX) * bytes;
            System.arraycopy(source.buffer().data, from, destination.data, to, width * bytes);
        }
    }

    public void copyTextureToTexture(GpuTexture source, GpuTexture destination, int mipLevel, int dstX, int dstY,
                                     int srcX, int srcY, int width, int height) {
        int bytes = source.getFormat().blockSize();
        for (int row = 0; row < height; row++) {
            int from = ((srcY + row) * source.getWidth(0) + srcX) * bytes;
            int to = ((dstY + row) * destination.getWidth(0) + dstX) * bytes;
            System.arraycopy(source.data, from, destination.data, to, width * bytes);
        }
    }

    public void copyTextureToBuffer(GpuTexture source, GpuBuffer destination, long offset, Runnable callback, int mipLevel) {
        int length = source.getWidth(0) * source.getHeight(0) * source.getFormat().blockSize();
        System.arraycopy(source.data, 0, destination.data, (int) offset, length);
        callbacks.add(callback);
    }

    public GpuFence createFence() {
        GpuFence fence = new GpuFence();
        fences.add(fence);
        return fence;
    }

    public void submit() {
        callbacks.forEach(Runnable::run);
        fences.forEach(fence -> fence.signalled = true);
        callbacks.clear();
        fences.clear();
    }
}
