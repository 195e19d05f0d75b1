/*
 * A serverbound payload with no content. When the server handles one, it sends the asking player
 * one sync packet for each registered holder that has a stream codec.
 */
package lgbt.greenhouse.config.impl.network.serverbound;

import lgbt.greenhouse.config.impl.GreenhouseConfigImpl;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A client asks for the current configs; the server answers with its sync packets.
 */
public record QueryGreenhouseConfigPacket() implements CustomPacketPayload {
    public static final Type<QueryGreenhouseConfigPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("greenhouse_config", "query_config"));
    /**
     * Writes nothing and reads nothing, so the packet is empty on the wire.
     */
    public static final StreamCodec<FriendlyByteBuf, QueryGreenhouseConfigPacket> STREAM_CODEC = StreamCodec.of((buf, packet) -> {}, buf -> new QueryGreenhouseConfigPacket());

    public void handle(ServerPlayer player) {
        // The packets are built fresh for each query from each holder's config at that moment.
        GreenhouseConfigImpl.createSyncPackets().forEach(packet -> PacketDistributor.sendToPlayer(player, packet));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
