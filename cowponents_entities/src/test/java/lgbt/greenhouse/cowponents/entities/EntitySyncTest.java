/*
 * Tests syncing an entity's components from server to client: live changes, a return to defaults,
 * client-side edits, and the full patch a player receives on joining. The static listener gives
 * every server-made player B 1 so the joining test can see a value only the sync could deliver.
 */
package lgbt.greenhouse.cowponents.entities;

import static lgbt.greenhouse.cowponents.entities.EntityFixtures.A;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.B;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.onClient;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;
import lgbt.greenhouse.cowponents.entities.api.v1.event.EntityComponentInheritanceEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class EntitySyncTest {
	static {
		// a player made on the server inherits B 1; its client copy only gets it through the sync
		EntityComponentInheritanceEvents.registerForTypes((builder, player, registries) -> {
			if (!player.level().isClientSide()) builder.set(B, 1);
		}, EntityType.PLAYER);
	}

	@Test
	void changesReachTheClientCopy() {
		MinecraftServer server = EntityFixtures.startServer();
		Entity entity = EntityFixtures.DEFAULTED.create(server.overworld());
		server.overworld().addFreshEntity(entity);
		Entity client = onClient(entity);

		CowponentsEntityHelper.set(entity, A, 1);
		CowponentsEntityHelper.remove(entity, B);
		// Both a set and a removal reach the client, so its patch equals the server's.
		assertEquals(CowponentsEntityHelper.getComponentsPatch(entity), CowponentsEntityHelper.getComponentsPatch(client));

		// back to the default: the client's value goes back to its prototype's
		CowponentsEntityHelper.set(entity, A, 7);
		CowponentsEntityHelper.set(entity, B, 3);
		// With A back at 7 and B at 3, both match the prototype, so the client's patch is empty.
		assertEquals(DataComponentPatch.EMPTY, CowponentsEntityHelper.getComponentsPatch(client));

		// a client-side change sends nothing, and an unchanged server patch sends nothing to undo it
		CowponentsEntityHelper.set(client, A, 99);
		CowponentsEntityHelper.set(entity, A, 7);
		assertEquals(99, client.get(A));
		// A real change sends the server's value, overwriting the client's 99.
		CowponentsEntityHelper.set(entity, A, 8);
		assertEquals(8, client.get(A));
		server.stop();
	}

	@Test
	void trackingAndJoiningPlayersGetTheWholePatch() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		Entity entity = EntityFixtures.DEFAULTED.create(server.overworld());
		server.overworld().addFreshEntity(entity);
		CowponentsEntityHelper.set(entity, A, 2);

		// The entity's A 2 predates the join, so the client gets it only once it starts tracking
		// the entity.
		ServerPlayer player = server.join(Connection.memory());
		assertEquals(2, onClient(entity).get(A));
		Player clientPlayer = Minecraft.getInstance().player;
		// The server player inherited B 1, which makes its patch non-empty and reaches the client
		// player through the sync.
		assertEquals(1, clientPlayer.get(B));
		assertFalse(CowponentsEntityHelper.getComponentsPatch(player).isEmpty());
		server.stop();
	}
}
