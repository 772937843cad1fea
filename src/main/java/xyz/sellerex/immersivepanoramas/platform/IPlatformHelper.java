/*
 * Abstracts two platform queries: the configuration directory and whether the game runs in a
 * development environment.
 */
package xyz.sellerex.immersivepanoramas.platform;

import java.nio.file.Path;

public interface IPlatformHelper {
    Path getConfigDir();
    boolean isDevelopmentEnvironment();
}
