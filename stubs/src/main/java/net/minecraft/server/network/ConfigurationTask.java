// Stand-in for the game's ConfigurationTask: one step of a client's configuration phase.
package net.minecraft.server.network;

import net.minecraft.resources.Identifier;

public interface ConfigurationTask {
	Type type();

	record Type(Identifier id) {
	}
}
