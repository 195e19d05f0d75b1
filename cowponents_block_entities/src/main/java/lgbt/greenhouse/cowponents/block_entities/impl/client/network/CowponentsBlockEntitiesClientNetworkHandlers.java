package lgbt.greenhouse.cowponents.block_entities.impl.client.network;

import lgbt.greenhouse.cowponents.block_entities.api.v1.extension.CowponentsBlockEntityComponentHolder;
import lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound.SyncBlockEntityComponentPacketClientbound;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CowponentsBlockEntitiesClientNetworkHandlers {
    /**
     * Applies the changes to the client's block entity at the packet's position, as one patch; an unpatched
     * component goes back to the prototype's default.
     */
    public static void syncBlockEntityComponentPatch(final SyncBlockEntityComponentPacketClientbound packet) {
        final Minecraft client = Minecraft.getInstance();

        // The work runs on the client thread, where the level may be read and changed.
        client.execute(() -> {
            assert client.level != null;

            BlockEntity blockEntity = client.level.getBlockEntity(packet.pos());

            // The chunk may not have been received, or the block entity may be gone; the sync is dropped.
            if (blockEntity == null) {
                return;
            }

            CowponentsBlockEntityComponentHolder holder = (CowponentsBlockEntityComponentHolder) blockEntity;
            // The whole packet becomes one patch, so a failed validation rolls it all back and the
            // client never keeps part of a sync.
            holder.cowponents$applyComponentsAndValidate(NetworkableComponentChange.toPatch(packet.changes(), holder.cowponents$getPrototype()));
        });
    }
}
