/*
 * On disconnect, renders the world six times from the player's position into a 1024-pixel square
 * target, once per cube face. Each face is copied from GPU to a buffer, with a fence after the
 * last copy. processPendingCapture polls that fence on later calls, reads the pixels back and
 * forces alpha opaque on the IO pool. completeCapture then runs through client.execute to build
 * images, upload them through CustomPanoramaManager and write PNGs. A generation counter bumped by
 * close discards stale captures. Saves are chained so writes never overlap, and the static state
 * has no locking.
 */
package xyz.sellerex.immersivepanoramas.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.CommandEncoder;
import com.mojang.renderpearl.api.commands.GpuFence;
import com.mojang.renderpearl.api.device.GpuDevice;
import com.mojang.renderpearl.api.textures.GpuTexture;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Panorama;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.util.Util;

import xyz.sellerex.immersivepanoramas.client.config.ModConfig;
import xyz.sellerex.immersivepanoramas.mixin.client.PanoramaAccessor;

public class PanoramaCapture {
    /**
     * Face edge in pixels; at 4 bytes per pixel, one face buffer is 1024·1024·4 = 4,194,304 bytes.
     */
    private static final int CAPTURE_SIZE = 1024;
    
    /**
     * Reentry guard: a disconnect triggered while capture rendering is running only clears the
     * frozen frame.
     */
    private static boolean isCapturing = false;
    private static PendingCapture pendingCapture;
    /**
     * Incremented by close. Each capture records the value at creation, and completeCapture drops
     * any capture whose value no longer matches.
     */
    private static long generation;
    /**
     * Tail of the save chain; it starts completed so the first save runs at once.
     */
    private static CompletableFuture<Void> saveTask = CompletableFuture.completedFuture(null);

