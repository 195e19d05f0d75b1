package lgbt.greenhouse.config.api.v3;

/**
 * Holds one mod's config for one side.
 */
public interface GreenhouseConfigHolder<Config> {
    /**
     * Sync packets carry the mod id so the client can find this holder again.
     */
    String getModId();

    /**
     * The config in use: on a client that a server synced, its own local data joined with the
     * server's network data.
     */
    Config get();
}
