// Stand-in for the game's PatchedDataComponentMap: a prototype with a patch of changes on top.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public class PatchedDataComponentMap implements DataComponentMap {
	private final DataComponentMap prototype;
	private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

	public PatchedDataComponentMap(DataComponentMap prototype) {
		this.prototype = prototype;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> @Nullable T get(DataComponentType<? extends T> type) {
		Optional<?> patched = this.patch.get(type);
		return patched != null ? (T) patched.orElse(null) : this.prototype.get(type);
	}

	@Override
	public Set<DataComponentType<?>> keySet() {
		Set<DataComponentType<?>> keys = new LinkedHashSet<>(this.prototype.keySet());
		this.patch.forEach((type, value) -> {
			if (value.isPresent()) keys.add(type);
			else keys.remove(type);
		});
		return keys;
	}

	/** Sets a value, or removes the component for a null one; a value equal to the prototype's clears the patch entry. */
	public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
		T previous = this.get(type);
		if (Objects.equals(this.prototype.get(type), value)) {
			this.patch.remove(type);
		} else {
			this.patch.put(type, Optional.ofNullable(value));
		}
		return previous;
	}

	@SuppressWarnings("unchecked")
	public <T> @Nullable T set(TypedDataComponent<? extends T> component) {
		return (T) this.set((DataComponentType<Object>) component.type(), component.value());
	}

	public <T> @Nullable T remove(DataComponentType<? extends T> type) {
		T previous = this.get(type);
		if (this.prototype.has(type)) {
			this.patch.put(type, Optional.empty());
		} else {
			this.patch.remove(type);
		}
		return previous;
	}

	public void applyPatch(DataComponentPatch patch) {
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
			if (entry.getValue().isPresent()) this.set(ComponentCasts.cast(entry.getKey()), entry.getValue().get());
			else this.remove(entry.getKey());
		}
	}

	/** Replaces the whole patch with the given one. */
	public void restorePatch(DataComponentPatch patch) {
		this.patch.clear();
		// Entries that match the prototype are dropped here, whereas the game copies the patch as
		// given.
		this.applyPatch(patch);
	}

	public void clearPatch() {
		this.patch.clear();
	}

	public boolean hasNonDefault(DataComponentType<?> type) {
		Optional<?> patched = this.patch.get(type);
		return patched != null && patched.isPresent();
	}

	public DataComponentPatch asPatch() {
		return this.patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new LinkedHashMap<>(this.patch));
	}

	public DataComponentMap toImmutableMap() {
		Builder builder = DataComponentMap.builder();
		for (DataComponentType<?> type : this.keySet()) builder.set(ComponentCasts.cast(type), this.get(type));
		return builder.build();
	}

	@Override
	public String toString() {
		return "{" + this.prototype + " + " + this.patch + "}";
	}
}