    /**
     * Every early exit also clears the frozen frame.
     */
    public static void captureOnDisconnect(Minecraft client) {
        if (client.level == null || client.player == null) {
            FrozenWorldRenderer.clear();
            return;
        }
        if (isCapturing) {
            FrozenWorldRenderer.clear();
            return;
        }
        if (!ModConfig.getInstance().isAllowed(client)) {
            FrozenWorldRenderer.clear();
            return;
        }
        isCapturing = true;
        // Drops any earlier pending capture and bumps generation before this capture records it,
        // so only this capture can complete.
        close();
        // Pitch is read before the face loop overwrites it and later becomes the saved pitch used
        // for alignment.
        PendingCapture capture = new PendingCapture(generation, CustomPanoramaManager.getWorldKey(client), client.player.getXRot());
        try {
            // Everything the capture changes is saved first so the inner finally can restore it
            // even if rendering throws.
            int originalWidth = client.getWindow().getWidth(), originalHeight = client.getWindow().getHeight();
            RenderTarget target = client.gameRenderer.mainRenderTarget();
            float xRot = client.player.getXRot(), yRot = client.player.getYRot();
            float xRotO = client.player.xRotO, yRotO = client.player.yRotO;
            CameraType originalCameraType = client.options.getCameraType();
            Camera camera = client.gameRenderer.mainCamera();
            try {
                // Render the 6 cubemap faces
                client.gameRenderer.setRenderBlockOutline(false);
                client.options.setCameraType(CameraType.FIRST_PERSON);
                camera.enablePanoramicMode();
                client.getWindow().setWidth(CAPTURE_SIZE);
                client.getWindow().setHeight(CAPTURE_SIZE);
                target.resize(CAPTURE_SIZE, CAPTURE_SIZE);

                GpuTexture colorTexture = target.getColorTexture();
                if (colorTexture == null) throw new IllegalStateException("Main render target has no color texture");
                int channels = 4;
                capture.blockSize = colorTexture.getFormat().blockSize();
                // Only 4-byte pixels are accepted; the readback sizes and the alpha loop assume a
                // 4-byte stride.
                if (capture.blockSize != channels) throw new IllegalStateException("Unsupported panorama pixel format: " + colorTexture.getFormat());

                long bufferSize = CAPTURE_SIZE * CAPTURE_SIZE * capture.blockSize;
                GpuDevice device = RenderSystem.getDevice();
                // Faces use yaw, yaw+90, yaw+180 and yaw-90 at pitch 0, then pitch -90 and 90.
                // With yaw 300, face 1 is at 30 and face 3 at 210. Java's % keeps the sign, so yaw
                // -100 puts face 3 at -190.
                for (int i = 0; i < 6; i++) {
                    switch (i) {
                        case 0 -> { client.player.setYRot(yRot); client.player.setXRot(0.0f); }
                        case 1 -> { client.player.setYRot((yRot + 90.0f) % 360.0f); client.player.setXRot(0.0f); }
                        case 2 -> { client.player.setYRot((yRot + 180.0f) % 360.0f); client.player.setXRot(0.0f); }
                        case 3 -> { client.player.setYRot((yRot - 90.0f) % 360.0f); client.player.setXRot(0.0f); }
                        case 4 -> { client.player.setYRot(yRot); client.player.setXRot(-90.0f); }
                        case 5 -> { client.player.setYRot(yRot); client.player.setXRot(90.0f); }
                    }
                    // Matching the previous-rotation fields makes interpolation render exactly the
                    // set angle.
                    client.player.yRotO = client.player.getYRot();
                    client.player.xRotO = client.player.getXRot();

                    // One full frame is rendered per face, and the gizmo collection is closed
                    // after each pass.
                    try (Gizmos.TemporaryCollection gizmos = client.levelExtractor.collectPerFrameMainThreadGizmos()) {
                        client.gameRenderer.update(DeltaTracker.ONE);
                        client.gameRenderer.extract(DeltaTracker.ONE, true);
                        client.gameRenderer.renderLevel();
                    }
                    final int faceIndex = i;
                    // One buffer per face receives a full copy of the color texture.
                    capture.buffers[i] = device.createBuffer(() -> "Panorama capture face " + faceIndex, 9, bufferSize);
                    CommandEncoder encoder = device.createCommandEncoder();
                    encoder.copyTextureToBuffer(colorTexture, capture.buffers[i], 0L, () -> {}, 0);
                    // Only the last submission gets a fence; processPendingCapture waits on this
                    // single fence before mapping all six buffers.
                    if (i == 5) {
                        capture.fence = encoder.createFence();
                    }
                    encoder.submit();
                    // Dynamic uniforms are reset after each face so every render starts from empty
                    // uniform storage.
                    RenderSystem.getDynamicUniforms().reset();
                }
            } finally {
                // Restores camera type, rotation, block outline, window size and target size
                // whether or not rendering failed.
                client.options.setCameraType(originalCameraType);
                client.player.setXRot(xRot);
                client.player.setYRot(yRot);
                client.player.xRotO = xRotO;
                client.player.yRotO = yRotO;
                client.gameRenderer.setRenderBlockOutline(true);
                client.getWindow().setWidth(originalWidth);
                client.getWindow().setHeight(originalHeight);
                camera.disablePanoramicMode();
                target.resize(originalWidth, originalHeight);
            }
            // Published only after all six faces are queued; if anything threw, the catch closes
            // the partial buffers instead.
            pendingCapture = capture;
            // Saving-screen permission is granted only for worlds on a local or integrated server.
            if (client.isLocalServer() || client.getSingleplayerServer() != null) {
                FrozenWorldRenderer.setAllowedForSavingScreen(true);
            }
        } catch (Exception e) {
            capture.close();
            ModLogger.error("Failed to capture panorama on disconnect", e);
            FrozenWorldRenderer.clear();
        } finally {
            isCapturing = false;
        }
    }

