/*
 * Adds to the game's patched component map an owner instance, set through the duck interface. Each
 * time the map's patch is cleared, inheritance runs again for that owner, so its inherited
 * components are set again on the cleared map. A map whose owner was never set is left as the game
 * leaves it.
 */
package lgbt.greenhouse.cowponents.extensions.impl.mixin;

import lgbt.greenhouse.cowponents.extensions.impl.component.ComponentInheritanceInternals;
import lgbt.greenhouse.cowponents.extensions.impl.duck.Duck_InheritableDataComponentMap;

import net.minecraft.core.component.PatchedDataComponentMap;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Remembers whose components a map holds, and inherits them again once its patch is cleared.
 */
@Mixin(PatchedDataComponentMap.class)
public class Mixin_PatchedDataComponentMap implements Duck_InheritableDataComponentMap {
	@Unique
	private @Nullable Object cowponents_extensions$instance;

	@Override
	public void cowponents_extensions$setInstance(Object instance) {
		this.cowponents_extensions$instance = instance;
	}

	/**
	 * The injection sits at the tail so the inherited values are set after clearPatch has done its
	 * work and are not wiped by it.
	 */
	@Inject(method = "clearPatch", at = @At("TAIL"))
	private void cowponents_extensions$refreshInheritedValues(CallbackInfo ci) {
		if (this.cowponents_extensions$instance != null) {
			ComponentInheritanceInternals.refreshInheritedValues((PatchedDataComponentMap) (Object) this, this.cowponents_extensions$instance);
		}
	}
}
