package lgbt.greenhouse.cowponents.impl.client.platform.side;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.platform.side.CowponentsSideHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * Client-side helper whose lookup provider merges the client level's registries with those of the
 * running server, if any.
 */
public class CowponentsClientSideHelper implements CowponentsSideHelper {
	@Override
	public HolderLookup.@Nullable Provider getHolderLookupProvider() {
		// A new provider is returned on each call, and it reads the level and server at each
		// lookup rather than capturing them now.
		return new HolderLookup.Provider() {
			@Override
			public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
				// collects the registry keys of the client level, and then also the registry keys of the server
				final Set<ResourceKey<? extends Registry<?>>> registryKeys = new HashSet<>();
				// Null when no world is loaded, such as on the title screen.
				final ClientLevel level = Minecraft.getInstance().level;

				if (level != null) {
					registryKeys.addAll(level.registryAccess().listRegistryKeys().toList());
				}

				// Set while an integrated or dedicated server runs; each loader's entrypoint clears
				// it when the server stops, so it is read once.
				final MinecraftServer server = Cowponents.server;
				if (server != null) {
					// explicit to avoid mistakenly using the client static singleton access method
					// since that's what we're trying to get out of in the first place
					registryKeys.addAll(server.registryAccess().listRegistryKeys().toList());
				}

				// The set removes keys present in both the client and the server.
				return registryKeys.stream();
			}

			// These casts only narrow generics; a registry found under the requested key holds
			// values of type T.
			@SuppressWarnings("unchecked")
			@Override
			public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> resourceKey) {
				// looks the registry up in the client level first, then falls back to the server
				final ClientLevel level = Minecraft.getInstance().level;

				if (level != null) {
					final Optional<Registry<T>> registry =
						(Optional<Registry<T>>) level.registryAccess().lookup((ResourceKey<? extends Registry<T>>) resourceKey);

					if (registry.isPresent()) {
						// The client registry wins when both sides know the key.
						return registry;
					}
				}

				final MinecraftServer server = Cowponents.server;
				if (server != null) {
					return server.registryAccess().lookup((ResourceKey<? extends Registry<T>>) resourceKey);
				}

				// Empty when neither a level nor a server exists, or when the server lacks the
				// key.
				return Optional.empty();
			}
		};
	}
}
