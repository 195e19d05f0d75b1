/*
 * Validates entity components and sends their differences from the type prototype to clients.
 * Validation runs the generic component checks first and consults the validation event only when
 * those pass. There are three sync paths. A full sync goes to tracking players, another full sync
 * goes to a single player, and an incremental sync diffs a patch against the hashed patch map sent
 * last time and returns the map to keep. Every send path returns without sending on the client
 * side or when there is nothing to send.
 */
package lgbt.greenhouse.cowponents.entities.impl.component;

import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;
import lgbt.greenhouse.cowponents.entities.api.v1.event.EntityComponentValidationEvents;
import lgbt.greenhouse.cowponents.entities.impl.CowponentsEntities;
import lgbt.greenhouse.cowponents.entities.impl.network.clientbound.SyncEntityComponentPacketClientbound;
import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;
import lgbt.greenhouse.cowponents.impl.util.ComponentValidationUtils;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;

@SuppressWarnings("UnstableApiUsage")
public class EntityComponentInternals {
    public static final Logger LOG = CowponentsEntities.getLogger("Entity Components");

    /**
     * Yields the entity wrapped in a DataResult, or the error from the first failing stage; the
     * event is skipped once generic validation has failed.
     */
    public static DataResult<Entity> validateEntity(final Entity entity) {
        final DataComponentMap components = CowponentsEntityHelper.getComponents(entity);
        final DataResult<Unit> globalValidation = ComponentValidationUtils.validateGeneric(components);
        if (globalValidation.isError()) {
            return globalValidation.map(unit -> entity);
        }
        return EntityComponentValidationEvents.VALIDATE.invoker().validate(components).map(unit -> entity);
    }

    /**
     * Sends the entity's whole difference from its prototype, not only recent edits, through the
     * platform's tracking send.
     */
    public static void syncComponents(final Entity entity) {
        if (entity.level().isClientSide()) {
            return;
        }

        List<NetworkableComponentChange<?>> changes = getAllComponentChanges(entity);
        if (changes.isEmpty()) {
            return;
        }

        Cowponents.getPlatformHelper().sendClientboundTracking(entity, new SyncEntityComponentPacketClientbound(
                entity.getId(),
                changes
        ));
    }

    /**
     * Callers must keep the returned map and pass it back as oldPatchMap on the next call. Every
     * skip returns the old map unchanged, so the baseline always reflects what clients last
     * received.
     */
    public static HashedPatchMap syncComponentChanges(
            final Entity entity,
            final DataComponentPatch patch,
            final HashedPatchMap oldPatchMap,
            final HashedPatchMap.HashGenerator hashGenerator
    ) {
        // A patch whose hashes already match the old map produces no packet and no new baseline.
        if (entity.level().isClientSide()
                || oldPatchMap.matches(patch, hashGenerator)
        ) {
            return oldPatchMap;
        }

        // Only entries that differ from the hashed baseline become changes.
        List<NetworkableComponentChange<?>> changeList = NetworkableComponentChange.createChangeList(patch, oldPatchMap, hashGenerator);

        // With no differences the old map is kept, so the baseline does not move.
        if (changeList.isEmpty()) {
            return oldPatchMap;
        }

        SyncEntityComponentPacketClientbound packet = new SyncEntityComponentPacketClientbound(
                entity.getId(),
                changeList
        );

        Cowponents.getPlatformHelper().sendClientboundTracking(entity, packet);

        // The new baseline is hashed from the full patch, so the next call diffs against exactly
        // what was just sent.
        return HashedPatchMap.create(patch, hashGenerator);
    }

    /**
     * Performs the same full diff as syncComponents, but sends it to the given player only.
     */
    public static void syncComponentsToPlayer(final Entity entity, final ServerPlayer player) {
        if (entity.level().isClientSide()) {
            return;
        }

        List<NetworkableComponentChange<?>> changes = getAllComponentChanges(entity);
        if (changes.isEmpty()) {
            return;
        }

        Cowponents.getPlatformHelper().sendClientbound(player, new SyncEntityComponentPacketClientbound(
                entity.getId(), changes
        ));
    }

    /**
     * Converts the entity's prototype diff into change entries. Example: a patch holding one set
     * value and one removed type yields one Added carrying the value and one Removed carrying only
     * the type.
     */
    private static List<NetworkableComponentChange<?>> getAllComponentChanges(final Entity entity) {
        // The patch holds only what differs from the prototype, so an entity that matches its type
        // produces an empty list and nothing is sent.
        DataComponentPatch patch = CowponentsEntityHelper.getComponentsPatch(entity);
        List<NetworkableComponentChange<?>> patched = new ArrayList<>();

        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
            DataComponentType<?> type = entry.getKey();

            if (entry.getValue().isPresent()) {
                patched.add(new NetworkableComponentChange.Added(ComponentCastUtils.castComponentType(type), entry.getValue().get()));
            } else {
                patched.add(new NetworkableComponentChange.Removed(ComponentCastUtils.castComponentType(type)));
            }
        }
        return patched;
    }
}
