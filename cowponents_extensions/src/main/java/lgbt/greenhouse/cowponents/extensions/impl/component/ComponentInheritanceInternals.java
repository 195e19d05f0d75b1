package lgbt.greenhouse.cowponents.extensions.impl.component;

import java.util.function.Predicate;

import lgbt.greenhouse.cowponents.api.v1.DataComponentGetterSetter;
import lgbt.greenhouse.cowponents.extensions.api.v1.ComponentInheritanceIdRegistry;
import lgbt.greenhouse.cowponents.extensions.api.v1.event.InheritComponentCallback;
import lgbt.greenhouse.cowponents.extensions.api.v1.event.InheritanceImplementationEvents;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Runs the inheritance of an instance's components into the map that holds them.
 */
public class ComponentInheritanceInternals {
	/**
	 * Sets the components the instance inherits on its map; nothing happens for an instance of no registered
	 * inheritance id.
	 */
	public static void refreshInheritedValues(PatchedDataComponentMap components, Object instance) {
		Identifier id = ComponentInheritanceIdRegistry.getId(instance);
		if (id == null) {
			return;
		}

		// An id without a lookup callback inherits nothing, even if inherit callbacks are
		// registered for it.
		HolderLookup.Provider lookup = InheritanceImplementationEvents.obtainLookup(id, instance);
		if (lookup == null) {
			return;
		}

		// Values are written straight into the given map, in callback order, so a later callback
		// overwrites an earlier one for the same type.
		InheritanceImplementationEvents.inherit(id, instance, lookup, new DataComponentGetterSetter() {
			@Override
			public <T> @Nullable T get(DataComponentType<? extends T> type) {
				return components.get(type);
			}

			@Override
			public <T> void set(DataComponentType<? extends T> type, @Nullable T value) {
				// The cast is needed because type is only known as ? extends T.
				components.set(ComponentCastUtils.castComponentType(type), value);
			}
		});
	}

	/** {@return a callback that passes to the given one only the instances that the predicate accepts} */
	@SuppressWarnings("unchecked")
	public static <T, S extends T> InheritComponentCallback<T> filteredEventResult(InheritComponentCallback<S> callback, Predicate<T> predicate) {
		return (builder, instance, registries) -> {
			if (predicate.test(instance)) {
				// The cast to S is unchecked, so the predicate must accept only instances of S.
				callback.inherit(builder, (S) instance, registries);
			}
		};
	}
}
