/*
 * Holds the block entities module's mod id, display name and loggers. id builds identifiers in the
 * mod's namespace.
 */
package lgbt.greenhouse.cowponents.block_entities.impl;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CowponentsBlockEntities {
    public static final String MOD_ID = "cowponents_block_entities";
    public static final String MOD_NAME = "Cowponents: Block Entities";

    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static Logger getLogger(String... subsystem) {
        // For example, getLogger("network", "sync") is named "Cowponents: Block
        // Entities/network/sync".
        return LoggerFactory.getLogger(MOD_NAME + "/" + String.join("/", subsystem));
    }
}
