// Stand-in for the GPU API's texture: its layers are bytes in memory, rows in the GPU's order.
package com.mojang.renderpearl.api.textures;

import com.mojang.renderpearl.api.GpuFormat;

public class GpuTexture implements AutoCloseable {
    public final byte[] data;
    private final String label;
    private final GpuFormat format;
    private final int width;
    private final int height;
    private boolean closed;

    public GpuTexture(String label, GpuFormat format, int width, int height, int layers) {
        this.label = label;
        this.format = format;
        this.width = width;
        this.height = height;
        this.data = new byte[width * height * layers * format.blockSize()];
    }

    public String getLabel() { return label; }
    public GpuFormat getFormat() { return format; }
    /**
     * mipLevel is ignored here, whereas the game's texture returns the width shifted right by the
     * mip level.
     */
    public int getWidth(int mipLevel) { return width; }
    public int getHeight(int mipLevel) { return height; }
    public boolean isClosed() { return closed; }

    /** The RGBA bytes of the texel in the middle of layer 0, as hex, for the draw log. */
    public String sample() {
        int offset = (height / 2 * width + width / 2) * format.blockSize();
        return String.format("%02x%02x%02x%02x", data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
    }

    @Override
    public void close() { closed = true; }
}
