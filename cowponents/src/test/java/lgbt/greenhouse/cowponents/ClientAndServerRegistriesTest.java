/*
 * Checks two things. First, the server player's container synchronizer hashes components exactly
 * as the client's decorated hash generator does, including a component whose value is written by
 * registry network id. Second, the side helpers find the registries. The client helper's provider
 * reads the live client level and sees that level's registries next to three others. The dedicated
 * helper returns the running server's registry access and throws once no server runs.
 */
package lgbt.greenhouse.cowponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.client.platform.side.CowponentsClientSideHelper;
import lgbt.greenhouse.cowponents.impl.server.dedicated.platform.side.CowponentsDedicatedSideHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.HashOps;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

import org.junit.jupiter.api.Test;

class ClientAndServerRegistriesTest {
	/** Transient, and written by network id: hashing it needs the registries. */
	static final DataComponentType<DataComponentType<?>> KIND = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.fromNamespaceAndPath("test", "hash_kind"),
		DataComponentType.<DataComponentType<?>>builder().networkSynchronized(ByteBufCodecs.registry(Registries.DATA_COMPONENT_TYPE)).build());
	/**
	 * A registry key that only the test's client level holds, so seeing it listed proves the
	 * provider reads that level.
	 */
	static final ResourceKey<Registry<String>> CLIENT_ONLY = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("test", "client_only"));

	@Test
	void containerSyncHashesAlikeOnServerAndClient() {
		MinecraftServer server = new MinecraftServer();
		server.start();
		try {
			ServerPlayer player = server.join(Connection.memory());
			HashedPatchMap.HashGenerator client = Minecraft.getInstance().getConnection().decoratedHashOpsGenerator();
			// Both values are of the same type but point at different component types, so their
			// hashes must differ because of the value alone.
			TypedDataComponent<DataComponentType<?>> one = new TypedDataComponent<>(KIND, KIND), other = new TypedDataComponent<>(KIND, DataComponents.MAX_STACK_SIZE);
			// Hashing KIND encodes a registry id, which works only if the synchronizer's cache
			// loader was given registry access.
			int hash = player.containerSynchronizer.hashComponent(one);
			assertEquals(hash, client.apply(one));
			assertNotEquals(hash, player.containerSynchronizer.hashComponent(other));

			TypedDataComponent<Integer> stackSize = new TypedDataComponent<>(DataComponents.MAX_STACK_SIZE, 16);
			// The reference hash is taken straight from CRC32C HashOps. A plain integer component
			// needs no registries, and both sides must agree with it.
			int game = stackSize.encodeValue(HashOps.CRC32C_INSTANCE).getOrThrow(IllegalStateException::new).asInt();
			assertEquals(game, player.containerSynchronizer.hashComponent(stackSize));
			assertEquals(game, client.apply(stackSize));
		} finally {
			server.stop();
		}
	}

	@Test
	void sideHelpersFindTheRegistries() {
		assertInstanceOf(CowponentsClientSideHelper.class, Cowponents.getSideHelper());
		// The provider is taken before any client level exists. The level set later still shows
		// up, so the provider reads state on each call rather than copying it.
		HolderLookup.Provider provider = Cowponents.getSideHelper().getHolderLookupProvider();
		Registry<DimensionType> clientDimensions = new Registry<>(Registries.DIMENSION_TYPE);
		RegistryAccess clientRegistries = new RegistryAccess.ImmutableRegistryAccess(List.of(new Registry<>(CLIENT_ONLY), clientDimensions));
		MinecraftServer server = new MinecraftServer();
		server.start();
		try {
			Minecraft.getInstance().level = new ClientLevel(Level.OVERWORLD, clientRegistries);
			// The five keys are CLIENT_ONLY and dimension type from the client level, plus data
			// component, entity and block entity types from elsewhere.
			assertEquals(Set.of(CLIENT_ONLY, Registries.DIMENSION_TYPE, Registries.DATA_COMPONENT_TYPE, Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE),
				Set.copyOf(provider.listRegistryKeys().toList()));
			// Dimension type resolves to the client level's own instance, not to any other
			// registry with that key.
			assertSame(clientDimensions, provider.lookup(Registries.DIMENSION_TYPE).orElseThrow());
			assertSame(BuiltInRegistries.ENTITY_TYPE, provider.lookup(Registries.ENTITY_TYPE).orElseThrow());
			// The dedicated helper hands back the server's registry access object itself.
			assertSame(server.registryAccess(), new CowponentsDedicatedSideHelper().getHolderLookupProvider());
		} finally {
			server.stop();
		}
		// stopping the server disconnected the client: neither a level nor a server is left
		assertEquals(0, provider.listRegistryKeys().count());
		assertTrue(provider.lookup(CLIENT_ONLY).isEmpty());
		assertEquals("Attempted to obtain registries without a MinecraftServer",
			assertThrows(IllegalStateException.class, () -> new CowponentsDedicatedSideHelper().getHolderLookupProvider()).getMessage());
	}
}
