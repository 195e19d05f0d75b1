/*
 * Adds a builder step that marks a component type as transfer-on-death and returns the builder;
 * the default body throws AssertionError.
 */
package lgbt.greenhouse.cowponents.entities.api.v1.extension;

import net.minecraft.core.component.DataComponentType;

public interface CowponentsEntitiesDataComponentTypeBuilder<T> {
    default DataComponentType.Builder<T> cowponents$transferOnDeath() {
        throw new AssertionError("Implemented via mixin.");
    }
}
