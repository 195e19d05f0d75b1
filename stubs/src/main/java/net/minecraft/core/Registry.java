// Stand-in for the game's Registry: named entries with network ids, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

public class Registry<T> implements HolderLookup.RegistryLookup<T>, Iterable<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<Holder.Reference<T>> byId = new ArrayList<>();
	private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public static <V, T extends V> T register(Registry<V> registry, Identifier name, T value) {
		Holder.Reference<V> holder = new Holder.Reference<>(ResourceKey.create(registry.key, name), value);
		if (registry.byKey.putIfAbsent(holder.key(), holder) != null) throw new IllegalStateException("Duplicate registration " + holder.key());
		registry.byId.add(holder);
		registry.byValue.put(value, holder);
		return value;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return this.key;
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
		return Optional.ofNullable(this.byKey.get(key));
	}

	/**
	 * An unregistered value throws in this stub; the game's registry wraps it as a direct holder
	 * instead.
	 */
	public Holder.Reference<T> wrapAsHolder(T value) {
		Holder.Reference<T> holder = this.byValue.get(value);
		if (holder == null) throw new IllegalStateException("Unregistered " + value + " in " + this.key.identifier());
		return holder;
	}

	public @Nullable Identifier getKey(T value) {
		Holder.Reference<T> holder = this.byValue.get(value);
		return holder == null ? null : holder.key().identifier();
	}

	/**
	 * Throws for an unregistered value through wrapAsHolder; the game's registry returns -1.
	 */
	public int getId(T value) {
		return this.byId.indexOf(this.wrapAsHolder(value));
	}

	public T byIdOrThrow(int id) {
		if (id < 0 || id >= this.byId.size()) throw new IllegalArgumentException("No entry " + id + " in " + this.key.identifier());
		return this.byId.get(id).value();
	}

	public Optional<T> getValue(Identifier name) {
		return this.get(ResourceKey.create(this.key, name)).map(Holder.Reference::value);
	}

	@Override
	public Iterator<T> iterator() {
		return this.byId.stream().map(Holder.Reference::value).iterator();
	}
}
