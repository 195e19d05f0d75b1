package lgbt.greenhouse.cowponents.impl.mixin;

import java.util.OptionalInt;

import lgbt.greenhouse.cowponents.impl.duck.Duck_ServerPlayerContainerComponentSynchronizerCacheLoader;
import lgbt.greenhouse.cowponents.impl.util.ComponentCodecUtils;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.TypedDataComponent;

import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets the anonymous cache loader nested in ServerPlayer; the mixin breaks if that nesting
 * changes.
 */
@Mixin(targets = "net/minecraft/server/level/ServerPlayer$1$1")
public class Mixin_ServerPlayerContainerComponentSynchronizerCacheLoader
	implements Duck_ServerPlayerContainerComponentSynchronizerCacheLoader {
	/**
	 * Null until the duck setter runs; a load before that passes null through to the hashing
	 * helper.
	 */
	@Unique private RegistryAccess cowponents$registryAccess;

	/**
	 * Computes the hash of non-persistent but networkable components ourselves, so that such components
	 * can still be synchronized; other components fall through to vanilla's hashing.
	 *
	 * @param component the component to compute the hash of
	 * @param cir callback info for the cancellable return value
	 */
	@Inject(
		method = "load(Lnet/minecraft/core/component/TypedDataComponent;)Ljava/lang/Integer;",
		at = @At("HEAD"),
		cancellable = true
	)
	private void cowponents$fixStreamCodecOnlyComponentHashingServer(
		TypedDataComponent<?> component,
		CallbackInfoReturnable<Integer> cir) {
		// An empty result means the component is not a non-persistent networkable one, so vanilla
		// hashing handles it.
		final OptionalInt streamCodecOnlyHash =
			ComponentCodecUtils.getNonPersistentNetworkableComponentHash(
				component,
				cowponents$registryAccess
			);

		if (streamCodecOnlyHash.isPresent()) {
			// Cancelling at HEAD skips vanilla's hashing for this component.
			cir.setReturnValue(streamCodecOnlyHash.getAsInt());
		}
	}

	// implementing duck interface methods

	@Override
	public void cowponents$setRegistryAccess(@NonNull RegistryAccess access) {
		// Replaces any earlier access, so the last setter call decides which registries are used
		// for hashing.
		this.cowponents$registryAccess = access;
	}
}
