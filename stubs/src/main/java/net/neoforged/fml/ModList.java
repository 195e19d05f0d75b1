// Stand-in for FML's ModList: answers from the mods the host loaded.
package net.neoforged.fml;

import host.Host;

public class ModList {
	private static final ModList INSTANCE = new ModList();

	public static ModList get() {
		return INSTANCE;
	}

	public boolean isLoaded(String modId) {
		return Host.MOD_IDS.contains(modId);
	}
}
