/*
 * Checks that, once the server has started, an entity's prototype component map holds its type's
 * defaults. These include two fixed values, a dimension-type holder taken from the server's
 * registries, and a name that differs for the types defaulted by type, by collection and by
 * predicate. A type with nothing defaulted gets an empty prototype.
 */
package lgbt.greenhouse.cowponents.entities;

import static lgbt.greenhouse.cowponents.entities.EntityFixtures.NAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

class EntityTypeDefaultsTest {
	/**
	 * Each call creates a fresh entity of the type in the overworld and reads its prototype, so
	 * the server must already be running.
	 */
	private static DataComponentMap prototype(MinecraftServer server, EntityType<?> type) {
		return CowponentsEntityHelper.getPrototype(type.create(server.overworld()));
	}

	@Test
	void typeDefaultsAreThePrototypeOnceTheServerStarted() {
		MinecraftServer server = EntityFixtures.startServer();
		DataComponentMap defaulted = prototype(server, EntityFixtures.DEFAULTED);
		assertEquals(7, defaulted.get(EntityFixtures.A));
		assertEquals(3, defaulted.get(EntityFixtures.B));
		// The dimension is compared with the holder this server's registry access gives for the
		// fixture key, so it must be resolved against these registries.
		assertEquals(server.registryAccess().getOrThrow(EntityFixtures.OVERWORLD_TYPE), defaulted.get(EntityFixtures.DIMENSION));
		assertEquals("defaulted", defaulted.get(NAME));
		assertEquals("by type", prototype(server, EntityFixtures.BY_TYPE).get(NAME));
		assertEquals("by collection", prototype(server, EntityFixtures.BY_COLLECTION).get(NAME));
		assertEquals("by_predicate", prototype(server, EntityFixtures.BY_PREDICATE).get(NAME));
		assertTrue(prototype(server, EntityFixtures.PLAIN).isEmpty());
		server.stop();
	}
}
