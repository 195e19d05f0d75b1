package lgbt.greenhouse.cowponents.impl.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.serialization.DataResult;

import lgbt.greenhouse.cowponents.impl.util.ComponentValidationUtils;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Chains this mod's validation around ItemStack's component checks: generic checks run before them
 * and item-stack checks after.
 */
@Mixin(ItemStack.class)
public class Mixin_ItemStack {
	/**
	 * Runs our own generic component validation before the item stack's strict validation,
	 * and then delegates to the item stack's component validation.
	 *
	 * @param components the data components of the item
	 * @param original the original call to {@link ItemStack#validateComponents(DataComponentMap)}
	 * @param itemStack the item stack being validated
	 * @return a data result of success or error
	 */
	@WrapOperation(
		method = "validateStrict",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/world/item/ItemStack;validateComponents(Lnet/minecraft/core/component/DataComponentMap;)Lcom/mojang/serialization/DataResult;"
		)
	)
	private static DataResult<?> cowponents$preItemStackValidation(
		DataComponentMap components, Operation<DataResult<?>> original,
		@Local(argsOnly = true) ItemStack itemStack
	) {
		// Runs before vanilla checks, so a generic failure is reported in place of any vanilla
		// error.
		final DataResult<Unit> globalValidation = ComponentValidationUtils.validateGeneric(components);

		// Only the error path is remapped to the item stack, which keeps the result type the
		// caller expects.
		if (globalValidation.isError()) {
			// if the components aren't valid at all, propagate the error without running the original
			return globalValidation.map(unit -> itemStack);
		}

		// The components are passed through unchanged.
		return original.call(components);
	}

	/**
	 * Runs the item stack specific validation after vanilla's component validation succeeded.
	 *
	 * @param original the original data result
	 * @param components the components being validated to create {@code original}
	 * @return the original, or an error result if the item stack specific validation failed
	 */
	@ModifyReturnValue(method = "validateComponents", at = @At("RETURN"))
	private static DataResult<?> cowponents$postItemStackValidation(
		DataResult<?> original,
		@Local(argsOnly = true) DataComponentMap components) {
		// A vanilla error is never combined with this mod's errors; only the first failure is
		// reported.
		if (original.isError()) {
			// bail out quickly to propagate the error here too since the original check failed
			return original;
		}

		final DataResult<Unit> extraValidation =
			ComponentValidationUtils.validateItemStack(components);

		// This error replaces the success result the caller would otherwise receive.
		if (extraValidation.isError()) {
			return extraValidation;
		}

		return original;
	}
}
