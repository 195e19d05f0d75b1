// Stand-in for the game's ClientPacketListener: the client's side of a connection, with its registries and
// the hash generator it uses for container component hashes.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.util.HashOps;

public class ClientPacketListener {
	private final Connection connection;
	private final RegistryAccess.Frozen registryAccess;
	private final HashedPatchMap.HashGenerator decoratedHashOpsGenerator;

	public ClientPacketListener(Minecraft minecraft, Connection connection, CommonListenerCookie cookie) {
		this.connection = connection;
		this.registryAccess = cookie.receivedRegistries();
		RegistryAccess.Frozen registries = this.registryAccess;
		this.decoratedHashOpsGenerator = component -> component.encodeValue(registries.createSerializationContext(HashOps.CRC32C_INSTANCE))
			.getOrThrow(message -> new IllegalArgumentException("Failed to hash " + component + ": " + message))
			.asInt();
	}

	public Connection getConnection() {
		return this.connection;
	}

	public RegistryAccess.Frozen registryAccess() {
		return this.registryAccess;
	}

	public HashedPatchMap.HashGenerator decoratedHashOpsGenerator() {
		return this.decoratedHashOpsGenerator;
	}
}
