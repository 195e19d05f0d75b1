// Stand-in for the game's TypedDataComponent: a component type with its value.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public record TypedDataComponent<T>(DataComponentType<T> type, T value) {
	public <V> DataResult<V> encodeValue(DynamicOps<V> ops) {
		Codec<T> codec = this.type.codec();
		if (codec == null) return DataResult.error(() -> "Component of type " + this.type + " is not encodable");
		return codec.encodeStart(ops, this.value);
	}

	@Override
	public String toString() {
		return this.type + "=>" + this.value;
	}
}
