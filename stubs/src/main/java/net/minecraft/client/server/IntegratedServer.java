// Stand-in for the singleplayer server: only where its world is saved.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;

public class IntegratedServer {
    private final Path savePath;

    public IntegratedServer(Path savePath) { this.savePath = savePath; }
    public Path getWorldPath(LevelResource resource) { return savePath.resolve(resource.id()); }
}
