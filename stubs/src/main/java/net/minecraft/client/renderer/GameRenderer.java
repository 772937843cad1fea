// Stand-in for the game renderer: the level is a colour computed from the player's yaw and pitch.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.renderpearl.api.textures.GpuTexture;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.resources.Identifier;

public class GameRenderer {
    private final Minecraft minecraft;
    private final GameRenderState gameRenderState = new GameRenderState();
    private final GuiRenderer guiRenderer = new GuiRenderer();
    private final Camera mainCamera = new Camera();
    private final Panorama panorama = new Panorama(new CubeMap(Identifier.fromNamespaceAndPath("minecraft", "textures/gui/title/background/panorama")));
    private final RenderTarget mainRenderTarget;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.mainRenderTarget = new RenderTarget(minecraft.getWindow().getWidth(), minecraft.getWindow().getHeight());
    }

    public RenderTarget mainRenderTarget() { return mainRenderTarget; }
    public Camera mainCamera() { return mainCamera; }
    public Panorama panorama() { return panorama; }

    /** The stand-in draws no block outline. */
    public void setRenderBlockOutline(boolean renderBlockOutline) {
    }

    public void update(DeltaTracker deltaTracker) {
    }

    public void extract(DeltaTracker deltaTracker, boolean renderLevel) { gameRenderState.shouldRenderLevel = renderLevel && minecraft.level != null && minecraft.player != null; }

    /**
     * Red follows the yaw, green the pitch; the upper half of the view is bluer than the lower.
     * Rows are stored bottom-up, as the GPU gives them, and alpha is below 255.
     */
    public void renderLevel() {
        GpuTexture target = mainRenderTarget.getColorTexture();
        int width = target.getWidth(0), height = target.getHeight(0);
        byte red = (byte) (((minecraft.player.getYRot() % 360.0f + 360.0f) % 360.0f) * 255.0f / 360.0f);
        byte green = (byte) ((minecraft.player.getXRot() + 90.0f) * 255.0f / 180.0f);
        for (int row = 0; row < height; row++) {
            byte blue = (byte) (row >= height / 2 ? 200 : 40);
            for (int x = 0; x < width; x++) {
                int offset = (row * width + x) * 4;
                target.data[offset] = red;
                target.data[offset + 1] = green;
                target.data[offset + 2] = blue;
                target.data[offset + 3] = (byte) 128;
            }
        }
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        update(deltaTracker);
        extract(deltaTracker, renderLevel);
        if (gameRenderState.shouldRenderLevel) {
            renderLevel();
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.render(new GuiGraphicsExtractor(), 0, 0, 1.0f);
        }
        guiRenderer.render();
    }
}
