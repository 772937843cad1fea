/*
 * Loads six PNG faces from a directory, or takes six in-memory images, and stacks them into one
 * tall image. It then uploads each slice of that image as one layer of a six-layer GPU texture.
 * loadFromDirectory reads the files and hands them to uploadFaces. Both methods are synchronized
 * and set the loaded flag that callers poll through isLoaded; close clears that flag. Faces are
 * reordered through a fixed index table before upload.
 */
package xyz.sellerex.immersivepanoramas.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.device.GpuDevice;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

public class CustomCubeMapTexture extends AbstractTexture {
    /**
     * Maps each stacked slot i to a source face index, so slot 0 takes face 1 and slot 4 takes
     * face 0; the file order is not the layer order.
     */
    private static final int[] SUFFIX_MAPPING = {1, 3, 5, 4, 0, 2};
    private final Identifier id;
    private boolean loaded = false;

    public CustomCubeMapTexture(Identifier id) {
        this.id = id;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Returns false and leaves the current texture untouched if the directory or any of the six
     * files is missing. A read or upload failure also returns false but marks the texture
     * unloaded. The finally closes the decoded images on every path, since uploadFaces copies them
     * into its own stacked image.
     */
    public synchronized boolean loadFromDirectory(Path dir) {
        if (!Files.isDirectory(dir)) {
            return false;
        }
        NativeImage[] faces = new NativeImage[6];
        try {
            for (int i = 0; i < 6; i++) {
                Path file = dir.resolve("panorama_" + i + ".png");
                if (!Files.isRegularFile(file)) {
                    // The finally repeats this close, but closeImages nulls each slot, so the
                    // second pass does nothing.
                    closeImages(faces);
                    return false;
                }
                try (InputStream in = Files.newInputStream(file)) {
                    faces[i] = NativeImage.read(in);
                }
            }
            uploadFaces(faces);
            this.loaded = true;
            return true;
        } catch (Exception e) {
            ModLogger.error("Failed to load custom panorama from directory {}", dir, e);
            this.loaded = false;
            return false;
        } finally {
            closeImages(faces);
        }
    }

    /**
     * Requires at least six non-null faces, each sized like faces[0]. The stacked image is width
     * by 6·height, so 1024-pixel faces give 1024×6144.
     */
    public synchronized void uploadFaces(NativeImage[] faces) {
        int width = faces[0].getWidth();
        int height = faces[0].getHeight();

        try (NativeImage stackedImage = new NativeImage(width, height * 6, false)) {
            for (int i = 0; i < 6; i++) {
                int faceIndex = SUFFIX_MAPPING[i];
                // Slot i fills rows i·height up to (i+1)·height; with 1024-pixel faces, i=2 copies
                // face 5 into rows 2048–3071.
                faces[faceIndex].copyRect(stackedImage, 0, 0, 0, i * height, width, height, false, true);
            }
            GpuDevice device = RenderSystem.getDevice();
            // The old texture is released before a new one is created, so a repeated upload
            // replaces the previous texture rather than adding another.
            this.releaseTextures();

            int usage = 21;
            this.texture = device.createTexture(this.id::toString, usage, GpuFormat.RGBA8_UNORM, width, height, 6, 1);
            this.textureView = device.createTextureView(this.texture);

            CommandEncoder encoder = device.createCommandEncoder();
            GpuBufferSlice stagingBuffer = encoder.transientMemory()
                    .uploadStaging(stackedImage.getPixelBytes(), 1L, 16);

            // Each copy reads the staging buffer starting at row height·i and writes layer i, so
            // stacked slot i becomes layer i.
            for (int i = 0; i < 6; i++) {
                encoder.copyBufferToTexture(stagingBuffer, 0, height * i, stackedImage.getWidth(), stackedImage.getHeight(), this.texture, 0, 0, width, height, 0, i);
            }
            encoder.submit();
            this.loaded = true;
        }
    }

    private static void closeImages(NativeImage[] faces) {
        for (int i = 0; i < faces.length; i++) {
            if (faces[i] != null) {
                faces[i].close();
                faces[i] = null;
            }
        }
    }

    @Override
    public void close() {
        // Resetting loaded after release makes hasCustomPanorama report false for a closed
        // texture.
        super.close();
        this.loaded = false;
    }
}
