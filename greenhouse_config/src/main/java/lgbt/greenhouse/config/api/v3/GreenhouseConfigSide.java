package lgbt.greenhouse.config.api.v3;

/**
 * The side a config belongs to.
 */
public enum GreenhouseConfigSide {
    /**
     * Ordinals go over the wire in sync packets, so both ends need this same order.
     */
    CLIENT,
    SERVER
}
