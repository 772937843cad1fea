/*
 * Exposes GuiGraphicsExtractor's private innerBlit, so callers can draw a texture view with their
 * own pipeline, sampler, UV range and colour.
 */
package xyz.sellerex.immersivepanoramas.mixin.client;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsExtractorInvoker {
    /**
     * The bounds come as x1, x2, y1, y2 and u1, u2, v1, v2 pairs, not as position plus size.
     */
    @Invoker("innerBlit")
    void invokeInnerBlit(RenderPipeline pipeline, GpuTextureView textureView, GpuSampler sampler, int x1, int x2, int y1, int y2, float u1, float u2, float v1, float v2, int color);
}
