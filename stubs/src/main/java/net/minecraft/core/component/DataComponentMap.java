// Stand-in for the game's DataComponentMap: components by type.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.jspecify.annotations.Nullable;

public interface DataComponentMap extends Iterable<TypedDataComponent<?>>, DataComponentGetter {
	DataComponentMap EMPTY = new SimpleMap(Map.of());

	static Builder builder() {
		return new Builder();
	}

	Set<DataComponentType<?>> keySet();

	default boolean has(DataComponentType<?> type) {
		return this.get(type) != null;
	}

	default int size() {
		return this.keySet().size();
	}

	default boolean isEmpty() {
		return this.size() == 0;
	}

	@Override
	default Iterator<TypedDataComponent<?>> iterator() {
		return this.stream().iterator();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	default Stream<TypedDataComponent<?>> stream() {
		return this.keySet().stream().map(type -> new TypedDataComponent(type, this.get(type)));
	}

	class Builder {
		private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
			if (value == null) this.map.remove(type);
			else this.map.put(type, value);
			return this;
		}

		public DataComponentMap build() {
			return this.map.isEmpty() ? EMPTY : new SimpleMap(Map.copyOf(this.map));
		}
	}

	record SimpleMap(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
		@SuppressWarnings("unchecked")
		@Override
		public <T> @Nullable T get(DataComponentType<? extends T> type) {
			return (T) this.map.get(type);
		}

		@Override
		public Set<DataComponentType<?>> keySet() {
			return Collections.unmodifiableSet(this.map.keySet());
		}

		@Override
		public String toString() {
			return this.map.toString();
		}
	}
}
