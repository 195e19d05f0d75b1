package lgbt.greenhouse.cowponents.entities.impl.client.network;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;
import lgbt.greenhouse.cowponents.entities.impl.network.clientbound.SyncEntityComponentPacketClientbound;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.entity.Entity;

public class CowponentsEntitiesClientNetworkHandlers {
    public static void syncEntityComponentPatch(final SyncEntityComponentPacketClientbound packet) {
        final Minecraft client = Minecraft.getInstance();

        // Packet handling may run off the main thread; world access is deferred to the client
        // thread.
        client.execute(() -> {
            assert client.level != null;

            Entity entity = client.level.getEntity(packet.entityId());

            // The entity may already be unloaded or outside tracking range; the sync is dropped.
            if (entity == null) {
                return;
            }

            DataComponentMap prototype = CowponentsEntityHelper.getPrototype(entity);
            DataComponentPatch.Builder patch = DataComponentPatch.builder();

            for (final NetworkableComponentChange<?> change : packet.changes()) {
                switch (change.kind()) {
                    case ADDED -> patch.set(ComponentCastUtils.castComponentType(change.type()), change.value());
                    case REMOVED -> patch.remove(change.type());
                    // Resets the component to the prototype default, or removes it when the type
                    // has no default.
                    case UNPATCHED -> {
                        Object defaultValue = prototype.get(change.type());
                        if (defaultValue == null) {
                            patch.remove(change.type());
                            continue;
                        }

                        patch.set(ComponentCastUtils.castComponentType(change.type()), defaultValue);
                    }
                }
            }

            // All changes are applied as one patch, so validation sees the final state rather than
            // partial steps.
            CowponentsEntityHelper.applyComponentsAndValidate(entity, patch.build());
        });
    }
}
