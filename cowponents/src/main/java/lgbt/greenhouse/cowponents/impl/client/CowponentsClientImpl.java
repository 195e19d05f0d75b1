package lgbt.greenhouse.cowponents.impl.client;

import lgbt.greenhouse.cowponents.impl.Cowponents;

import org.slf4j.Logger;

/**
 * Collects client-only implementation details for CowponentsExtensions.
 */
public class CowponentsClientImpl {
	/**
	 * This mod's client-only logger, for use by client implementation details.
	 */
	public static final Logger LOG = Cowponents.getLogger("Client");
}
