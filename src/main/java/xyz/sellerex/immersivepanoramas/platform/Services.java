/*
 * Holds one PLATFORM constant, which ModConfig uses to find its file. A build without a registered
 * provider therefore fails on the first access to the config.
 */
package xyz.sellerex.immersivepanoramas.platform;

import java.util.ServiceLoader;

/**
 * Finds the platform implementation through java.util.ServiceLoader, once, when the class loads.
 */
public final class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    private Services() {
    }

    public static <T> T load(Class<T> service) {
        // Uses this class's own class loader. With several providers the first one found wins;
        // with none, the exception is thrown inside the static initializer of PLATFORM.
        return ServiceLoader.load(service, Services.class.getClassLoader())
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + service.getName()));
    }
}
