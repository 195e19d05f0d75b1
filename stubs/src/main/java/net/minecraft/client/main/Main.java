// Stand-in for the game client's main: starts the integrated server, joins the local player, tells what the
// loader loaded, and stops.
package net.minecraft.client.main;

import host.Host;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Main {
	public static void main(String[] args) {
		System.out.println("Loader: " + Host.LOADER);
		Host.REPORT.forEach(line -> System.out.println("  " + line));
		MinecraftServer server = new MinecraftServer();
		server.start();
		System.out.println("Integrated server started");
		ServerPlayer player = server.join(Connection.memory());
		System.out.println("Local player " + player.getId() + " joined " + player.level().dimension().identifier());
		server.stop();
		System.out.println("Integrated server stopped");
	}
}
