// Stand-in for the game's TagValueInput: save data read back from a tag through the codecs.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.nbt.NbtOps;

public record TagValueInput(Map<String, Object> tag) implements ValueInput {
	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		if (!this.tag.containsKey(key)) return Optional.empty();
		DataResult<T> result = codec.parse(NbtOps.INSTANCE, this.tag.get(key));
		result.error().ifPresent(error -> System.err.println("Failed to read " + key + ": " + error.message()));
		return result.result();
	}
}
