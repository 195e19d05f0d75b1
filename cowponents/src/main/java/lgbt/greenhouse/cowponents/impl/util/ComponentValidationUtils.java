/*
 * Runs component validation through events: validationCallback merges an array of callbacks into
 * one, and the two validate methods pass a component map to the general or the item-stack event's
 * invoker.
 */
package lgbt.greenhouse.cowponents.impl.util;

import com.mojang.serialization.DataResult;

import lgbt.greenhouse.cowponents.api.v1.event.ComponentValidationEvents;
import lgbt.greenhouse.cowponents.api.v1.event.ItemStackComponentValidationEvents;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.util.Unit;

public class ComponentValidationUtils {
    /**
     * Callbacks run in array order and the first error is returned unchanged, skipping the rest;
     * with callbacks A (success), B (error) and C, only A and B run and B's error comes back. An
     * empty array yields success.
     */
    public static ComponentValidationEvents.ValidateComponentsCallback validationCallback(final ComponentValidationEvents.ValidateComponentsCallback[] callbacks) {
        return components -> {
            for (final ComponentValidationEvents.ValidateComponentsCallback callback : callbacks) {
                final DataResult<Unit> dataResult = callback.validate(components);
                if (dataResult.isError()) {
                    return dataResult;
                }
            }

            return DataResult.success(Unit.INSTANCE);
        };
    }

    public static DataResult<Unit> validateGeneric(final DataComponentMap components) {
        return ComponentValidationEvents.VALIDATE.invoker().validate(components);
    }

    public static DataResult<Unit> validateItemStack(final DataComponentMap components) {
        return ItemStackComponentValidationEvents.VALIDATE.invoker().validate(components);
    }
}
