// Stand-in for the game's HashedPatchMap: a component patch kept as hashes, to tell whether it changed.
package net.minecraft.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;

public record HashedPatchMap(Map<DataComponentType<?>, Integer> addedComponents, Set<DataComponentType<?>> removedComponents) {
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static HashedPatchMap create(DataComponentPatch patch, HashGenerator hashGenerator) {
		Map<DataComponentType<?>, Integer> added = new HashMap<>();
		Set<DataComponentType<?>> removed = new HashSet<>();
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
			if (entry.getValue().isPresent()) added.put(entry.getKey(), hashGenerator.apply(new TypedDataComponent(entry.getKey(), entry.getValue().get())));
			else removed.add(entry.getKey());
		}
		return new HashedPatchMap(Map.copyOf(added), Set.copyOf(removed));
	}

	public boolean matches(DataComponentPatch patch, HashGenerator hashGenerator) {
		return this.equals(create(patch, hashGenerator));
	}

	@FunctionalInterface
	public interface HashGenerator extends Function<TypedDataComponent<?>, Integer> {
	}
}
