/*
 * Adds three chaining steps to entity type builders for attaching data components to the type
 * itself. One step takes a ready value, one takes a SingleComponentInitializer, and one takes a
 * resource key for a holder-valued component type. Each step returns the builder, and each default
 * body throws AssertionError instead of doing any work.
 */
package lgbt.greenhouse.cowponents.entities.api.v1.extension;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public interface CowponentsEntitiesEntityTypeBuilder<E extends Entity> {
    default <T> EntityType.Builder<E> cowponents$component(final DataComponentType<T> type, final T value) {
        throw new AssertionError("Implemented via mixin.");
    }

    default <T> EntityType.Builder<E> cowponents$delayedComponent(
            final DataComponentType<T> type,
            final DataComponentInitializers.SingleComponentInitializer<T> initializer
    ) {
        throw new AssertionError("Implemented via mixin.");
    }

    default <T> EntityType.Builder<E> cowponents$delayedHolderComponent(
            final DataComponentType<Holder<T>> type,
            final ResourceKey<T> valueKey
    ) {
        throw new AssertionError("Implemented via mixin.");
    }
}
