// Stand-in for NeoForge's PacketDistributor: sends payloads from the server to players.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public final class PacketDistributor {
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		player.connection.send(payload, player.server.registryAccess());
	}

	/** Every other player in the entity's level, and the entity when it is a player. */
	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
		if (entity.level() instanceof ServerLevel level) {
			// Unlike NeoForge, which sends only to players tracking the entity.
			for (ServerPlayer player : level.players()) {
				if (player != entity) sendToPlayer(player, payload);
			}
		}
		if (entity instanceof ServerPlayer self) sendToPlayer(self, payload);
	}

	public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos pos, CustomPacketPayload payload) {
		level.getPlayersWatching(pos).forEach(player -> sendToPlayer(player, payload));
	}
}
