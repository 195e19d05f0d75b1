package lgbt.greenhouse.cowponents.block_entities.impl.fabric;

import lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound.SyncBlockEntityComponentPacketClientbound;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/**
 * The Fabric main entrypoint; chunks sent to players are hooked by a mixin, as Fabric API has no event for it.
 */
public class CowponentsBlockEntitiesFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // ModInitializer runs on both sides, so the payload type is known wherever it is sent or
        // received. The client receiver is registered separately.
        PayloadTypeRegistry.clientboundPlay().register(SyncBlockEntityComponentPacketClientbound.TYPE, SyncBlockEntityComponentPacketClientbound.STREAM_CODEC);
    }
}
