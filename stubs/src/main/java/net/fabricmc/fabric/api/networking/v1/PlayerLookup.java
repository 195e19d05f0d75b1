// Stand-in for Fabric API's PlayerLookup: the players an entity's or a chunk's updates go to.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public final class PlayerLookup {
	/** The players tracking the entity: every other player in its level. */
	public static Collection<ServerPlayer> tracking(Entity entity) {
		Collection<ServerPlayer> players = new ArrayList<>();
		if (entity.level() instanceof ServerLevel level) {
			// Fabric API gives only the players in tracking range; this ignores distance.
			level.players().stream().filter(player -> player != entity).forEach(players::add);
		}
		return players;
	}

	public static Collection<ServerPlayer> tracking(ServerLevel level, ChunkPos pos) {
		return new ArrayList<>(level.getPlayersWatching(pos));
	}
}
