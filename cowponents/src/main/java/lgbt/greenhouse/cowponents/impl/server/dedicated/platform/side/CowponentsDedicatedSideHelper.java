/*
 * Supplies registry lookups on a dedicated server from the running server stored in
 * Cowponents.server.
 */
package lgbt.greenhouse.cowponents.impl.server.dedicated.platform.side;

import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.platform.side.CowponentsSideHelper;

import net.minecraft.core.HolderLookup;

import org.jspecify.annotations.Nullable;

/**
 * Implements {@link CowponentsSideHelper} for the Dedicated Server
 */
public class CowponentsDedicatedSideHelper implements CowponentsSideHelper {
    /**
     * Throws instead of returning null when no server is set, so it may only be called after
     * Cowponents.server has been assigned.
     */
    @Override
    public HolderLookup.@Nullable Provider getHolderLookupProvider() {
        if (Cowponents.server == null) {
            throw new IllegalStateException("Attempted to obtain registries without a MinecraftServer");
        }
        return Cowponents.server.registryAccess();
    }
}
