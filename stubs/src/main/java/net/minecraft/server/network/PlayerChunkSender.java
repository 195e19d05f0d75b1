// Stand-in for the game's PlayerChunkSender: a chunk sent to a player, whose client then holds copies of its block entities.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;

public class PlayerChunkSender {
	public static void sendChunk(ServerPlayer player, ServerLevel level, LevelChunk chunk) {
		level.watchChunk(chunk.getPos(), player);
		ClientLevel clientLevel = level.mirroringClientLevel();
		if (clientLevel != null && player.connection.isMemoryConnection()) {
			for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
				clientLevel.setBlockEntity(blockEntity.getType().create(blockEntity.getBlockPos(), blockEntity.getBlockState()));
			}
		}
		NeoForge.EVENT_BUS.post(new ChunkWatchEvent.Sent(player, chunk));
	}
}
