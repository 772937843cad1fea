// Stand-in for the game's GUI draw collector: a blit is recorded with its texture's sample texel.
package net.minecraft.client.gui;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import net.minecraft.client.gui.render.GuiRenderer;

public class GuiGraphicsExtractor {
    public void text(String text) { GuiRenderer.submit("text " + text); }

    private void innerBlit(RenderPipeline pipeline, GpuTextureView textureView, GpuSampler sampler, int x1, int x2, int y1, int y2,
                           float u1, float u2, float v1, float v2, int color) {
        // Pipeline, sampler, UVs and colour are ignored here; the game's blit draws with all of
        // them.
        GuiRenderer.submit("blit " + textureView.texture().getLabel() + " from " + x1 + "," + y1 + " to " + x2 + "," + y2
                + " texel " + textureView.texture().sample());
    }
}
