// Stand-in for the game's texture base class.
package net.minecraft.client.renderer.texture;

import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

public abstract class AbstractTexture implements AutoCloseable {
    protected GpuTexture texture;
    protected GpuTextureView textureView;

    public GpuTexture getTexture() { return texture; }

    protected void releaseTextures() {
        if (texture != null) texture.close();
        if (textureView != null) textureView.close();
        texture = null;
        textureView = null;
    }

    @Override
    public void close() { releaseTextures(); }
}
