// Stand-in for the game's render target: one colour texture, remade at each resize.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.textures.GpuTexture;

public class RenderTarget {
    private GpuTexture colorTexture;

    public RenderTarget(int width, int height) { resize(width, height); }
    public GpuTexture getColorTexture() { return colorTexture; }

    public void resize(int width, int height) {
        if (colorTexture != null) colorTexture.close();
        colorTexture = RenderSystem.getDevice().createTexture(() -> "Main / Color", 15, GpuFormat.RGBA8_UNORM, width, height, 1, 1);
    }
}
