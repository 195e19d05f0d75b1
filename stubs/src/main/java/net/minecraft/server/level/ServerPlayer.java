// Stand-in for the game's ServerPlayer: a connection, a container synchronizer hashing components, and level changes.
package net.minecraft.server.level;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.HashOps;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public Connection connection;
	/** Sends this player's open container, and hashes item components to tell what the client already has. */
	public final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
		private final LoadingCache<TypedDataComponent<?>, Integer> cache = CacheBuilder.newBuilder().maximumSize(256).build(new CacheLoader<>() {
			@Override
			public Integer load(TypedDataComponent<?> component) {
				return component.encodeValue(ServerPlayer.this.registryAccess().createSerializationContext(HashOps.CRC32C_INSTANCE))
					.getOrThrow(message -> new IllegalArgumentException("Failed to hash " + component + ": " + message))
					.asInt();
			}
		});

		@Override
		public int hashComponent(TypedDataComponent<?> component) {
			return this.cache.getUnchecked(component);
		}
	};

	public ServerPlayer(MinecraftServer server, ServerLevel level) {
		super(EntityType.PLAYER, level);
		this.server = server;
	}

	/** Moves this player to another level; its client's level changes with it. */
	public void teleportTo(ServerLevel destination) {
		ServerLevel origin = (ServerLevel) this.level();
		origin.removeEntity(this);
		if (this.connection.isMemoryConnection()) Minecraft.getInstance().changeLevel(destination.dimension());
		destination.addFreshEntity(this);
		ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, origin, destination);
	}

	public interface ContainerSynchronizer {
		int hashComponent(TypedDataComponent<?> component);
	}
}
