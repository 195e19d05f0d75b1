package lgbt.greenhouse.cowponents.block_entities.api.v1.extension;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;

import org.jspecify.annotations.Nullable;

/**
 * An interface that allows you to access block entity components.
 * @implNote All block entities implement this interface via mixin.
 */
public interface CowponentsBlockEntityComponentHolder {
    /**
     * Returns the live map, so values read through it change when the setters run.
     */
    DataComponentMap cowponents$getComponents();

    /** Sets a component, or removes it for a null value, and returns the old value. */
    <T> @Nullable T cowponents$set(DataComponentType<? extends T> type, @Nullable T value);

    <T> @Nullable T cowponents$set(TypedDataComponent<? extends T> value);

    <T> @Nullable T cowponents$remove(DataComponentType<? extends T> type);

    /**
     * Holds changed or added values, and empty Optionals for prototype components that were
     * removed.
     */
    DataComponentPatch cowponents$getComponentsPatch();

    /**
     * A snapshot that later setters do not change.
     */
    DataComponentMap cowponents$immutableComponents();

    boolean cowponents$hasNonDefault(DataComponentType<?> type);

    /** Applies a patch, and rolls it back when the block entity's components then fail validation. */
    void cowponents$applyComponentsAndValidate(DataComponentPatch patch);

    /** {@return the prototype components of this block entity's type} */
    DataComponentMap cowponents$getPrototype();
}
