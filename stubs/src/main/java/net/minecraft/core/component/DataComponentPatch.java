// Stand-in for the game's DataComponentPatch: components set or removed against a prototype.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class DataComponentPatch {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
	private static final String REMOVED_PREFIX = "!";

	/** Persistent components by id, removed ones as {@code "!id"} with an empty list; transient ones are not saved. */
	public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, DataComponentPatch patch) {
			Map<String, T> encoded = new LinkedHashMap<>();
			for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
				DataComponentType type = entry.getKey();
				if (type.isTransient()) continue;
				String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
				if (entry.getValue().isEmpty()) {
					// A removed component is written as an empty list here, whereas the game
					// writes an empty map.
					encoded.put(REMOVED_PREFIX + id, ops.createList(java.util.List.of()));
					continue;
				}
				DataResult<T> value = type.codec().encodeStart(ops, entry.getValue().get());
				if (value.isError()) return value;
				encoded.put(id, value.result().orElseThrow());
			}
			return DataResult.success(ops.createMap(encoded));
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public <T> DataResult<DataComponentPatch> parse(DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> {
				Builder builder = builder();
				for (Map.Entry<String, T> entry : map.entrySet()) {
					boolean removed = entry.getKey().startsWith(REMOVED_PREFIX);
					Identifier id = Identifier.parse(removed ? entry.getKey().substring(1) : entry.getKey());
					Optional<DataComponentType<?>> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
					if (type.isEmpty()) return DataResult.error(() -> "No component with type " + id);
					if (removed) {
						builder.remove(type.get());
						continue;
					}
					if (type.get().isTransient()) return DataResult.error(() -> "Component " + id + " is not persistent");
					DataResult<?> value = type.get().codec().parse(ops, entry.getValue());
					if (value.isError()) return DataResult.error(() -> "Bad value for " + id + ": " + value.error().orElseThrow().message());
					builder.set((DataComponentType) type.get(), value.result().orElseThrow());
				}
				return DataResult.success(builder.build());
			});
		}
	};

	private final Map<DataComponentType<?>, Optional<?>> map;

	DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
		this.map = map;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
		return Collections.unmodifiableMap(this.map).entrySet();
	}

	public boolean isEmpty() {
		return this.map.isEmpty();
	}

	public SplitResult split() {
		DataComponentMap.Builder added = DataComponentMap.builder();
		Set<DataComponentType<?>> removed = new LinkedHashSet<>();
		this.map.forEach((type, value) -> {
			if (value.isPresent()) added.set(ComponentCasts.cast(type), value.get());
			else removed.add(type);
		});
		return new SplitResult(added.build(), removed);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DataComponentPatch other && this.map.equals(other.map);
	}

	@Override
	public int hashCode() {
		return this.map.hashCode();
	}

	@Override
	public String toString() {
		return this.map.toString();
	}

	public record SplitResult(DataComponentMap added, Set<DataComponentType<?>> removed) {
	}

	public static class Builder {
		private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, T value) {
			this.map.put(type, Optional.of(value));
			return this;
		}

		public Builder remove(DataComponentType<?> type) {
			this.map.put(type, Optional.empty());
			return this;
		}

		public DataComponentPatch build() {
			return this.map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(this.map));
		}
	}
}
