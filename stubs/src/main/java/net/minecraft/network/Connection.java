// Stand-in for the game's Connection between a client and the server: payloads sent over it are really
// encoded with their registered stream codec, decoded on the other side and handed to that side's handler.
package net.minecraft.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public class Connection {
	public static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> CLIENTBOUND_CODECS = new HashMap<>();
	public static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> SERVERBOUND_CODECS = new HashMap<>();
	/** Client handlers get the client's copy of the receiving player, when the client's level holds it. */
	public static final Map<Identifier, BiConsumer<CustomPacketPayload, @Nullable Player>> CLIENT_HANDLERS = new HashMap<>();
	public static final Map<Identifier, BiConsumer<CustomPacketPayload, ServerPlayer>> SERVER_HANDLERS = new HashMap<>();

	private final boolean memory;
	private final @Nullable Set<Identifier> channels;
	public @Nullable ServerPlayer player;
	public RegistryAccess.@Nullable Frozen clientRegistries;

	/** @param channels the payload ids the client can receive; null for every registered one */
	public Connection(boolean memory, @Nullable Set<Identifier> channels) {
		this.memory = memory;
		this.channels = channels;
	}

	/** The integrated server's connection to its own client. */
	public static Connection memory() {
		return new Connection(true, null);
	}

	public boolean isMemoryConnection() {
		return this.memory;
	}

	public boolean hasChannel(Identifier id) {
		return this.channels == null ? CLIENTBOUND_CODECS.containsKey(id) : this.channels.contains(id);
	}

	/** Sends a payload from the server to this connection's client. */
	public void send(CustomPacketPayload payload, RegistryAccess serverRegistries) {
		CustomPacketPayload received = transfer(CLIENTBOUND_CODECS, payload, serverRegistries, this.clientRegistries);
		BiConsumer<CustomPacketPayload, Player> handler = CLIENT_HANDLERS.get(payload.type().id());
		if (handler == null) throw new IllegalStateException("No client handler for payload " + payload.type().id());
		Entity receiver = this.player == null || Minecraft.getInstance().level == null ? null : Minecraft.getInstance().level.getEntity(this.player.getId());
		handler.accept(received, receiver instanceof Player clientPlayer ? clientPlayer : null);
	}

	/** Sends a payload from this connection's client to the server. */
	public void sendToServer(CustomPacketPayload payload) {
		CustomPacketPayload received = transfer(SERVERBOUND_CODECS, payload, this.clientRegistries, this.player.registryAccess());
		BiConsumer<CustomPacketPayload, ServerPlayer> handler = SERVER_HANDLERS.get(payload.type().id());
		if (handler == null) throw new IllegalStateException("No server handler for payload " + payload.type().id());
		handler.accept(received, this.player);
	}

	@SuppressWarnings("unchecked")
	private static CustomPacketPayload transfer(Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs, CustomPacketPayload payload, RegistryAccess from, RegistryAccess to) {
		StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type().id());
		if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + payload.type().id());
		RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Unpooled.buffer(), from);
		codec.encode(out, payload);
		return codec.decode(new RegistryFriendlyByteBuf(out, to));
	}
}
