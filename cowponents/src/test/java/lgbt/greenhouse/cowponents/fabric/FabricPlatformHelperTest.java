/*
 * Under Fabric, checks that the platform helper is the Fabric implementation answering from the
 * loader, and that work deferred to register time runs at once.
 */
package lgbt.greenhouse.cowponents.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.fabric.platform.CowponentsPlatformHelperFabric;
import lgbt.greenhouse.cowponents.impl.platform.CowponentsPlatformHelper;
import lgbt.greenhouse.cowponents.impl.platform.Platform;
import lgbt.greenhouse.cowponents.impl.platform.side.Side;

import org.junit.jupiter.api.Test;

class FabricPlatformHelperTest {
	@Test
	void helperAnswersFromTheLoader() {
		CowponentsPlatformHelper helper = Cowponents.getPlatformHelper();
		assertInstanceOf(CowponentsPlatformHelperFabric.class, helper);
		assertEquals(Platform.FABRIC, helper.getPlatform());
		assertEquals("Fabric", helper.getPlatformName());
		assertTrue(helper.isModLoaded("cowponents"));
		assertFalse(helper.isModLoaded("no_such_mod"));
		assertTrue(helper.isDevelopmentEnvironment());
		// The test runs as a client install, so the side is CLIENT rather than DEDICATED.
		assertEquals(Side.CLIENT, helper.getSide());
	}

	@Test
	void deferredWorkRunsAtOnce() {
		boolean[] ran = {false};
		Cowponents.getPlatformHelper().deferToRegisterTime(() -> ran[0] = true);
		// The flag is already set when deferToRegisterTime returns, because the work ran inline.
		assertTrue(ran[0]);
	}
}
