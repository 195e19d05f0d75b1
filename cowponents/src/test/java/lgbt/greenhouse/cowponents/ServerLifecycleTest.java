/*
 * Checks that Cowponents.server holds the running server from start until stop and is null once
 * the server stops.
 */
package lgbt.greenhouse.cowponents;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import lgbt.greenhouse.cowponents.impl.Cowponents;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ServerLifecycleTest {
	@Test
	void serverIsKnownWhileItRuns() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		assertSame(server, Cowponents.server);
		server.stop();
		assertNull(Cowponents.server);
	}
}
