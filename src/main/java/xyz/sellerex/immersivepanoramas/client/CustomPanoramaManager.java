/*
 * Holds the one custom panorama texture and cube map as shared static state, with most methods
 * synchronized on the class. init and uploadFaces create both objects lazily and register the
 * texture under a fixed id. loadFromDisk fills the texture from the config directory, and
 * uploadFaces fills it from memory. A world key recorded with each capture lets
 * applyPanoramaRotation act only when the player is in the same world and dimension again. close
 * tears everything down.
 */
package xyz.sellerex.immersivepanoramas.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.CubeMap;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.storage.LevelResource;

import xyz.sellerex.immersivepanoramas.client.config.ModConfig;
import xyz.sellerex.immersivepanoramas.mixin.client.PanoramaAccessor;
import xyz.sellerex.immersivepanoramas.platform.Services;

public class CustomPanoramaManager {
    public static final Identifier CUSTOM_PANORAMA_ID = Identifier.fromNamespaceAndPath("immersivepanoramas", "panorama");
    
    private static CubeMap customCubeMap;
    private static CustomCubeMapTexture customTexture;
    /**
     * Default pitch until a capture sets one; setSavedPitch clamps to [-90, 90], so 120 becomes
     * 90.
     */
    private static float savedPitch = 10.0f;
    
    /**
     * World/dimension key of the current panorama; while null, applyPanoramaRotation returns
     * early.
     */
    private static String worldKey;

    public static float getSavedPitch() { return savedPitch; }
    public static void setSavedPitch(float pitch) { savedPitch = Mth.clamp(pitch, -90.0f, 90.0f); }

    /**
     * The singleplayer save path is checked before the server address, giving e.g. "server:" +
     * trimmed lowercase address + "|" + dimension id. Returns null when there is no level or
     * neither source exists.
     */
    public static String getWorldKey(Minecraft client) {
        if (client.level == null) return null;
        String world;
        if (client.getSingleplayerServer() != null) {
            world = "world:" + client.getSingleplayerServer().getWorldPath(LevelResource.ROOT).toAbsolutePath().normalize();
        } else if (client.getCurrentServer() != null) {
            world = "server:" + client.getCurrentServer().ip.trim().toLowerCase(Locale.ROOT);
        } else {
            return null;
        }
        return world + "|" + client.level.dimension().identifier();
    }

    public static synchronized void setWorldKey(String key) {
        worldKey = key;
    }

    public static Path getPanoramaDir() {
        return Services.PLATFORM.getConfigDir()
                .resolve("immersivepanoramas")
                .resolve("panorama");
    }
    
    /**
     * Can be called repeatedly: existing objects are reused, and only registration and the disk
     * load run again.
     */
    public static synchronized void init(Minecraft client) {
        if (customTexture == null) {
            customTexture = new CustomCubeMapTexture(CUSTOM_PANORAMA_ID);
        }
        
        if (customCubeMap == null) {
            customCubeMap = new CubeMap(CUSTOM_PANORAMA_ID);
        }
        
        registerTextures(client.getTextureManager());
        loadFromDisk();
    }
    
    /**
     * The texture goes under the same id the cube map is built with.
     */
    public static synchronized void registerTextures(TextureManager textureManager) {
        if (customTexture != null) {
            textureManager.register(CUSTOM_PANORAMA_ID, customTexture);
        }
    }
    
    public static synchronized boolean hasCustomPanorama() {
        return customTexture != null && customTexture.isLoaded();
    }
    
    /**
     * Draws nothing until a texture has loaded.
     */
    public static synchronized void render(float rotX, float rotY) {
        if (customCubeMap != null && hasCustomPanorama()) {
            customCubeMap.render(rotX, rotY);
        }
    }

    /**
     * Unlike init, this does not read from disk. The images are not closed here, so the caller
     * keeps ownership of them.
     */
    public static synchronized void uploadFaces(NativeImage[] faces) {
        if (customTexture == null) {
            customTexture = new CustomCubeMapTexture(CUSTOM_PANORAMA_ID);
        }
        if (customCubeMap == null) {
            customCubeMap = new CubeMap(CUSTOM_PANORAMA_ID);
        }
        registerTextures(Minecraft.getInstance().getTextureManager());
        customTexture.uploadFaces(faces);
        
        ModLogger.info("Uploaded custom panorama faces directly to GPU memory");
    }
    
    /**
     * Does nothing before a texture exists; on failure, the texture has already logged the error.
     */
    public static synchronized void loadFromDisk() {
        Path panoramaDir = getPanoramaDir();
        if (customTexture != null) {
            if (customTexture.loadFromDirectory(panoramaDir)) {
                ModLogger.info("Successfully loaded custom world panorama from {}", panoramaDir);
            }
        }
    }

    /**
     * Returns unless a player exists, alignment is enabled, a panorama is loaded and the current
     * world key equals the recorded one. Adding the panorama's current spin to yaw lines the view
     * up with the spun panorama; yaw 170 with spin 30 gives wrapDegrees(200) = -160.
     */
    public static synchronized void applyPanoramaRotation(Minecraft client) {
        if (client.player == null || !ModConfig.getInstance().alignPlayerRotation || !hasCustomPanorama()) return;
        if (worldKey == null || !worldKey.equals(getWorldKey(client))) return;

        float currentSpin = 0.0f;
        if (client.gameRenderer != null && client.gameRenderer.panorama() != null) {
            currentSpin = ((PanoramaAccessor) client.gameRenderer.panorama()).getSpin();
        }

        // Spins within 0.001 degrees count as none and leave yaw unchanged.
        if (Math.abs(currentSpin) > 0.001f) {
            float targetYaw = Mth.wrapDegrees(client.player.getYRot() + currentSpin);
            client.player.setYRot(targetYaw);
            // Setting the previous-tick values too stops interpolation from blending in from the
            // old angle.
            client.player.yRotO = targetYaw;
            
            // Also rotate the head and body
            client.player.setYHeadRot(targetYaw);
            client.player.yHeadRotO = targetYaw;
            client.player.setYBodyRot(targetYaw);
            client.player.yBodyRotO = targetYaw;
            
            ModLogger.info("Seamlessly aligned player yaw with panorama: {}° (offset by {}°)", targetYaw, currentSpin);
        }

        // Align player pitch with saved pitch
        if (hasCustomPanorama()) {
            // Pitch is applied even when the spin was zero; xRotO is matched for the same
            // interpolation reason.
            float targetPitch = getSavedPitch();
            client.player.setXRot(targetPitch);
            client.player.xRotO = targetPitch;
            ModLogger.info("Seamlessly aligned player pitch with panorama: {}°", targetPitch);
        }
    }

    public static synchronized void close() {
        // Clearing worldKey first stops alignment. Both objects are nulled so the next init or
        // uploadFaces rebuilds them.
        worldKey = null;
        if (customCubeMap != null) {
            customCubeMap.close();
            customCubeMap = null;
        }
        if (customTexture != null) {
            customTexture.close();
            customTexture = null;
        }
    }
}
