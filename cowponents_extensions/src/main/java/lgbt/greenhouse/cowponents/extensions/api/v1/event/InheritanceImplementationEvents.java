package lgbt.greenhouse.cowponents.extensions.api.v1.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lgbt.greenhouse.cowponents.api.v1.DataComponentGetterSetter;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Where the mods that give things components plug them into inheritance, by inheritance id.
 */
public class InheritanceImplementationEvents {
	/**
	 * Each id has one lookup callback, and a later registration replaces it. Inherit callbacks
	 * accumulate and run in registration order.
	 */
	private static final Map<Identifier, ObtainLookupCallback> OBTAIN_LOOKUP = new HashMap<>();
	private static final Map<Identifier, List<InstancedInheritCallback<?>>> INSTANCED_INHERIT = new HashMap<>();

	/** Registers how an instance of the id gives the registries its inherited components are resolved against. */
	public static void registerObtainLookupEvent(Identifier id, ObtainLookupCallback callback) {
		OBTAIN_LOOKUP.put(id, callback);
	}

	/** Registers what sets the inherited components on an instance of the id. */
	public static <T> void registerInstancedInheritEvent(Identifier id, InstancedInheritCallback<T> callback) {
		INSTANCED_INHERIT.computeIfAbsent(id, key -> new ArrayList<>()).add(callback);
	}

	public static HolderLookup.@Nullable Provider obtainLookup(Identifier id, Object instance) {
		ObtainLookupCallback callback = OBTAIN_LOOKUP.get(id);
		// A null result makes refreshInheritedValues skip inheritance for the instance.
		return callback == null ? null : callback.obtain(instance);
	}

	/**
	 * The instance must be of the type the callbacks were registered with. Nothing here checks
	 * that.
	 */
	@SuppressWarnings("unchecked")
	public static void inherit(Identifier id, Object instance, HolderLookup.Provider lookup, DataComponentGetterSetter getterSetter) {
		for (InstancedInheritCallback<?> callback : INSTANCED_INHERIT.getOrDefault(id, List.of())) {
			((InstancedInheritCallback<Object>) callback).inherit(instance, lookup, getterSetter);
		}
	}

	@FunctionalInterface
	public interface ObtainLookupCallback {
		HolderLookup.Provider obtain(Object instance);
	}

	@FunctionalInterface
	public interface InstancedInheritCallback<T> {
		void inherit(T instance, HolderLookup.Provider lookup, DataComponentGetterSetter getterSetter);
	}
}
