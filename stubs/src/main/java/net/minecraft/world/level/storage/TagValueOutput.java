// Stand-in for the game's TagValueOutput: save data written into a tag through the codecs.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.NbtOps;

import org.jspecify.annotations.Nullable;

public class TagValueOutput implements ValueOutput {
	private final Map<String, Object> tag = new LinkedHashMap<>();

	@Override
	public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
		if (value != null) {
			this.tag.put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow(message -> new IllegalStateException("Failed to save " + key + ": " + message)));
		}
	}

	public Map<String, Object> buildResult() {
		return this.tag;
	}
}
