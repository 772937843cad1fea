/*
 * Keeps three switches in one lazily created shared object, stored as pretty-printed JSON in the
 * loader's config folder. getInstance loads it once and caches it, load always builds a fresh
 * object from disk, and save writes the object back. Failures while reading or writing are logged
 * and never thrown, so a bad file only costs its saved values.
 */
package xyz.sellerex.immersivepanoramas.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import xyz.sellerex.immersivepanoramas.client.ModLogger;
import xyz.sellerex.immersivepanoramas.platform.Services;

/**
 * The mod's settings, kept as JSON in the config folder. A missing or unreadable file gives the
 * defaults, all on.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig instance;

    public boolean enabled = true;
    public boolean enableSingleplayer = true;
    public boolean alignPlayerRotation = true;

    /**
     * Synchronized so that two first calls cannot each load the file and keep different objects.
     */
    public static synchronized ModConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path getConfigFile() {
        return Services.PLATFORM.getConfigDir().resolve("immersivepanoramas.json");
    }

    public static ModConfig load() {
        Path file = getConfigFile();
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // Gson builds the object with the no-argument constructor, so any key missing from
                // the file keeps its true default. An empty file makes fromJson return null.
                ModConfig config = GSON.fromJson(reader, ModConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (Exception e) {
                // Malformed JSON such as "{ not json" lands here, and the defaults follow.
                ModLogger.error("Failed to read config {}, using defaults", file, e);
            }
        }
        // This object is not stored as the instance; only getInstance caches.
        return new ModConfig();
    }

    public void save() {
        Path file = getConfigFile();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(this));
        } catch (Exception e) {
            ModLogger.error("Failed to save config {}", file, e);
        }
    }

    /**
     * Enabled, and not in singleplayer unless enableSingleplayer is on.
     */
    public boolean isAllowed(Minecraft client) {
        boolean isSingleplayer = client.isLocalServer() || client.getSingleplayerServer() != null;
        // Example: in singleplayer, with enabled on and enableSingleplayer off, this returns
        // false. On a server, the second switch is never consulted.
        return this.enabled && (!isSingleplayer || this.enableSingleplayer);
    }
}
