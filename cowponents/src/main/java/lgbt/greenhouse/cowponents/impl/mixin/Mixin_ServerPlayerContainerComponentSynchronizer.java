/*
 * Mixin into the container synchronizer that ServerPlayer creates as an anonymous class. It steps
 * in as the synchronizer's constructor builds its Guava LoadingCache, and gives the cache loader
 * the owning player's registry access through the duck interface before the cache exists.
 */
package lgbt.greenhouse.cowponents.impl.mixin;

import com.google.common.cache.CacheLoader;
import com.llamalad7.mixinextras.sugar.Local;

import lgbt.greenhouse.cowponents.impl.duck.Duck_ServerPlayerContainerComponentSynchronizerCacheLoader;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Hands the player's registry access to the synchronizer's component hash cache loader as it is built.
 */
@Mixin(targets = "net/minecraft/server/level/ServerPlayer$1")
public class Mixin_ServerPlayerContainerComponentSynchronizer {
	/**
	 * Targets the one argument of CacheBuilder.build. argsOnly captures the ServerPlayer passed to
	 * the constructor.
	 */
	@ModifyArg(
		method = "<init>",
		at = @At(
			value = "INVOKE",
			target = "Lcom/google/common/cache/CacheBuilder;build(Lcom/google/common/cache/CacheLoader;)Lcom/google/common/cache/LoadingCache;"
		)
	)
	private CacheLoader<?, ?> cowponents$setRegistryAccess(CacheLoader<?, ?> loader, @Local(argsOnly = true) ServerPlayer player) {
		((Duck_ServerPlayerContainerComponentSynchronizerCacheLoader) loader).cowponents$setRegistryAccess(player.registryAccess());
		// The same loader goes back, so the cache is built as before, only with registries set.
		return loader;
	}
}
