// Stand-in for the game's ByteBufCodecs: the common stream codecs.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> new FriendlyByteBuf(buf).writeVarInt(value), buf -> new FriendlyByteBuf(buf).readVarInt());
	/**
	 * No maximum length here, while the game's STRING_UTF8 rejects strings longer than its limit.
	 */
	StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, value) -> new FriendlyByteBuf(buf).writeUtf(value), buf -> new FriendlyByteBuf(buf).readUtf());

	static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
		return VAR_INT.map(byId::apply, toId::applyAsInt);
	}

	/** An entry of the buffer's registry, written as its network id. */
	static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
		return StreamCodec.of(
			(buf, value) -> VAR_INT.encode(buf, registryOf(buf, key).getId(value)),
			buf -> registryOf(buf, key).byIdOrThrow(VAR_INT.decode(buf))
		);
	}

	private static <T> Registry<T> registryOf(RegistryFriendlyByteBuf buf, ResourceKey<? extends Registry<T>> key) {
		return buf.registryAccess().<T>lookup(key).orElseThrow(() -> new IllegalStateException("Unknown registry " + key.identifier()));
	}

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> StreamCodec.of((buf, list) -> {
			VAR_INT.encode(buf, list.size());
			list.forEach(value -> codec.encode(buf, value));
		}, buf -> {
			int size = VAR_INT.decode(buf);
			List<V> list = new ArrayList<>(size);
			for (int i = 0; i < size; i++) list.add(codec.decode(buf));
			return list;
		});
	}
}
