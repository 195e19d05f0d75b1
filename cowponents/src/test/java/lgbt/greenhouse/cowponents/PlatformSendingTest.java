/*
 * Checks that each send method of the platform helper delivers a Ping through real encoding and
 * decoding to the right players. The static block registers the Ping type and its receivers
 * through Fabric API or the NeoForge events, whichever platform is active. Each receiver records
 * the side, player id and number in GOT and keeps the decoded ping in last. The test sends to one
 * player, to an entity's trackers, to a block entity chunk's trackers, and to the server, then
 * checks the order of arrival and the failures for an unplaced block entity and an unregistered
 * payload type.
 */
package lgbt.greenhouse.cowponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;

import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.platform.Platform;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.PlayerChunkSender;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.junit.jupiter.api.Test;

class PlatformSendingTest {
	record Ping(int n) implements CustomPacketPayload {
		static final Type<Ping> TYPE = new Type<>(Identifier.fromNamespaceAndPath("test", "ping"));
		/**
		 * VAR_INT carries the number, mapped to and from Ping.
		 */
		static final StreamCodec<ByteBuf, Ping> CODEC = ByteBufCodecs.VAR_INT.map(Ping::new, Ping::n);

		@Override
		public Type<Ping> type() {
			return TYPE;
		}
	}

	static final BlockEntityType<BlockEntity> BOX = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.fromNamespaceAndPath("test", "box"),
		new BlockEntityType<>((pos, state) -> new BlockEntity(PlatformSendingTest.BOX, pos, state)));
	static final List<String> GOT = new ArrayList<>();
	/**
	 * Holds the last decoded ping. It is equal to the ping sent but is a distinct instance.
	 */
	static Ping last;

	static {
		if (Cowponents.getPlatformHelper().getPlatform() == Platform.FABRIC) {
			PayloadTypeRegistry.clientboundPlay().register(Ping.TYPE, Ping.CODEC);
			PayloadTypeRegistry.serverboundPlay().register(Ping.TYPE, Ping.CODEC);
			ClientPlayNetworking.registerGlobalReceiver(Ping.TYPE, (ping, context) -> got("client", context.player(), ping));
			ServerPlayNetworking.registerGlobalReceiver(Ping.TYPE, (ping, context) -> got("server", context.player(), ping));
		} else {
			// NeoForge registers both directions in one registrar with version "1"; the client
			// handler is registered through its own event.
			new RegisterPayloadHandlersEvent().registrar("1").playToClient(Ping.TYPE, Ping.CODEC)
				.playToServer(Ping.TYPE, Ping.CODEC, (ping, context) -> got("server", context.player(), ping));
			new RegisterClientPayloadHandlersEvent().register(Ping.TYPE, (ping, context) -> got("client", context.player(), ping));
		}
	}

	private static void got(String side, Player player, Ping ping) {
		last = ping;
		// A receiver with no player records "null" in place of an id.
		GOT.add(side + " " + (player == null ? null : player.getId()) + " " + ping.n());
	}

	@Test
	void payloadsReachTheirPlayersEncodedAndDecoded() {
		var helper = Cowponents.getPlatformHelper();
		MinecraftServer server = new MinecraftServer();
		server.start();
		try {
			ServerPlayer local = server.join(Connection.memory());
			ServerPlayer remote = server.join(new Connection(false, null));
			Ping ping = new Ping(1);
			helper.sendClientbound(remote, ping);
			assertEquals(ping, last);
			// The payload was encoded and decoded, not handed over as the same object.
			assertNotSame(ping, last);

			helper.sendClientboundTracking(local, new Ping(2));
			BlockEntity box = new BlockEntity(BOX, new BlockPos(40, 64, 40), new BlockState());
			server.overworld().setBlockEntity(box);
			// Sends the box's chunk to remote, so remote tracks that chunk and receives ping 3.
			PlayerChunkSender.sendChunk(remote, server.overworld(), server.overworld().getChunkAt(box.getBlockPos()));
			helper.sendClientboundTracking(box, new Ping(3));
			// The client's connection belongs to local, so the server records ping 4 under local's
			// id.
			helper.sendServerbound(new Ping(4));
			int l = local.getId(), r = remote.getId();
			// Ping 1 goes to remote only. Ping 2 goes to remote, which tracks local, then to local
			// itself. Ping 3 goes to remote as the chunk's tracker. Ping 4 goes to the server.
			assertEquals(List.of("client " + r + " 1", "client " + r + " 2", "client " + l + " 2", "client " + r + " 3", "server " + l + " 4"), GOT);

			// Never placed in a level, so it has no ServerLevel, and tracking sends must throw.
			BlockEntity placedNowhere = new BlockEntity(BOX, box.getBlockPos(), new BlockState());
			assertEquals("Cannot send clientbound payloads on the client",
				assertThrows(IllegalStateException.class, () -> helper.sendClientboundTracking(placedNowhere, ping)).getMessage());
			// A payload type that was never registered, so sending it fails with
			// IllegalArgumentException.
			CustomPacketPayload stray = () -> new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("test", "stray"));
			assertThrows(IllegalArgumentException.class, () -> helper.sendClientbound(local, stray));
		} finally {
			server.stop();
		}
	}
}
