package lgbt.greenhouse.cowponents.block_entities.impl.client.network;

import lgbt.greenhouse.cowponents.block_entities.api.v1.extension.CowponentsBlockEntityComponentHolder;
import lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound.SyncBlockEntityComponentPacketClientbound;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CowponentsBlockEntitiesClientNetworkHandlers {
    /**
     * Applies the changes to the client's block entity at the packet's position, as one patch; an unpatched
     * component goes back to the prototype's default.
     */
    public static void syncBlockEntityComponentPatch(final SyncBlockEntityComponentPacketClientbound packet) {
        final Minecraft client = Minecraft.getInstance();

        client.execute(() -> {
            assert client.level != null;

            BlockEntity blockEntity = client.level.getBlockEntity(packet.pos());

            // The chunk may not have been received, or the block entity may be gone; the sync is dropped.
            if (blockEntity == null) {
                return;
            }

            CowponentsBlockEntityComponentHolder holder = (CowponentsBlockEntityComponentHolder) blockEntity;
            DataComponentMap prototype = holder.cowponents$getPrototype();
            DataComponentPatch.Builder patch = DataComponentPatch.builder();

            for (final NetworkableComponentChange<?> change : packet.changes()) {
                switch (change.kind()) {
                    case ADDED -> patch.set(ComponentCastUtils.castComponentType(change.type()), change.value());
                    case REMOVED -> patch.remove(change.type());
                    case UNPATCHED -> {
                        Object defaultValue = prototype.get(change.type());
                        if (defaultValue == null) {
                            patch.remove(change.type());
                        } else {
                            patch.set(ComponentCastUtils.castComponentType(change.type()), defaultValue);
                        }
                    }
                }
            }

            holder.cowponents$applyComponentsAndValidate(patch.build());
        });
    }
}