    /**
     * Does not block: awaitCompletion(0) polls and returns early until the fence signals. It fails
     * once 10 seconds have passed since the PendingCapture was created. Mapped data is copied into
     * heap arrays so the GPU buffers can be closed straight away.
     */
    public static void processPendingCapture(Minecraft client) {
        PendingCapture capture = pendingCapture;
        if (capture == null) return;
        try {
            if (!capture.fence.awaitCompletion(0L)) {
                if (System.nanoTime() - capture.startedAt > TimeUnit.SECONDS.toNanos(10L)) {
                    throw new IllegalStateException("Timed out waiting for panorama readback");
                }
                return;
            }
            // Cleared before reading so a later exception cannot retry the same capture; the catch
            // nulls it as well.
            pendingCapture = null;
            byte[][] pixels = new byte[6][];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = new byte[CAPTURE_SIZE * CAPTURE_SIZE * capture.blockSize];
                try (GpuBufferSlice.MappedView view = capture.buffers[i].map(true, false)) {
                    view.data().get(pixels[i]);
                }
            }
            capture.close();
            Util.ioPool().execute(() -> {
                // Force every pixel to be fully opaque
                for (byte[] face : pixels) {
                    for (int offset = 3; offset < face.length; offset += 4) {
                        face[offset] = -1;
                    }
                }
                // The GPU upload in completeCapture runs through client.execute, back on the
                // client's thread.
                client.execute(() -> completeCapture(client, capture, pixels));
            });
        } catch (Exception e) {
            pendingCapture = null;
            capture.close();
            ModLogger.error("Failed to read panorama capture", e);
            FrozenWorldRenderer.clear();
        }
    }

    /**
     * Discards the capture if close has run since it started. The finally closes the images unless
     * the save chain has taken ownership of them.
     */
    private static void completeCapture(Minecraft client, PendingCapture capture, byte[][] pixels) {
        if (capture.generation != generation) {
            return;
        }
        NativeImage[] faces = new NativeImage[6];
        boolean saving = false;
        try {
            // 1024·4 = 4096 bytes per row.
            int rowSize = CAPTURE_SIZE * capture.blockSize;
            for (int i = 0; i < faces.length; i++) {
                faces[i] = new NativeImage(CAPTURE_SIZE, CAPTURE_SIZE, false);
                ByteBuffer destination = faces[i].getPixelBytes();
                // Copies rows bottom to top, flipping each face vertically: source row 1023
                // becomes the first destination row.
                for (int y = CAPTURE_SIZE - 1; y >= 0; y--) {
                    destination.put(pixels[i], y * rowSize, rowSize);
                }
            }
            CustomPanoramaManager.uploadFaces(faces);
            CustomPanoramaManager.setSavedPitch(capture.pitch);
            CustomPanoramaManager.setWorldKey(capture.worldKey);
            // Resetting and restarting the spin here means alignment later adds only the rotation
            // gained since this capture.
            Panorama panorama = client.gameRenderer.panorama();
            if (panorama != null) {
                ((PanoramaAccessor) panorama).setSpin(0.0f);
                panorama.startSpin();
            }
            Path panoramaDir = CustomPanoramaManager.getPanoramaDir();
            // handle discards the previous save's failure, so the new save still runs after it
            // finishes.
            saveTask = saveTask.handle((result, error) -> null).thenRunAsync(() -> {
                try {
                    Files.createDirectories(panoramaDir);
                    for (int i = 0; i < faces.length; i++) {
                        faces[i].writeToFile(panoramaDir.resolve("panorama_" + i + ".png"));
                    }
                } catch (Exception e) {
                    // Wraps checked I/O exceptions so they fail the future.
                    throw new CompletionException(e);
                }
            }, Util.ioPool())
                    .whenComplete((result, error) -> {
                        try {
                            if (error != null) {
                                ModLogger.error("Failed to save panorama", error);
                            }
                        } finally {
                            // Images are closed only after writing ends, whether or not it failed.
                            closeImages(faces);
                        }
                    });
            // Set only once the save chain owns the images; an earlier exception leaves it false
            // so the finally closes them.
            saving = true;
        } catch (Exception e) {
            ModLogger.error("Failed to upload panorama capture", e);
            FrozenWorldRenderer.clear();
        } finally {
            if (!saving) {
                closeImages(faces);
            }
        }
    }

    private static void closeImages(NativeImage[] faces) {
        for (NativeImage face : faces) {
            if (face != null) {
                face.close();
            }
        }
    }

    public static void close() {
        // Incrementing first makes completeCapture drop any readback already queued; unread GPU
        // buffers are then freed.
        ++generation;
        if (pendingCapture != null) {
            pendingCapture.close();
            pendingCapture = null;
        }
    }

    /**
     * Owns one capture's GPU buffers and fence plus the metadata completeCapture needs. close
     * nulls each field, so calling it twice does no harm.
     */
    private static final class PendingCapture implements AutoCloseable {
        private final GpuBuffer[] buffers = new GpuBuffer[6];
        private final long generation;
        private final String worldKey;
        private final float pitch;
        /**
         * Start time for the 10-second readback timeout.
         */
        private final long startedAt = System.nanoTime();
        private GpuFence fence;
        /**
         * Set during capture from the color texture's format.
         */
        private int blockSize;

        private PendingCapture(long generation, String worldKey, float pitch) {
            this.generation = generation;
            this.worldKey = worldKey;
            this.pitch = pitch;
        }

        @Override
        public void close() {
            if (fence != null) {
                fence.close();
                fence = null;
            }
            for (int i = 0; i < buffers.length; i++) {
                if (buffers[i] != null) {
                    buffers[i].close();
                    buffers[i] = null;
                }
            }
        }
    }
}
