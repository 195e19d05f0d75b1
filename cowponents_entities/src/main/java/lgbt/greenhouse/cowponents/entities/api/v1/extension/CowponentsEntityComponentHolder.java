package lgbt.greenhouse.cowponents.entities.api.v1.extension;

import java.util.function.BiFunction;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;

import org.jspecify.annotations.Nullable;

/**
 * An interface that allows you to access entity components as well as implementation features.
 * @implNote All entities implement this interface.
 */
@SuppressWarnings("UnstableApiUsage")
public interface CowponentsEntityComponentHolder {
    /**
     * Returns the components of this entity.
     * @return The components of this entity.
     * @implNote An implementation is provided for all entities via mixin.
     */
    default DataComponentMap cowponents$getComponents() {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Gets a component of the given type from this entity, or {@code null} if absent.
     * @param componentType The component to get
     * @return The component, or {@code null} if absent.
     * @param <T> The type of component to get.
     * @see #cowponents$getOrDefault(DataComponentType, Object)
     * @see #cowponents$has(DataComponentType)
     */
    default <T> @Nullable T cowponents$get(final DataComponentType<? extends T> componentType) {
        // Reads the merged map, so a prototype default counts as present here even if the entity
        // never set it.
        return cowponents$getComponents().get(componentType);
    }

    /**
     * Gets a component of the given type from this entity, or a given default value if absent.
     * @param componentType The component to get
     * @param defaultValue The default value to return if the component is absent
     * @return The component, or the specified default value if absent.
     * @param <T> The type of component to get.
     * @see #cowponents$get(DataComponentType)
     * @see #cowponents$has(DataComponentType)
     */
    default <T> T cowponents$getOrDefault(final DataComponentType<? extends T> componentType, final T defaultValue) {
        // The default is returned only when the type is absent from the merged map, prototype
        // defaults included.
        return cowponents$getComponents().getOrDefault(componentType, defaultValue);
    }

    /**
     * Returns whether this entity has a component of the given type.
     * @param componentType The component type to query
     * @return Whether this entity has a component of the given type.
     * @see #cowponents$get(DataComponentType)
     * @see #cowponents$getOrDefault(DataComponentType, Object)
     */
    default boolean cowponents$has(final DataComponentType<?> componentType) {
        // True for prototype defaults as well; use cowponents$hasNonDefault to tell entity-set
        // values apart.
        return cowponents$getComponents().has(componentType);
    }

    /**
     * Returns whether this entity has a non-default component of the given type.
     * @param type The component type to query
     * @return Whether this entity has a non-default component of the given type.
     * @implNote An implementation is provided for all entities via mixin.
     */
    default boolean cowponents$hasNonDefault(final DataComponentType<?> type) {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Sets a component on this entity to the given value, or removes the component if the given value is {@code null}.
     * @param type The component type to set
     * @param value The value to set, or {@code null} to remove
     * @return The old value, or {@code null} if absent.
     * @param <T> The type of component to get.
     * @throws IllegalArgumentException if the type of this component is {@linkplain DataComponentType#isTransient() transient}
     * @see #cowponents$set(TypedDataComponent)
     * @see #cowponents$update(DataComponentType, Object, Object, BiFunction)
     * @see #cowponents$update(DataComponentType, Object, UnaryOperator)
     * @implNote An implementation is provided for all entities via mixin.
     */
    default <T> @Nullable T cowponents$set(final DataComponentType<? extends T> type, final @Nullable T value) {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Sets a component on this entity to the given value.
     * @param value The value to set
     * @return The old value, or {@code null} if absent.
     * @param <T> The type of component to get.
     * @throws IllegalArgumentException if the type of this component is {@linkplain DataComponentType#isTransient() transient}
     * @see #cowponents$set(DataComponentType, Object)
     * @see #cowponents$update(DataComponentType, Object, Object, BiFunction)
     * @see #cowponents$update(DataComponentType, Object, UnaryOperator)
     * @implNote An implementation is provided for all entities via mixin.
     */
    default <T> @Nullable T cowponents$set(final TypedDataComponent<? extends T> value) {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Removes a component from this entity by type.
     * @param type The component type to remove
     * @return The old value, or {@code null} if absent.
     * @param <T> The type of component to get.
     * @throws IllegalArgumentException if the type of this component is {@linkplain DataComponentType#isTransient() transient}
     * @see #cowponents$set(DataComponentType, Object)
     * @see #cowponents$set(TypedDataComponent)
     * @see #cowponents$update(DataComponentType, Object, Object, BiFunction)
     * @see #cowponents$update(DataComponentType, Object, UnaryOperator)
     * @implNote An implementation is provided for all entities via mixin.
     */
    default <T> @Nullable T cowponents$remove(final DataComponentType<? extends T> type) {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Passes this entity's current value for a component (or a default if the value is absent) to a combiner function, along with a given input value, and sets the component
     * to the return value.
     * @param type The component type to update
     * @param defaultValue The default value to pass to the combiner function
     * @param value The input value to pass to the combiner function
     * @param combiner A function that produces a new value given the old (or default) value and the input value
     * @return The old value, or {@code null} if absent.
     * @param <T> The type of component to get.
     * @param <U> The type of the second argument to the combiner function.
     * @throws NullPointerException if the return value of the combiner function is {@code null}.
     * @throws IllegalArgumentException if the type of this component is {@linkplain DataComponentType#isTransient() transient}
     * @see #cowponents$set(DataComponentType, Object)
     * @see #cowponents$set(TypedDataComponent)
     * @see #cowponents$update(DataComponentType, Object, UnaryOperator)
     */
    default <T, U> @Nullable T cowponents$update(final DataComponentType<? extends T> type, final T defaultValue, final U value, final BiFunction<T, U, T> combiner) {
        // Reads then writes without a lock, so concurrent updates of the same type can lose one
        // write. A null combiner result is rejected by the set call, not here.
        return cowponents$set(type, combiner.apply(cowponents$getOrDefault(type, defaultValue), value));
    }

    /**
     * Passes this entity's current value for a component (or a default if the value is absent) to a updater function, and sets the component to the return value.
     * @param type The component type to update
     * @param defaultValue The default value to pass to the combiner function
     * @param function A function that produces a new value given the old (or default) value
     * @return The old value, or {@code null} if absent.
     * @param <T> The type of component to get.
     * @throws NullPointerException if the return value of the function is {@code null}.
     * @throws IllegalArgumentException if the type of this component is {@linkplain DataComponentType#isTransient() transient}
     * @see #cowponents$set(DataComponentType, Object)
     * @see #cowponents$set(TypedDataComponent)
     * @see #cowponents$update(DataComponentType, Object, Object, BiFunction)
     */
    default <T> @Nullable T cowponents$update(final DataComponentType<? extends T> type, final T defaultValue, final UnaryOperator<T> function) {
        // The default is passed to the function only; it is never stored unless the function
        // returns it.
        final T value = cowponents$getOrDefault(type, defaultValue);
        // Returns the value before the update, which is null when the component was absent, not
        // the default.
        return cowponents$set(type, function.apply(value));
    }

    /**
     * Copies a single component from the given source to this entity.
     * @param type The component to copy
     * @param source The source to copy the component from
     * @param <T> The type of component to get.
     * @throws IllegalArgumentException if the type of this component is {@linkplain DataComponentType#isTransient() transient}
     * @see #cowponents$set(DataComponentType, Object)
     * @see #cowponents$set(TypedDataComponent)
     * @see #cowponents$update(DataComponentType, Object, Object, BiFunction)
     * @see #cowponents$update(DataComponentType, Object, UnaryOperator)
     * @see #cowponents$remove(DataComponentType)
     */
    default <T> void cowponents$copyFrom(final DataComponentType<? extends T> type, final DataComponentGetter source) {
        // A type missing from the source yields null, so copying removes the component from this
        // entity.
        cowponents$set(type, source.get(type));
    }

    /**
     * Takes all components on this entity that are, or extend the given superclass, and returns them as a stream of their values.
     * @param valueClass The superclass type to look at
     * @return A stream of their values.
     * @param <T> The superclass type to look at
     */
    default <T> Stream<T> cowponents$getAllOfType(final Class<T> valueClass) {
        // Matches on each value's runtime class, so subclasses of valueClass are included; the
        // stream order follows the map's iteration order.
        return cowponents$getComponents().stream()
                .map(TypedDataComponent::value)
                .filter(value -> valueClass.isAssignableFrom(value.getClass()))
                .map(value -> (T) value);
    }

    /**
     * Applies a components patch to this entity.
     * @param patch The components patch
     * @implNote An implementation is provided for all entities via mixin.
     */
    default void cowponents$applyComponentsAndValidate(final DataComponentPatch patch) {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Returns the prototype components map of this entity's type.
     * @return The prototype components map of this entity's type.
     * @implNote An implementation is provided for all entities via mixin.
     */
    default DataComponentMap cowponents$getPrototype() {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Returns a patch containing the difference between the entity type {@linkplain #cowponents$getPrototype prototype} components map and the entity's current components.
     * @return A patch containing the difference between the type prototype components map and the entity's current components.
     * @implNote An implementation is provided for all entities via mixin.
     */
    default DataComponentPatch cowponents$getComponentsPatch() {
        throw new AssertionError("Implemented via mixin.");
    }

    /**
     * Returns the backing components map from this entity.
     * @return The backing components map from this entity.
     * @implNote An implementation is provided for all entities via mixin.
     */
    default DataComponentMap cowponents$immutableComponents() {
        throw new AssertionError("Implemented via mixin.");
    }
}
