/*
 * Walks an entity of the DEFAULTED fixture type through the read and write calls of
 * CowponentsEntityHelper on a joined server, checking return values against its prototype defaults
 * of A 7, B 3 and NAME "defaulted".
 */
package lgbt.greenhouse.cowponents.entities;

import static lgbt.greenhouse.cowponents.entities.EntityFixtures.A;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.B;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.NAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class EntityComponentApiTest {
	@Test
	void helperReadsAndWritesAnEntitysComponents() {
		MinecraftServer server = EntityFixtures.startServer();
		Entity entity = EntityFixtures.DEFAULTED.create(server.overworld());
		server.overworld().addFreshEntity(entity);

		// A equals the prototype's 7, so it is present but not a non-default value.
		assertEquals(7, CowponentsEntityHelper.get(entity, A));
		assertEquals(7, entity.get(A));
		assertTrue(CowponentsEntityHelper.has(entity, A));
		assertFalse(CowponentsEntityHelper.hasNonDefault(entity, A));

		assertEquals(7, CowponentsEntityHelper.set(entity, A, 9));
		assertTrue(CowponentsEntityHelper.hasNonDefault(entity, A));
		// NAME's default comes from the fixtures' predicate listener, which uses the type's path.
		assertEquals("defaulted", CowponentsEntityHelper.set(entity, new TypedDataComponent<>(NAME, "named")));
		assertEquals("named", entity.get(NAME));
		// remove returns B's default 3; with B gone, getOrDefault falls back to 40.
		assertEquals(3, CowponentsEntityHelper.remove(entity, B));
		assertFalse(CowponentsEntityHelper.has(entity, B));
		assertEquals(40, CowponentsEntityHelper.getOrDefault(entity, B, 40));

		// update returns the old value: A goes 9 + 2 = 11, while absent B starts from 100, becomes
		// 101, and null is returned.
		assertEquals(9, CowponentsEntityHelper.update(entity, A, 0, 2, Integer::sum));
		assertNull(CowponentsEntityHelper.update(entity, B, 100, value -> value + 1));
		assertEquals(11, entity.get(A));
		assertEquals(101, entity.get(B));

		Entity other = EntityFixtures.PLAIN.create(server.overworld());
		CowponentsEntityHelper.copyFrom(other, A, CowponentsEntityHelper.getComponents(entity));
		assertEquals(11, other.get(A));
		// Only Integer values are collected, A 11 and B 101; NAME and DIMENSION hold other types.
		assertEquals(List.of(11, 101), CowponentsEntityHelper.getAllOfType(entity, Integer.class).sorted().toList());

		assertEquals(DataComponentPatch.builder().set(A, 11).set(NAME, "named").set(B, 101).build(), CowponentsEntityHelper.getComponentsPatch(entity));
		assertEquals(7, CowponentsEntityHelper.getPrototype(entity).get(A));
		// A snapshot, so setting A to 12 afterwards leaves it at 11.
		DataComponentMap copy = CowponentsEntityHelper.immutableComponents(entity);
		CowponentsEntityHelper.set(entity, A, 12);
		assertEquals(11, copy.get(A));
		server.stop();
	}
}
