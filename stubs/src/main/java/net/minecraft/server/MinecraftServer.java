// Stand-in for the integrated server: its registries and levels, start and stop, players joining and respawning.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
	private final Registry<DimensionType> dimensionTypes = new Registry<>(Registries.DIMENSION_TYPE);
	private final RegistryAccess.Frozen registryAccess;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final List<ServerPlayer> players = new ArrayList<>();

	public MinecraftServer() {
		Registry.register(this.dimensionTypes, Identifier.withDefaultNamespace("overworld"), new DimensionType(384));
		Registry.register(this.dimensionTypes, Identifier.withDefaultNamespace("the_nether"), new DimensionType(256));
		this.registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE, this.dimensionTypes));
		// Only the overworld and the nether exist here; the game's server also creates the End.
		this.levels.put(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD, this.registryAccess));
		this.levels.put(Level.NETHER, new ServerLevel(Level.NETHER, this.registryAccess));
	}

	/** Loads the prototypes of registry entries from the component initializers, then tells the mods. */
	public void start() {
		DataComponentInitializers.runInitializers(this.registryAccess).forEach((key, builder) -> {
			this.registryAccess.lookup(key.registryKey()).flatMap(registry -> registry.get(cast(key))).ifPresent(holder -> holder.bindComponents(builder.build()));
		});
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
	}

	public void stop() {
		Minecraft.getInstance().disconnect();
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
	}

	@SuppressWarnings("unchecked")
	private static <T> ResourceKey<T> cast(ResourceKey<?> key) {
		return (ResourceKey<T>) key;
	}

	public RegistryAccess.Frozen registryAccess() {
		return this.registryAccess;
	}

	/** What a client receives: the built-in registries, and its own copy of those the server loaded. */
	public RegistryAccess.Frozen clientRegistries() {
		Registry<DimensionType> copy = new Registry<>(Registries.DIMENSION_TYPE);
		this.dimensionTypes.forEach(type -> Registry.register(copy, this.dimensionTypes.getKey(type), type));
		return new RegistryAccess.ImmutableRegistryAccess(List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE, copy));
	}

	public ServerLevel overworld() {
		return this.levels.get(Level.OVERWORLD);
	}

	public ServerLevel getLevel(ResourceKey<Level> key) {
		return this.levels.get(key);
	}

	public List<ServerPlayer> getPlayers() {
		return this.players;
	}

	/** A client connects: configuration, then its player joins the overworld. */
	public ServerPlayer join(Connection connection) {
		connection.clientRegistries = this.clientRegistries();
		new ServerConfigurationPacketListenerImpl(this, connection).startConfiguration();
		ServerPlayer player = new ServerPlayer(this, this.overworld());
		player.connection = connection;
		connection.player = player;
		if (connection.isMemoryConnection()) {
			Minecraft.getInstance().joinServer(connection, this.overworld().dimension());
		}
		this.players.add(player);
		this.overworld().addFreshEntity(player);
		ServerPlayerEvents.JOIN.invoker().onJoin(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	/** Replaces a player with a new one, after a death or not, as the game does on respawn. */
	public ServerPlayer respawn(ServerPlayer old, boolean alive) {
		// The new player stays in the old player's level here, whereas the game respawns it at its
		// respawn point, which can be in another dimension.
		ServerLevel level = (ServerLevel) old.level();
		ServerPlayer player = new ServerPlayer(this, level);
		player.setId(old.getId());
		player.connection = old.connection;
		old.connection.player = player;
		this.players.set(this.players.indexOf(old), player);
		level.removeEntity(old);
		level.addFreshEntity(player);
		ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, alive);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !alive));
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
		return player;
	}
}
