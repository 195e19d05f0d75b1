// Stand-in for Fabric API's ClientPlayNetworking: the client's payload handlers, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public final class ClientPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		Connection.CLIENT_HANDLERS.put(type.id(), (payload, player) -> handler.receive((T) payload, new Context(player)));
	}

	public static void send(CustomPacketPayload payload) {
		Minecraft.getInstance().getConnection().getConnection().sendToServer(payload);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	/** The client's copy of the player that the payload was sent to. */
	public record Context(@Nullable Player player) {
	}
}
