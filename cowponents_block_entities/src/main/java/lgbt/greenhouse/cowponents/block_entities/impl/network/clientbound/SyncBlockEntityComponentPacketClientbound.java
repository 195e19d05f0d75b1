/*
 * Defines the clientbound payload for one block entity's component changes and its wire format.
 * The stream codec writes the block position, then the change list through the list-wrapped change
 * codec, and reads them back in that same order to rebuild the record. The payload's type id is
 * built through CowponentsBlockEntities.id.
 */
package lgbt.greenhouse.cowponents.block_entities.impl.network.clientbound;

import java.util.List;

import lgbt.greenhouse.cowponents.block_entities.impl.CowponentsBlockEntities;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Carries the component changes for one block entity, found on the client by its position.
 */
public record SyncBlockEntityComponentPacketClientbound(
        BlockPos pos,
        List<NetworkableComponentChange<?>> changes
) implements CustomPacketPayload {
    public static final Type<SyncBlockEntityComponentPacketClientbound> TYPE = new Type<>(CowponentsBlockEntities.id("sync_block_entity_components"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncBlockEntityComponentPacketClientbound> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                BlockPos.STREAM_CODEC.encode(buf, packet.pos);
                // The decoder below reads the position and then the list, so this write order must
                // stay in step with it or every later byte is misread.
                NetworkableComponentChange.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, packet.changes);
            },
            buf -> new SyncBlockEntityComponentPacketClientbound(BlockPos.STREAM_CODEC.decode(buf), NetworkableComponentChange.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
