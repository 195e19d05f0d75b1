// Stand-in for Fabric Loader's FabricLoader: answers from the mods the host loaded.
package net.fabricmc.loader.api;

import host.Host;

import net.fabricmc.api.EnvType;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public boolean isModLoaded(String id) {
		return Host.MOD_IDS.contains(id);
	}

	/** The host runs the mods from their build folders, as a development launch does. */
	public boolean isDevelopmentEnvironment() {
		return true;
	}

	public EnvType getEnvironmentType() {
		return EnvType.CLIENT;
	}
}
