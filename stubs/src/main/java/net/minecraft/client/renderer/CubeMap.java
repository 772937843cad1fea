// Stand-in for the game's cube map: a draw is recorded with its texture's sample texel.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.textures.GpuTexture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

public class CubeMap implements AutoCloseable {
    private final Identifier texture;

    public CubeMap(Identifier texture) { this.texture = texture; }

    public void render(float xRot, float yRot) {
        AbstractTexture registered = Minecraft.getInstance().getTextureManager().getTexture(texture);
        GpuTexture gpu = registered == null ? null : registered.getTexture();
        GuiRenderer.submit("cubemap " + texture + " pitch " + xRot + " yaw " + yRot + (gpu == null ? "" : " texel " + gpu.sample()));
    }

    @Override
    public void close() {
    }
}
