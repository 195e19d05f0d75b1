// Stand-in for the game's configuration phase: registers the mods' tasks and runs each until it finishes.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;

import org.jspecify.annotations.Nullable;

public class ServerConfigurationPacketListenerImpl implements ServerConfigurationPacketListener {
	private final MinecraftServer server;
	private final Connection connection;
	private @Nullable ConfigurationTask currentTask;

	public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection) {
		this.server = server;
		this.connection = connection;
	}

	/** The configuration phase: fails when a task never finishes, as the client would then never get in. */
	public void startConfiguration() {
		List<ConfigurationTask> tasks = new ArrayList<>();
		// Only the mods' tasks run here; the game's phase also queues its own tasks, such as the
		// registry sync.
		ModLoader.postEvent(new RegisterConfigurationTasksEvent(this, tasks));
		for (ConfigurationTask task : tasks) {
			this.currentTask = task;
			// A task that is not an ICustomConfigurationTask is never started here, so it fails
			// the check below; the game starts every task.
			if (task instanceof ICustomConfigurationTask custom) {
				custom.run(payload -> this.connection.send(payload, this.server.registryAccess()));
			}
			if (this.currentTask != null) throw new IllegalStateException("Configuration task " + task.type().id() + " did not finish");
		}
	}

	@Override
	public boolean hasChannel(CustomPacketPayload.Type<?> type) {
		return this.connection.hasChannel(type.id());
	}

	@Override
	public Connection getConnection() {
		return this.connection;
	}

	@Override
	public void finishCurrentTask(ConfigurationTask.Type type) {
		if (this.currentTask == null || !this.currentTask.type().equals(type)) {
			throw new IllegalStateException("Unexpected finish of task " + type.id());
		}
		this.currentTask = null;
	}
}
