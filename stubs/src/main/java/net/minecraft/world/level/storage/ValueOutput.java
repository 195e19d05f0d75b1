// Stand-in for the game's ValueOutput: where an entity or block entity writes its save data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

public interface ValueOutput {
	/** Writes the value under the key, or nothing for null. */
	<T> void storeNullable(String key, Codec<T> codec, @Nullable T value);
}
