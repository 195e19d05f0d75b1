// Stand-in helper of the game's component classes: narrows a wildcard component type.
package net.minecraft.core.component;

final class ComponentCasts {
	@SuppressWarnings("unchecked")
	static <T> DataComponentType<T> cast(DataComponentType<?> type) {
		return (DataComponentType<T>) type;
	}
}
