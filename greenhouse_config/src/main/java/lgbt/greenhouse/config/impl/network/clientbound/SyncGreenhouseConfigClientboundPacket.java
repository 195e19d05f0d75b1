/*
 * Sends one holder's network data from server to client, where it is stored on the holder. Writing
 * puts the mod id, then the side's ordinal, then the data in the holder's stream codec. Reading
 * takes them back in the same order, finds the first registered holder with that mod id and side,
 * and decodes the data with that holder's codec.
 */
package lgbt.greenhouse.config.impl.network.clientbound;

import lgbt.greenhouse.config.api.v3.GreenhouseConfigSide;
import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;
import lgbt.greenhouse.config.impl.config.GreenhouseConfigHolderImpl;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Carries one holder's network data, written with the holder's stream codec after its mod id and
 * side, which find the holder again on the client.
 */
public record SyncGreenhouseConfigClientboundPacket<NetworkData>(
        GreenhouseConfigHolderImpl<?, NetworkData, ?> holder,
        NetworkData networkData
) implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("greenhouse_config", "sync_config");
    public static final Type<SyncGreenhouseConfigClientboundPacket<?>> TYPE = new Type<>(ID);
    public static final StreamCodec<FriendlyByteBuf, SyncGreenhouseConfigClientboundPacket<?>> STREAM_CODEC = StreamCodec.of(
            SyncGreenhouseConfigClientboundPacket::write,
            SyncGreenhouseConfigClientboundPacket::read);

    private static <NetworkData> void write(FriendlyByteBuf buf, SyncGreenhouseConfigClientboundPacket<NetworkData> packet) {
        buf.writeUtf(packet.holder.getModId());
        // The side travels as its enum ordinal, CLIENT 0 and SERVER 1, so reordering the enum
        // changes what each number means on the wire.
        buf.writeVarInt(packet.holder.getSide().ordinal());
        packet.holder.getStreamCodec().encode(buf, packet.networkData);
    }

    private static SyncGreenhouseConfigClientboundPacket<?> read(FriendlyByteBuf buf) {
        String modId = buf.readUtf();
        // An ordinal outside the enum throws ArrayIndexOutOfBoundsException here.
        GreenhouseConfigSide side = GreenhouseConfigSide.values()[buf.readVarInt()];
        // If no registered holder matches, orElseThrow throws NoSuchElementException before the
        // data is decoded.
        return read(GreenhouseConfigImpl.HOLDERS.stream().filter(holder -> holder.getModId().equals(modId) && holder.getSide() == side).findFirst().orElseThrow(), buf);
    }

    private static <NetworkData> SyncGreenhouseConfigClientboundPacket<NetworkData> read(GreenhouseConfigHolderImpl<?, NetworkData, ?> holder, FriendlyByteBuf buf) {
        return new SyncGreenhouseConfigClientboundPacket<>(holder, holder.getStreamCodec().decode(buf));
    }

    /**
     * On the client: the holder's config now uses the server's network data.
     */
    public void apply() {
        holder.setSyncedNetworkData(networkData);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
