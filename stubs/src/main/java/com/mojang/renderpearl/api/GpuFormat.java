// Stand-in for the GPU API's texel formats.
package com.mojang.renderpearl.api;

public enum GpuFormat {
    RGBA8_UNORM(4);

    private final int blockSize;

    GpuFormat(int blockSize) {
        this.blockSize = blockSize;
    }

    public int blockSize() { return blockSize; }
}
