/*
 * Under NeoForge, checks that the platform helper answers from the loader, and that deferred work
 * waits for common setup. Posting FMLCommonSetupEvent on the mod's bus only collects the work, and
 * runWork executes it.
 */
package lgbt.greenhouse.cowponents.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.neoforge.platform.CowponentsPlatformHelperNeoForge;
import lgbt.greenhouse.cowponents.impl.platform.CowponentsPlatformHelper;
import lgbt.greenhouse.cowponents.impl.platform.Platform;
import lgbt.greenhouse.cowponents.impl.platform.side.Side;

import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.Test;

class NeoForgePlatformHelperTest {
	@Test
	void helperAnswersFromTheLoader() {
		CowponentsPlatformHelper helper = Cowponents.getPlatformHelper();
		assertInstanceOf(CowponentsPlatformHelperNeoForge.class, helper);
		assertEquals(Platform.NEOFORGE, helper.getPlatform());
		assertEquals("NeoForge", helper.getPlatformName());
		assertTrue(helper.isModLoaded("cowponents"));
		assertFalse(helper.isModLoaded("no_such_mod"));
		assertTrue(helper.isDevelopmentEnvironment());
		assertEquals(Side.CLIENT, helper.getSide());
	}

	@Test
	void deferredWorkWaitsForCommonSetup() {
		boolean[] ran = {false};
		Cowponents.getPlatformHelper().deferToRegisterTime(() -> ran[0] = true);
		// the loader's setup already ran: nothing runs work added after it
		assertFalse(ran[0]);
		FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
		// Posting the event on the mod's bus does not run the work yet.
		Host.MOD_BUSES.get(Cowponents.MOD_ID).post(setup);
		assertFalse(ran[0]);
		// Only runWork runs the work the event collected.
		setup.runWork();
		assertTrue(ran[0]);
	}
}
