/*
 * Loaders the mod supports; getPlatformName maps each one to a display name.
 */
package lgbt.greenhouse.cowponents.impl.platform;

public enum Platform {
    FABRIC,
    NEOFORGE
}
