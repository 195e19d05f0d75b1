// Stand-in for the game's configuration-phase listener of one connecting client, with NeoForge's additions.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ConfigurationTask;

public interface ServerConfigurationPacketListener {
	boolean hasChannel(CustomPacketPayload.Type<?> type);

	Connection getConnection();

	void finishCurrentTask(ConfigurationTask.Type type);
}
