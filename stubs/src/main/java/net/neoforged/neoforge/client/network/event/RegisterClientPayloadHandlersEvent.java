// Stand-in for NeoForge's RegisterClientPayloadHandlersEvent: the client's payload handlers.
package net.neoforged.neoforge.client.network.event;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class RegisterClientPayloadHandlersEvent extends Event implements IModBusEvent {
	@SuppressWarnings("unchecked")
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
		Connection.CLIENT_HANDLERS.put(type.id(), (payload, player) -> handler.handle((T) payload, new IPayloadContext(player)));
	}
}
