// Stand-in for the game's render pipelines.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline GUI_OPAQUE_TEXTURED_BACKGROUND = new RenderPipeline("pipeline/gui_opaque_textured_background");

    private RenderPipelines() {
    }
}
