// Stand-in for the game's ChunkPos: a 16 by 16 column of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
	public static ChunkPos containing(BlockPos pos) {
		return new ChunkPos(pos.x() >> 4, pos.z() >> 4);
	}
}
