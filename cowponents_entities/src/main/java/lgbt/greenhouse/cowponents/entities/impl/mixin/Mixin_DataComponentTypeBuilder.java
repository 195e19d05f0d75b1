/*
 * Adds a transfer-on-death option to component type builders. The flag is stored on the builder
 * and copied onto the built type when build returns.
 */
package lgbt.greenhouse.cowponents.entities.impl.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntitiesDataComponentTypeBuilder;
import lgbt.greenhouse.cowponents.entities.impl.duck.Duck_TransferrableOnDeath;

import net.minecraft.core.component.DataComponentType;

import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(DataComponentType.Builder.class)
public class Mixin_DataComponentTypeBuilder<T> implements CowponentsEntitiesDataComponentTypeBuilder<T> {

	@Unique
	private boolean cowponents_entities$transferOnDeath = false;

	@Override
	public DataComponentType.@NonNull Builder<T> cowponents$transferOnDeath() {
		this.cowponents_entities$transferOnDeath = true;
		// Returns the builder itself so the call can be chained.
		return (DataComponentType.Builder<T>) (Object) this;
	}

	@ModifyReturnValue(
			method = "build",
			at = @At("RETURN")
	)
	private DataComponentType<T> cowponents_entities$setTransferOnDeath(DataComponentType<T> original) {
		((Duck_TransferrableOnDeath) original).cowponents_entities$setTransferOnDeath(this.cowponents_entities$transferOnDeath);
		return original;
	}
}
