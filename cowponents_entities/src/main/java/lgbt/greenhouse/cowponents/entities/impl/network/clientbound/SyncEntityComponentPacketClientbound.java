/*
 * Clientbound payload that carries an entity's numeric id and a list of component changes.
 * STREAM_CODEC sends both through read and write. These two methods must handle the fields in the
 * same order, the int first and the list second.
 */
package lgbt.greenhouse.cowponents.entities.impl.network.clientbound;

import java.util.List;

import lgbt.greenhouse.cowponents.entities.impl.CowponentsEntities;
import lgbt.greenhouse.cowponents.impl.network.NetworkableComponentChange;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SyncEntityComponentPacketClientbound(
		int entityId,
		List<NetworkableComponentChange<?>> changes
) implements CustomPacketPayload {
	/**
	 * The payload type is identified by the namespaced id "sync_entity_components".
	 */
	public static Type<SyncEntityComponentPacketClientbound> TYPE = new Type<>(CowponentsEntities.id("sync_entity_components"));

	/**
	 * The codec only delegates to the static write and read methods, so the wire layout is defined
	 * by that pair.
	 */
	public static StreamCodec<RegistryFriendlyByteBuf, SyncEntityComponentPacketClientbound> STREAM_CODEC = StreamCodec.of(
			(buf, packet) -> write(buf, packet),
			buf -> read(buf));

	public static SyncEntityComponentPacketClientbound read(RegistryFriendlyByteBuf buf) {
		int entityId = ByteBufCodecs.INT.decode(buf);
		// Decoding mirrors write: the list codec reads a length prefix, then decodes each change
		// with NetworkableComponentChange.STREAM_CODEC.
		List<NetworkableComponentChange<?>> changes = NetworkableComponentChange.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf);
		return new SyncEntityComponentPacketClientbound(entityId, changes);
	}

	public static void write(RegistryFriendlyByteBuf buf, SyncEntityComponentPacketClientbound packet) {
		// ByteBufCodecs.INT writes the id as a fixed four-byte int, not a varint.
		ByteBufCodecs.INT.encode(buf, packet.entityId);
		NetworkableComponentChange.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, packet.changes);
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
