package lgbt.greenhouse.cowponents.impl.duck;

import net.minecraft.core.RegistryAccess;

/**
 * Duck interface added to the component hash cache loader
 * <code>ServerPlayer$1$1</code> used by the server player's container synchronizer.
 *
 */
public interface Duck_ServerPlayerContainerComponentSynchronizerCacheLoader {
	/**
	 * Used for setting the registry access that the cache loader uses to hash components.
	 *
	 * @param access the player's registry access
	 */
	void cowponents$setRegistryAccess(RegistryAccess access);
}
