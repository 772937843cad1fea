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
            return new GpuBufferSlice(new GpuBuffer(bytes), 0, bytes.length);
        }
    }

    public void copyBufferToTexture(GpuBufferSlice source, int srcX, int srcY, int srcRowLength, int srcImageHeight,
                                    GpuTexture destination, int mipLevel, int dstX, int width, int height, int dstY, int layer) {
        int bytes = destination.getFormat().blockSize();
        copyRows(source.buffer().data, source.offset() + (srcY * srcRowLength + srcX) * bytes, srcRowLength * bytes, destination,
                ((layer * destination.getHeight(0) + dstY) * destination.getWidth(0) + dstX) * bytes, width * bytes, height);
    }

    public void copyTextureToTexture(GpuTexture source, GpuTexture destination, int mipLevel, int dstX, int dstY,
                                     int srcX, int srcY, int width, int height) {
        int bytes = source.getFormat().blockSize();
        copyRows(source.data, (srcY * source.getWidth(0) + srcX) * bytes, source.getWidth(0) * bytes, destination,
                (dstY * destination.getWidth(0) + dstX) * bytes, width * bytes, height);
    }

    private static void copyRows(byte[] from, int fromOffset, int fromStride, GpuTexture to, int toOffset, int rowBytes, int rows) {
        int toStride = to.getWidth(0) * to.getFormat().blockSize();
        for (int row = 0; row < rows; row++) {
            System.arraycopy(from, fromOffset + row * fromStride, to.data, toOffset + row * toStride, rowBytes);
        }
    }

    /**
     * Copies at once and ignores mipLevel. The game's encoder only records the copy and runs the
     * callback after the GPU finishes, not at the next submit as here.
     */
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
