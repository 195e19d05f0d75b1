package lgbt.greenhouse.cowponents.impl;

import lgbt.greenhouse.cowponents.impl.platform.CowponentsPlatformHelper;
import lgbt.greenhouse.cowponents.impl.platform.CowponentsServiceLoadersAtHome;
import lgbt.greenhouse.cowponents.impl.platform.side.CowponentsSideHelper;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <i>Shared constants and helpers for the CowponentsExtensions mod.</i>
 */
public class Cowponents {
	/**
	 * The mod id, <code>cowponents</code>.
	 *
	 */
	public static final String MOD_ID = "cowponents";
	/**
	 * The name of the mod, <code>CowponentsExtensions</code>.
	 */
	public static final String MOD_NAME = "CowponentsExtensions";
	/**
	 * The logger for this mod.
	 *
	 */
	public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
	/**
	 * The base package that client-only classes go in.
	 *
	 */
	public static final String CLIENT_PACKAGE = "lgbt.greenhouse.cowponents.impl.client";
	/**
	 * The base package that server-only classes go in.
	 *
	 */
	public static final String DEDICATED_PACKAGE = "lgbt.greenhouse.cowponents.impl.server.dedicated";

	/**
	 * For internal use, a reference to the running server, or {@code null} if there is none.
	 *
	 */
	public static @Nullable MinecraftServer server = null;

	/**
	 * Both helpers are created lazily on first use and then cached for the life of the process.
	 */
	private static @Nullable CowponentsPlatformHelper platformHelper;
	/**
	 * Stays null until getSideHelper is first called.
	 */
	private static @Nullable CowponentsSideHelper sideHelper;

	/**
	 * Creates a resource location under the {@code "cowponents"} namespace.
	 *
	 * @param path the path to make the location at
	 * @return a resource location under the {@code "cowponents"} namespace
	 */
	public static Identifier id(String path) {
		// Every identifier built here shares the "cowponents" namespace, so paths must be unique
		// within this mod.
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	/**
	 * Creates a new logger for a given set of subsystems, useful for debugging.
	 *
	 * @param subsystems the subsystems to include in the logger's name
	 * @return a new logger
	 */
	public static Logger getLogger(String... subsystems) {
		// With no subsystems the name becomes "CowponentsExtensions/" with a trailing slash;
		// "Client" gives "CowponentsExtensions/Client".
		return LoggerFactory.getLogger("%s/%s".formatted(MOD_NAME, String.join("/", subsystems)));
	}

	/**
	 * Gets the loader/mod loader-specific platform helper, as defined via services.
	 *
	 * @return the platform helper
	 */
	public static CowponentsPlatformHelper getPlatformHelper() {
		// The check and assignment are not synchronized, so two threads racing here may each
		// create a helper; the last write wins.
		if (platformHelper == null) {
			platformHelper = CowponentsServiceLoadersAtHome.createPlatformHelper();
		}

		return platformHelper;
	}

	/**
	 * Gets the side-specific platform helper, as defined via services.
	 *
	 * @return the platform helper
	 */
	public static CowponentsSideHelper getSideHelper() {
		// Same lazy, unsynchronized initialization as the platform helper.
		if (sideHelper == null) {
			sideHelper = CowponentsServiceLoadersAtHome.createSideHelper();
		}

		return sideHelper;
	}
}
