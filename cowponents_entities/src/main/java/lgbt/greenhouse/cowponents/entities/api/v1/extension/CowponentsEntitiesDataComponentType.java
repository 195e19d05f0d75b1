/*
 * Adds a transfer-on-death flag query to data component types; the default body throws
 * AssertionError.
 */
package lgbt.greenhouse.cowponents.entities.api.v1.extension;

public interface CowponentsEntitiesDataComponentType {
    default boolean cowponents$transferOnDeath() {
        throw new AssertionError("Implemented via mixin.");
    }
}
