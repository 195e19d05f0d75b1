/*
 * Registers, for the client distribution only, the handler for the block-entity component sync
 * payload; each received payload goes straight to the shared client network handler, and the
 * handling context is not used.
 */
package lgbt.greenhouse.cowponents.block_entities.impl.neoforge.client;

import lgbt.greenhouse.cowponents.block_entities.impl.client.network.CowponentsBlockEntitiesClientNetworkHandlers;
import lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound.SyncBlockEntityComponentPacketClientbound;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

/**
 * Restricting this subscriber to Dist.CLIENT keeps client-only classes from being referenced on a
 * dedicated server.
 */
@EventBusSubscriber(modid = "cowponents_block_entities", value = Dist.CLIENT)
public class CowponentsBlockEntitiesClientNeoForge {
    @SubscribeEvent
    public static void registerClientPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        event.register(SyncBlockEntityComponentPacketClientbound.TYPE, (payload, context) -> CowponentsBlockEntitiesClientNetworkHandlers.syncBlockEntityComponentPatch(payload));
    }
}
