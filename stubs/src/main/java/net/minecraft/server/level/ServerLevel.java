// Stand-in for the game's ServerLevel: adding an entity makes the client's copy and starts its tracking by
// the level's players, and a joining player is sent the level's chunks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.PlayerChunkSender;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Map<ChunkPos, Set<ServerPlayer>> chunkWatchers = new HashMap<>();

	public ServerLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
		super(dimension, registryAccess, false);
	}

	public List<ServerPlayer> players() {
		return this.players;
	}

	public void addFreshEntity(Entity entity) {
		entity.setLevel(this);
		this.entities.put(entity.getId(), entity);
		this.showOnClient(entity);
		List<ServerPlayer> watchers = new ArrayList<>(this.players);
		if (entity instanceof ServerPlayer player) {
			this.players.add(player);
			for (Entity other : new ArrayList<>(this.entities.values())) {
				if (other == player) continue;
				if (player.connection.isMemoryConnection()) this.showOnClient(other);
				startTracking(other, player);
			}
			// A joining player is sent every chunk the level holds, not only those within its view
			// distance as in the game.
			for (LevelChunk chunk : new ArrayList<>(this.chunks.values())) {
				PlayerChunkSender.sendChunk(player, this, chunk);
			}
		}
		// Every player in the level starts tracking the entity at once, with no range check,
		// unlike the game, which tracks by distance.
		for (ServerPlayer watcher : watchers) {
			startTracking(entity, watcher);
		}
	}

	/** Makes the local client's copy of an entity, when the client shows this level and has none yet. */
	private void showOnClient(Entity entity) {
		ClientLevel clientLevel = this.mirroringClientLevel();
		if (clientLevel != null && clientLevel.getEntity(entity.getId()) == null) {
			Entity copy = entity.getType().create(clientLevel);
			copy.setId(entity.getId());
			clientLevel.addEntity(copy);
			if (entity instanceof ServerPlayer player && player.connection.isMemoryConnection()) Minecraft.getInstance().player = (Player) copy;
		}
	}

	private static void startTracking(Entity entity, ServerPlayer player) {
		EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
	}

	/**
	 * No stop-tracking or chunk unwatch events fire here, unlike the game when an entity leaves a
	 * level.
	 */
	public void removeEntity(Entity entity) {
		this.entities.remove(entity.getId());
		this.players.remove(entity);
		this.chunkWatchers.values().forEach(watchers -> watchers.remove(entity));
		ClientLevel clientLevel = this.mirroringClientLevel();
		if (clientLevel != null) clientLevel.removeEntity(entity.getId());
	}

	/** The local client's level when it shows this level. */
	public ClientLevel mirroringClientLevel() {
		ClientLevel clientLevel = Minecraft.getInstance().level;
		return clientLevel != null && clientLevel.dimension().equals(this.dimension()) ? clientLevel : null;
	}

	public void watchChunk(ChunkPos pos, ServerPlayer player) {
		this.chunkWatchers.computeIfAbsent(pos, p -> new LinkedHashSet<>()).add(player);
	}

	/** The players who were sent this chunk. */
	public Set<ServerPlayer> getPlayersWatching(ChunkPos pos) {
		return this.chunkWatchers.getOrDefault(pos, Set.of());
	}
}
