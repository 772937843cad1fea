// Stand-in for the GPU device: textures and buffers are created in memory.
package com.mojang.renderpearl.api.device;

import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.function.Supplier;

public class GpuDevice {
    /**
     * usage and mipLevels are ignored, so every texture has one level and any usage is accepted.
     */
    public GpuTexture createTexture(Supplier<String> label, int usage, GpuFormat format, int width, int height, int layers, int mipLevels) { return new GpuTexture(label.get(), format, width, height, layers); }
    public GpuTextureView createTextureView(GpuTexture texture) { return new GpuTextureView(texture); }
    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) { return new GpuBuffer(new byte[(int) size]); }
    public CommandEncoder createCommandEncoder() { return new CommandEncoder(); }
}
