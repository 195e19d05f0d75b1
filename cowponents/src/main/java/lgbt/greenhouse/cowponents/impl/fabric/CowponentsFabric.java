package lgbt.greenhouse.cowponents.impl.fabric;

import lgbt.greenhouse.cowponents.impl.Cowponents;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

/**
 * The Fabric implementation of the Cowponents main entrypoint.
 */
public class CowponentsFabric implements ModInitializer {
	@Override
	public void onInitialize() {
		// registers Fabric API lifecycle events
		registerEvents();
	}

	private static void registerEvents() {
		ServerLifecycleEvents.SERVER_STARTING.register(server ->
			Cowponents.server = server
		);
		// Clears the server reference so that lookups stop reaching a stopped server's registries.
		ServerLifecycleEvents.SERVER_STOPPED.register(server ->
			Cowponents.server = null
		);
	}
}
