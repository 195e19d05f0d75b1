// Stand-in for the game's ByIdMap: looks values up by their continuous ids.
package net.minecraft.util;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public class ByIdMap {
	public static <T> IntFunction<T> continuous(ToIntFunction<T> keyExtractor, T[] values, OutOfBoundsStrategy strategy) {
		for (int i = 0; i < values.length; i++) {
			if (keyExtractor.applyAsInt(values[i]) != i) throw new IllegalArgumentException("Ids are not continuous at " + i);
		}
		return id -> id >= 0 && id < values.length ? values[id] : values[0];
	}

	public enum OutOfBoundsStrategy {
		ZERO
	}
}
