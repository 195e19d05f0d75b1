/*
 * Client-only entry point that registers the handler for the sync packet. Each received payload
 * goes to syncEntityComponentPatch.
 */
package lgbt.greenhouse.cowponents.entities.impl.neoforge.client;

import lgbt.greenhouse.cowponents.entities.impl.client.network.CowponentsEntitiesClientNetworkHandlers;
import lgbt.greenhouse.cowponents.entities.impl.network.clientbound.SyncEntityComponentPacketClientbound;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

@Mod(value = "cowponents_entities", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "cowponents_entities", value = Dist.CLIENT)
public class CowponentsEntitiesClientNeoForge {

	public CowponentsEntitiesClientNeoForge(IEventBus eventBus) {
	}

	@SubscribeEvent
	public static void registerClientPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
		// The handler ignores the context argument and passes only the payload on.
		event.register(SyncEntityComponentPacketClientbound.TYPE, (payload, context) -> CowponentsEntitiesClientNetworkHandlers.syncEntityComponentPatch(payload));
	}
}
