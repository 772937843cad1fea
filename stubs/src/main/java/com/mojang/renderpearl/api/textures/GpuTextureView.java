// Stand-in for the GPU API's texture view.
package com.mojang.renderpearl.api.textures;

public record GpuTextureView(GpuTexture texture) implements AutoCloseable {
    @Override
    public void close() {
    }
}
