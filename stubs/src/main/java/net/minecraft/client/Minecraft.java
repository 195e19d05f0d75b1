// Stand-in for the game client: its level and its connection to the server; work given to it runs at once.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public @Nullable ClientLevel level;
	public @Nullable Player player;
	private @Nullable ClientPacketListener connection;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable runnable) {
		// The game queues calls from other threads onto its main thread instead.
		runnable.run();
	}

	public @Nullable ClientPacketListener getConnection() {
		return this.connection;
	}

	public void joinServer(Connection connection, ResourceKey<Level> dimension) {
		this.connection = new ClientPacketListener(this, connection, new CommonListenerCookie(connection.clientRegistries));
		this.level = new ClientLevel(dimension, this.connection.registryAccess());
	}

	/** The local player went to another level: a new client level, the same player in it. */
	public void changeLevel(ResourceKey<Level> dimension) {
		this.level = new ClientLevel(dimension, this.connection.registryAccess());
		this.player.setLevel(this.level);
		this.level.addEntity(this.player);
	}

	public void disconnect() {
		this.connection = null;
		this.level = null;
		this.player = null;
	}
}
