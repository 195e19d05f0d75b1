// Stand-in for the game's LevelChunk: the block entities of one chunk, and whether it needs saving.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
	private final ChunkPos pos;
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private boolean unsaved;

	public LevelChunk(ChunkPos pos) {
		this.pos = pos;
	}

	public ChunkPos getPos() {
		return this.pos;
	}

	public Map<BlockPos, BlockEntity> getBlockEntities() {
		return this.blockEntities;
	}

	public void markUnsaved() {
		this.unsaved = true;
	}

	public boolean isUnsaved() {
		return this.unsaved;
	}
}
