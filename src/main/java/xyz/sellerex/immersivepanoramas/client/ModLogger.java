/*
 * Routes the mod's logging through one SLF4J logger named "ImmersivePanoramas". Info and warn
 * messages are dropped outside a development environment, while errors always pass through. The
 * environment check runs once, at class initialization, so its result is fixed for the session.
 * The overloads mirror SLF4J's, so {} placeholders and a trailing Throwable behave as SLF4J
 * defines.
 */
package xyz.sellerex.immersivepanoramas.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xyz.sellerex.immersivepanoramas.platform.Services;

public final class ModLogger {
    private static final Logger LOGGER = LoggerFactory.getLogger("ImmersivePanoramas");
    /**
     * Read once when the class loads; a later change in environment has no effect.
     */
    private static final boolean IS_DEV = Services.PLATFORM.isDevelopmentEnvironment();

    /**
     * No instances; every member is static.
     */
    private ModLogger() {
    }

    public static boolean isDev() {
        return IS_DEV;
    }

    public static void info(String message) {
        if (IS_DEV) {
            LOGGER.info(message);
        }
    }

    public static void info(String message, Object arg) {
        if (IS_DEV) {
            LOGGER.info(message, arg);
        }
    }

    public static void info(String message, Object arg1, Object arg2) {
        if (IS_DEV) {
            LOGGER.info(message, arg1, arg2);
        }
    }

    /**
     * Used for three or more arguments.
     */
    public static void info(String message, Object... args) {
        if (IS_DEV) {
            LOGGER.info(message, args);
        }
    }

    public static void warn(String message) {
        if (IS_DEV) {
            LOGGER.warn(message);
        }
    }

    public static void warn(String message, Object arg) {
        if (IS_DEV) {
            LOGGER.warn(message, arg);
        }
    }

    public static void warn(String message, Object arg1, Object arg2) {
        if (IS_DEV) {
            LOGGER.warn(message, arg1, arg2);
        }
    }

    public static void warn(String message, Object... args) {
        if (IS_DEV) {
            LOGGER.warn(message, args);
        }
    }

    /**
     * Unlike info and warn, errors bypass the IS_DEV gate.
     */
    public static void error(String message) {
        LOGGER.error(message);
    }

    /**
     * This overload keeps the stack trace of t in the log.
     */
    public static void error(String message, Throwable t) {
        LOGGER.error(message, t);
    }

    public static void error(String message, Object arg) {
        LOGGER.error(message, arg);
    }

    public static void error(String message, Object arg1, Object arg2) {
        LOGGER.error(message, arg1, arg2);
    }

    public static void error(String message, Object... args) {
        LOGGER.error(message, args);
    }
}
