// Stand-in for the game's DataComponentType: a component's persistent codec and network stream codec.
package net.minecraft.core.component;

import java.util.Objects;

import com.mojang.serialization.Codec;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntitiesDataComponentType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/** Extends the interface that cowponents_entities injects, as the loaders' dev tools compile the game. */
public interface DataComponentType<T> extends CowponentsEntitiesDataComponentType {
	static <T> Builder<T> builder() {
		return new Builder<>();
	}

	@Nullable Codec<T> codec();

	StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

	/** A transient component has no persistent codec: it is neither saved nor hashed by the game. */
	default boolean isTransient() {
		return this.codec() == null;
	}

	class Builder<T> {
		private @Nullable Codec<T> codec;
		private @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

		public Builder<T> persistent(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
			this.streamCodec = streamCodec;
			return this;
		}

		public DataComponentType<T> build() {
			// Without a stream codec this stub throws, whereas the game builds one from the
			// persistent codec.
			return new SimpleType<>(this.codec, Objects.requireNonNull(this.streamCodec, "Missing stream codec for component"));
		}

		static class SimpleType<T> implements DataComponentType<T> {
			private final @Nullable Codec<T> codec;
			private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

			SimpleType(@Nullable Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
				this.codec = codec;
				this.streamCodec = streamCodec;
			}

			@Override
			public @Nullable Codec<T> codec() {
				return this.codec;
			}

			@Override
			public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
				return this.streamCodec;
			}

			@Override
			public String toString() {
				return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this));
			}
		}
	}
}
