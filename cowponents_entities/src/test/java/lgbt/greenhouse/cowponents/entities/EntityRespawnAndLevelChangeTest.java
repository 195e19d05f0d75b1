/*
 * Covers what happens to an entity's components when a player respawns and when a player or entity
 * moves to the nether. Respawning with the flag set keeps both components, while respawning after
 * death keeps only KEPT_ON_DEATH; moving levels keeps values on the server and on the client copy.
 */
package lgbt.greenhouse.cowponents.entities;

import static lgbt.greenhouse.cowponents.entities.EntityFixtures.A;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.KEPT_ON_DEATH;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.STREAM_ONLY;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.onClient;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class EntityRespawnAndLevelChangeTest {
	@Test
	void onlyTransferableComponentsSurviveDeath() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		ServerPlayer player = server.join(Connection.memory());
		CowponentsEntityHelper.set(player, A, 1);
		CowponentsEntityHelper.set(player, KEPT_ON_DEATH, 2);

		ServerPlayer alive = server.respawn(player, true);
		assertEquals(1, alive.get(A));
		assertEquals(2, alive.get(KEPT_ON_DEATH));

		// The death respawn drops A but keeps KEPT_ON_DEATH, and the client's player shows the
		// kept value too.
		ServerPlayer respawned = server.respawn(alive, false);
		assertNull(respawned.get(A));
		assertEquals(2, respawned.get(KEPT_ON_DEATH));
		assertEquals(2, Minecraft.getInstance().player.get(KEPT_ON_DEATH));
		server.stop();
	}

	@Test
	void componentsFollowPlayersAndEntitiesToAnotherLevel() {
		MinecraftServer server = EntityFixtures.startServer();
		ServerPlayer player = server.getPlayers().getFirst();
		CowponentsEntityHelper.set(player, A, 4);
		ServerLevel nether = server.getLevel(Level.NETHER);
		// The player keeps A 4 after the move, on the server and on the local client.
		player.teleportTo(nether);
		assertEquals(4, player.get(A));
		assertEquals(4, Minecraft.getInstance().player.get(A));

		Entity entity = EntityFixtures.DEFAULTED.create(server.overworld());
		server.overworld().addFreshEntity(entity);
		// STREAM_ONLY is never saved, yet the test expects it on the cross-dimension copy and on
		// that copy's client side.
		CowponentsEntityHelper.set(entity, STREAM_ONLY, 5);
		Entity copy = entity.teleportCrossDimension(nether);
		assertEquals(5, copy.get(STREAM_ONLY));
		assertEquals(5, onClient(copy).get(STREAM_ONLY));
		server.stop();
	}
}
