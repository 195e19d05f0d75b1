/*
 * Registers the client receiver for the entity component sync packet and passes each payload to
 * the client network handler.
 */
package lgbt.greenhouse.cowponents.entities.impl.fabric.client;

import lgbt.greenhouse.cowponents.entities.impl.client.network.CowponentsEntitiesClientNetworkHandlers;
import lgbt.greenhouse.cowponents.entities.impl.network.clientbound.SyncEntityComponentPacketClientbound;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class CowponentsEntitiesClientFabric implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		registerPayloads();
	}

	public static void registerPayloads() {
		// A global receiver stays registered across connections; the context argument is not used.
		ClientPlayNetworking.registerGlobalReceiver(SyncEntityComponentPacketClientbound.TYPE, (payload, context) ->
				CowponentsEntitiesClientNetworkHandlers.syncEntityComponentPatch(payload)
		);
	}
}
