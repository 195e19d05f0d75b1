// Stand-in for the game's ResourceKey: an entry's name within a registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier name) {
		return new ResourceKey<>(Identifier.withDefaultNamespace("root"), name);
	}

	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier name) {
		return new ResourceKey<>(registry.identifier(), name);
	}

	public <R> ResourceKey<Registry<R>> registryKey() {
		return createRegistryKey(this.registry);
	}

	@Override
	public String toString() {
		return "ResourceKey[" + this.registry + " / " + this.identifier + "]";
	}
}
