// Stand-in for NeoForge's RegisterConfigurationTasksEvent: the tasks of one client's configuration phase.
package net.neoforged.neoforge.network.event;

import java.util.List;

import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.network.ConfigurationTask;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterConfigurationTasksEvent extends Event implements IModBusEvent {
	private final ServerConfigurationPacketListener listener;
	private final List<ConfigurationTask> tasks;

	public RegisterConfigurationTasksEvent(ServerConfigurationPacketListener listener, List<ConfigurationTask> tasks) {
		this.listener = listener;
		this.tasks = tasks;
	}

	public ServerConfigurationPacketListener getListener() {
		return this.listener;
	}

	public void register(ConfigurationTask task) {
		this.tasks.add(task);
	}
}
