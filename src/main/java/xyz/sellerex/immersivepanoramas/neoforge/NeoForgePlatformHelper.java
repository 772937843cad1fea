/*
 * Answers the platform questions from NeoForge's loader state, and is picked up by Services
 * through ServiceLoader.
 */
package xyz.sellerex.immersivepanoramas.neoforge;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

import xyz.sellerex.immersivepanoramas.platform.IPlatformHelper;

/**
 * Reads the config folder and the development flag from the NeoForge loader.
 */
public class NeoForgePlatformHelper implements IPlatformHelper {
    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // True exactly when FMLEnvironment.production is false.
        return !FMLEnvironment.production;
    }
}
