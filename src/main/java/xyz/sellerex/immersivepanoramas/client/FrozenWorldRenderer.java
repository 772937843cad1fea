/*
 * Keeps a copy of the last rendered world frame in a GPU texture and draws it as a full-screen
 * background. capture copies the main render target's color texture and reallocates the copy only
 * when its size changes. render draws it while hasFrozenFrame holds, and clear releases it. A
 * separate flag controls whether the frame may be shown on the saving screen; it is set from
 * outside and reset by every capture and clear. All methods synchronize on the class.
 */
package xyz.sellerex.immersivepanoramas.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.FilterMode;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTexture;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;

import xyz.sellerex.immersivepanoramas.mixin.client.GuiGraphicsExtractorInvoker;

public class FrozenWorldRenderer {
    private static GpuTexture texture;
    private static GpuTextureView textureView;
    private static GpuSampler sampler;
    private static boolean hasFrozenFrame = false;
    /**
     * Reported as true only while a frame exists; see isAllowedForSavingScreen.
     */
    private static boolean allowedForSavingScreen = false;

    public static synchronized void setAllowedForSavingScreen(boolean allowed) {
        allowedForSavingScreen = allowed;
    }

    public static synchronized boolean isAllowedForSavingScreen() {
        return allowedForSavingScreen && hasFrozenFrame();
    }

    public static synchronized void capture(Minecraft client) {
        try {
            RenderTarget target = client.gameRenderer.mainRenderTarget();
            GpuTexture source = target.getColorTexture();
            if (source == null) {
                return;
            }

            int width = source.getWidth(0);
            int height = source.getHeight(0);
            GpuDevice device = RenderSystem.getDevice();

            // Allocates on first use or when the resolution changes; a same-size capture reuses
            // the texture.
            if (texture == null || texture.getWidth(0) != width || texture.getHeight(0) != height) {
                clear();
                int usage = 5;
                texture = device.createTexture(() -> "immersivepanoramas_frozen_world", usage, GpuFormat.RGBA8_UNORM, width, height, 1, 1);
                textureView = device.createTextureView(texture);
                // The sampler comes from the shared cache, so clear releases only the texture and
                // view.
                sampler = RenderSystem.getSamplerCache().getRepeat(FilterMode.NEAREST);
            }

            CommandEncoder encoder = device.createCommandEncoder();
            encoder.copyTextureToTexture(source, texture, 0, 0, 0, 0, 0, width, height);
            encoder.submit();

            hasFrozenFrame = true;
            // A fresh capture withdraws saving-screen permission until
            // setAllowedForSavingScreen(true) is called again.
            allowedForSavingScreen = false;
        } catch (Exception e) {
            ModLogger.error("Failed to capture frozen world frame", e);
            // Any failure drops the frame entirely rather than keeping a partial copy.
            clear();
        }
    }

    public static synchronized boolean hasFrozenFrame() {
        return hasFrozenFrame && textureView != null;
    }

    /**
     * Stretches the frame over 0..width by 0..height. v runs from 1 to 0, which flips the image
     * vertically, and the color -1 (0xFFFFFFFF) leaves it untinted.
     */
    public static synchronized void render(GuiGraphicsExtractor graphics, int width, int height) {
        if (hasFrozenFrame()) {
            ((GuiGraphicsExtractorInvoker) graphics).invokeInnerBlit(
                    RenderPipelines.GUI_OPAQUE_TEXTURED_BACKGROUND,
                    textureView,
                    sampler,
                    0,
                    width,
                    0,
                    height,
                    0.0f,
                    1.0f,
                    1.0f,
                    0.0f,
                    -1);
        }
    }

    /**
     * Resets both flags so that neither query can report a released texture.
     */
    public static synchronized void clear() {
        if (texture != null) {
            texture.close();
            texture = null;
        }
        if (textureView != null) {
            textureView.close();
            textureView = null;
        }
        hasFrozenFrame = false;
        allowedForSavingScreen = false;
    }
}
