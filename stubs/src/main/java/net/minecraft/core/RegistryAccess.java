// Stand-in for the game's RegistryAccess: the registries one side knows.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	List<Registry<?>> registries();

	@SuppressWarnings("unchecked")
	@Override
	default <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
		return this.registries().stream().filter(registry -> registry.key().equals(key)).findFirst().map(registry -> (Registry<E>) registry);
	}

	@Override
	default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
		return this.registries().stream().map(Registry::key);
	}

	/** No codec in this stand-in reads registries while serializing, so the ops are used as they are. */
	default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
		return ops;
	}

	interface Frozen extends RegistryAccess {
	}

	record ImmutableRegistryAccess(List<Registry<?>> registries) implements Frozen {
	}
}
