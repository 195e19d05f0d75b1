// Stand-in for the game's DataComponentInitializers: builds the prototype components of registry entries.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class DataComponentInitializers {
	private final Map<ResourceKey<?>, Initializer<?>> initializers = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public <T> void add(ResourceKey<T> key, Initializer<T> initializer) {
		Initializer<T> existing = (Initializer<T>) this.initializers.get(key);
		this.initializers.put(key, existing == null ? initializer : existing.andThen(initializer));
	}

	/** Runs every initializer against the given registries; a builder for each key. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Map<ResourceKey<?>, DataComponentMap.Builder> runInitializers(HolderLookup.Provider provider) {
		Map<ResourceKey<?>, DataComponentMap.Builder> built = new HashMap<>();
		BuiltInRegistries.DATA_COMPONENT_INITIALIZERS.initializers.forEach((key, initializer) -> {
			DataComponentMap.Builder builder = DataComponentMap.builder();
			((Initializer) initializer).run(builder, provider, key);
			built.put(key, builder);
		});
		return built;
	}

	@FunctionalInterface
	public interface Initializer<T> {
		void run(DataComponentMap.Builder components, HolderLookup.Provider context, ResourceKey<T> key);

		default <C> Initializer<T> add(DataComponentType<C> type, C value) {
			return this.andThen((components, context, key) -> components.set(type, value));
		}

		default Initializer<T> andThen(Initializer<T> next) {
			return (components, context, key) -> {
				this.run(components, context, key);
				next.run(components, context, key);
			};
		}
	}

	@FunctionalInterface
	public interface SingleComponentInitializer<C> {
		C create(HolderLookup.Provider context);

		default <T> Initializer<T> asInitializer(DataComponentType<C> type) {
			return (components, context, key) -> components.set(type, this.create(context));
		}
	}
}
