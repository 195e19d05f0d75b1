// Stand-in for the game's ValueInput: where an entity or block entity reads its save data.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
	/** The value under the key, or empty when it is missing or cannot be read. */
	<T> Optional<T> read(String key, Codec<T> codec);
}
