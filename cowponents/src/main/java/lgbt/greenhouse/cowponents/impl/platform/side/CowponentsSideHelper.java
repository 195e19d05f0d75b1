package lgbt.greenhouse.cowponents.impl.platform.side;

import net.minecraft.core.HolderLookup;

import org.jspecify.annotations.Nullable;

/**
 * Platform-Specific Side-Specific Helpers
 */
public interface CowponentsSideHelper {
    /**
     * @return The HolderLookup Provider, if present.
     */
    HolderLookup.@Nullable Provider getHolderLookupProvider();
}
