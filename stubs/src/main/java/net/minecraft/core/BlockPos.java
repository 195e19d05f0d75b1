// Stand-in for the game's BlockPos: a block's position.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
	/**
	 * Three ints here; the game packs one long.
	 */
	public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
		(buf, pos) -> buf.writeInt(pos.x).writeInt(pos.y).writeInt(pos.z),
		buf -> new BlockPos(buf.readInt(), buf.readInt(), buf.readInt())
	);
}
