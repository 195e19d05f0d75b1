// Stand-in for FML's FMLLoader: the running launch, a development one on the physical client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLLoader {
	private static final FMLLoader CURRENT = new FMLLoader();

	public static FMLLoader getCurrent() {
		return CURRENT;
	}

	public boolean isProduction() {
		return false;
	}

	public Dist getDist() {
		return Dist.CLIENT;
	}
}
