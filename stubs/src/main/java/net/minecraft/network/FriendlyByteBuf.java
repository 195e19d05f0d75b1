// Stand-in for the game's FriendlyByteBuf: a netty buffer with the game's var-int and string encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

public class FriendlyByteBuf extends WrappedByteBuf {
	public FriendlyByteBuf(ByteBuf source) {
		super(source);
	}

	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			this.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		this.writeByte(value);
		return this;
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = this.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
		throw new IllegalStateException("VarInt too big");
	}

	/**
	 * No length limit here; the game's writeUtf and readUtf throw on strings past their maximum.
	 */
	public FriendlyByteBuf writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		this.writeVarInt(bytes.length);
		this.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		byte[] bytes = new byte[this.readVarInt()];
		this.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
