/*
 * Handles the clientbound entity component sync packet by turning its change list into a patch and
 * applying it to the matching client entity.
 */
package lgbt.greenhouse.cowponents.entities.impl.client.network;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;
import lgbt.greenhouse.cowponents.entities.impl.network.clientbound.SyncEntityComponentPacketClientbound;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.entity.Entity;

public class CowponentsEntitiesClientNetworkHandlers {
    public static void syncEntityComponentPatch(final SyncEntityComponentPacketClientbound packet) {
        final Minecraft client = Minecraft.getInstance();

        // The work is queued through the client's execute, so the level and entity are read on the
        // client thread, not on the calling thread.
        client.execute(() -> {
            assert client.level != null;

            Entity entity = client.level.getEntity(packet.entityId());

            // A packet naming an entity the client does not currently know is dropped silently.
            if (entity == null) {
                return;
            }

            DataComponentMap prototype = CowponentsEntityHelper.getPrototype(entity);

            // Changes are resolved against this entity type's prototype map into a patch, which is
            // then applied with validation.
            CowponentsEntityHelper.applyComponentsAndValidate(entity, NetworkableComponentChange.toPatch(packet.changes(), prototype));
        });
    }
}
