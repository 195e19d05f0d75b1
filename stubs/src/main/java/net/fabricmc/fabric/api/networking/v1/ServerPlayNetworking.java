// Stand-in for Fabric API's ServerPlayNetworking: sends payloads to players and receives theirs.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		player.connection.send(payload, player.server.registryAccess());
	}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		// A second handler for an id replaces the first here; Fabric API keeps the first and
		// returns false.
		Connection.SERVER_HANDLERS.put(type.id(), (payload, player) -> handler.receive((T) payload, new Context(player)));
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(ServerPlayer player) {
	}
}
