// Stand-in for the game's Holder: a registry entry with its prototype components.
package net.minecraft.core;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T value();

	DataComponentMap components();

	final class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;
		/**
		 * Components read as empty until bound here, whereas the game throws when components are
		 * read before binding.
		 */
		private DataComponentMap components = DataComponentMap.EMPTY;

		Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> key() {
			return this.key;
		}

		@Override
		public T value() {
			return this.value;
		}

		@Override
		public DataComponentMap components() {
			return this.components;
		}

		/** Set when a server's registries are loaded, from the components initializers. */
		public void bindComponents(DataComponentMap components) {
			this.components = components;
		}

		@Override
		public String toString() {
			return "Reference{" + this.key + "=" + this.value + "}";
		}
	}
}
