/*
 * Fabric client entrypoint that registers a receiver for the block entity component sync payload.
 */
package lgbt.greenhouse.cowponents.block_entities.impl.fabric.client;

import lgbt.greenhouse.cowponents.block_entities.impl.client.network.CowponentsBlockEntitiesClientNetworkHandlers;
import lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound.SyncBlockEntityComponentPacketClientbound;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class CowponentsBlockEntitiesClientFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The handler schedules its own work with Minecraft.execute, so the receiver only forwards
        // the payload and leaves the context unused.
        ClientPlayNetworking.registerGlobalReceiver(SyncBlockEntityComponentPacketClientbound.TYPE, (payload, context) ->
                CowponentsBlockEntitiesClientNetworkHandlers.syncBlockEntityComponentPatch(payload)
        );
    }
}
