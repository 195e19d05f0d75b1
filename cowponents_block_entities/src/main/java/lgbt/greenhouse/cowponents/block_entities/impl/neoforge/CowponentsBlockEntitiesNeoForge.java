/*
 * Wires block-entity component syncing into NeoForge's event bus. Whenever a chunk is sent to a
 * player, the handler walks every block entity in that chunk and hands each one to the sync call
 * for that player, so a player receiving the chunk also gets current component values. The sync
 * payload is registered for the play phase, server to client only, under network version 1.0.0;
 * the client attaches its handler in its own subscriber.
 */
package lgbt.greenhouse.cowponents.block_entities.impl.neoforge;

import lgbt.greenhouse.cowponents.block_entities.impl.component.BlockEntityComponentInternals;
import lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound.SyncBlockEntityComponentPacketClientbound;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod("cowponents_block_entities")
@EventBusSubscriber(modid = "cowponents_block_entities")
public class CowponentsBlockEntitiesNeoForge {
    @SubscribeEvent
    public static void onChunkSent(ChunkWatchEvent.Sent event) {
        // The player now holds the chunk's block entities, so it gets their components too.
        for (BlockEntity blockEntity : event.getChunk().getBlockEntities().values()) {
            BlockEntityComponentInternals.syncComponentsToPlayer(blockEntity, event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
        event.registrar("1.0.0")
                .playToClient(SyncBlockEntityComponentPacketClientbound.TYPE, SyncBlockEntityComponentPacketClientbound.STREAM_CODEC);
    }
}
