/*
 * Checks block entity component maps and sends component patch changes from the server to clients.
 * validateBlockEntity runs the generic checks first and then the validation event. syncComponents
 * sends the whole patch to tracking players, and syncComponentsToPlayer sends it to one player.
 * syncComponentChanges sends only what differs from a previous hashed snapshot and returns the
 * snapshot the caller should keep. Each sync path builds one
 * SyncBlockEntityComponentPacketClientbound from a list of NetworkableComponentChange entries,
 * keyed by the block position.
 */
package lgbt.greenhouse.cowponents.block_entities.impl.component;

import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lgbt.greenhouse.cowponents.block_entities.api.v1.CowponentsBlockEntityHelper;
import lgbt.greenhouse.cowponents.block_entities.api.v1.event.BlockEntityComponentValidationEvents;
import lgbt.greenhouse.cowponents.block_entities.impl.CowponentsBlockEntities;
import lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound.SyncBlockEntityComponentPacketClientbound;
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
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;

public class BlockEntityComponentInternals {
    public static final Logger LOG = CowponentsBlockEntities.getLogger("Block Entity Components");

    public static DataResult<BlockEntity> validateBlockEntity(BlockEntity blockEntity) {
        DataComponentMap components = CowponentsBlockEntityHelper.getComponents(blockEntity);

        // Validate generic restrictions first
        DataResult<Unit> globalValidation = ComponentValidationUtils.validateGeneric(components);
        // Returning early keeps the event listeners from seeing a map that already failed the
        // generic checks, and map only changes the result's value type, so the error message is
        // kept.
        if (globalValidation.isError()) return globalValidation.map(unused -> blockEntity);

        // Validate cowponent event second
        return BlockEntityComponentValidationEvents.VALIDATE.invoker().validate(components).map(unused -> blockEntity);
    }

    public static void syncComponents(BlockEntity blockEntity) {
        // Only client-side block entities are skipped here, so one with no level still goes on to
        // send its patch, unlike in syncComponentChanges.
        if (blockEntity.hasLevel() && blockEntity.getLevel().isClientSide()) return;

        List<NetworkableComponentChange<?>> changes = getAllComponentChanges(blockEntity);
        // An empty patch means every component still matches the prototype, so no packet is sent.
        if (changes.isEmpty()) return;

        Cowponents.getPlatformHelper().sendClientboundTracking(blockEntity, new SyncBlockEntityComponentPacketClientbound(blockEntity.getBlockPos(), changes));
    }

    /**
     * The caller must store the returned map as its new baseline. When nothing is sent, the old
     * map comes back unchanged, so the next call still diffs against the last state that clients
     * received.
     */
    public static HashedPatchMap syncComponentChanges(BlockEntity blockEntity, DataComponentPatch newPatch, HashedPatchMap oldMap, HashedPatchMap.HashGenerator hashGenerator) {
        if (!blockEntity.hasLevel() || blockEntity.getLevel().isClientSide() || oldMap.matches(newPatch, hashGenerator)) return oldMap;

        List<NetworkableComponentChange<?>> changeList = NetworkableComponentChange.createChangeList(newPatch, oldMap, hashGenerator);
        if (changeList.isEmpty()) return oldMap; // extra safety check

        SyncBlockEntityComponentPacketClientbound packet = new SyncBlockEntityComponentPacketClientbound(blockEntity.getBlockPos(), changeList);
        Cowponents.getPlatformHelper().sendClientboundTracking(blockEntity, packet);

        // The new baseline is built from the patch that was just sent, so later calls only send
        // what changes after this point.
        return HashedPatchMap.create(newPatch, hashGenerator);
    }

    public static void syncComponentsToPlayer(BlockEntity blockEntity, ServerPlayer serverPlayer) {
        // Unlike syncComponents, this calls getLevel without a hasLevel check, so the block entity
        // must already be in a level.
        if (blockEntity.getLevel().isClientSide()) return;

        List<NetworkableComponentChange<?>> changes = getAllComponentChanges(blockEntity);
        if (changes.isEmpty()) return;

        Cowponents.getPlatformHelper().sendClientbound(serverPlayer, new SyncBlockEntityComponentPacketClientbound(blockEntity.getBlockPos(), changes));
    }

    /**
     * Turns every patch entry into a change: a present value becomes Added and an empty Optional
     * becomes Removed. For example, a patch {A -> 5, B -> empty} gives [Added(A, 5), Removed(B)],
     * and an empty patch gives an empty list.
     */
    private static List<NetworkableComponentChange<?>> getAllComponentChanges(BlockEntity blockEntity){
        DataComponentPatch patch = CowponentsBlockEntityHelper.getComponentsPatch(blockEntity);
        List<NetworkableComponentChange<?>> patched = new ArrayList<>();

        for(Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()){
            DataComponentType<?> type = entry.getKey();
            //noinspection OptionalIsPresent
            if(entry.getValue().isPresent()) {
                patched.add(new NetworkableComponentChange.Added<>(ComponentCastUtils.castComponentType(type), entry.getValue().get()));
            } else {
                patched.add(new NetworkableComponentChange.Removed<>(ComponentCastUtils.castComponentType(type)));
            }
        }

        return patched;
    }
}
