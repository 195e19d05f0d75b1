package lgbt.greenhouse.cowponents.extensions.api.v1.event;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;

/**
 * A callback that adds the components an instance inherits to a patch.
 */
@FunctionalInterface
public interface InheritComponentCallback<T> {
	/**
	 * The registries are those the inherited values should be resolved against.
	 */
	void inherit(DataComponentPatch.Builder builder, T instance, HolderLookup.Provider registries);
}
