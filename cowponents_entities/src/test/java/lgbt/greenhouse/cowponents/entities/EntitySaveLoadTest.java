/*
 * Tests how an entity's component patch is saved and loaded and how validation guards it. The
 * static validator rejects any negative A. The first test shows that loading replaces the current
 * patch with the saved one; the second shows that an invalid patch, whether applied directly or
 * loaded from data, is logged and leaves the existing patch as it was.
 */
package lgbt.greenhouse.cowponents.entities;

import static lgbt.greenhouse.cowponents.entities.EntityFixtures.A;
import static lgbt.greenhouse.cowponents.entities.EntityFixtures.B;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.mojang.serialization.DataResult;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;
import lgbt.greenhouse.cowponents.entities.api.v1.event.EntityComponentValidationEvents;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class EntitySaveLoadTest {
	static {
		// rejects an entity whose A is negative
		EntityComponentValidationEvents.VALIDATE.register(components -> components.getOrDefault(A, 0) < 0 ? DataResult.error(() -> "negative A") : DataResult.success(Unit.INSTANCE));
	}

	/**
	 * Saves without the entity id and returns the resulting map for key checks and reloading.
	 */
	private static Map<String, Object> save(Entity entity) {
		TagValueOutput output = new TagValueOutput();
		entity.saveWithoutId(output);
		return output.buildResult();
	}

	@Test
	void patchIsSavedAndLoadedInPlaceOfTheOther() {
		MinecraftServer server = EntityFixtures.startServer();
		Entity saved = EntityFixtures.DEFAULTED.create(server.overworld());
		// A fresh entity still on its defaults writes no cowponents:components key; setting A 1
		// and removing B make one appear.
		assertFalse(save(saved).containsKey("cowponents:components"));
		CowponentsEntityHelper.set(saved, A, 1);
		CowponentsEntityHelper.remove(saved, B);
		Map<String, Object> data = save(saved);
		assertTrue(data.containsKey("cowponents:components"));

		Entity loaded = EntityFixtures.DEFAULTED.create(server.overworld());
		// This NAME change is not in the saved data, so equal patches after load show the loaded
		// patch replaced it rather than merging.
		CowponentsEntityHelper.set(loaded, EntityFixtures.NAME, "replaced");
		loaded.load(new TagValueInput(data));
		assertEquals(CowponentsEntityHelper.getComponentsPatch(saved), CowponentsEntityHelper.getComponentsPatch(loaded));
		server.stop();
	}

	@Test
	void invalidPatchIsLoggedAndRolledBack() {
		MinecraftServer server = EntityFixtures.startServer();
		Entity entity = EntityFixtures.DEFAULTED.create(server.overworld());
		CowponentsEntityHelper.set(entity, A, 5);
		DataComponentPatch before = CowponentsEntityHelper.getComponentsPatch(entity);

		// The patch is checked as a whole: A -1 fails, so B 8 is not applied either and the patch
		// stays at before.
		String log = ErrorLog.during(() -> CowponentsEntityHelper.applyComponentsAndValidate(entity, DataComponentPatch.builder().set(A, -1).set(B, 8).build()));
		assertTrue(log.contains("negative A"), log);
		assertEquals(before, CowponentsEntityHelper.getComponentsPatch(entity));

		Entity invalid = EntityFixtures.DEFAULTED.create(server.overworld());
		CowponentsEntityHelper.set(invalid, A, -2);
		Map<String, Object> data = save(invalid);
		log = ErrorLog.during(() -> entity.load(new TagValueInput(data)));
		assertTrue(log.contains("negative A"), log);
		assertEquals(before, CowponentsEntityHelper.getComponentsPatch(entity));
		server.stop();
	}
}
