package lgbt.greenhouse.cowponents.entities.api.v1;

import java.util.function.BiFunction;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntityComponentHolder;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/**
 * A helper for other mods to use to make interacting with entity components more straightforward.
 */
public class CowponentsEntityHelper {
	/**
	 * {@return the component value or null if absent}
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$get(DataComponentType)
	 */
	public static <T> @Nullable T get(Entity target, DataComponentType<? extends T> type) {
		// Every helper casts the entity to the holder interface, so any Entity not carrying that
		// interface throws ClassCastException.
		return ((CowponentsEntityComponentHolder) target).cowponents$get(type);
	}

	/**
	 * {@return the component value or the given default value if absent}
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$getOrDefault(DataComponentType, Object)
	 */
	public static <T> T getOrDefault(Entity target, DataComponentType<? extends T> type, T defaultValue) {
		// The default is returned only when the component is absent; a present value is returned
		// even if it equals the default.
		return ((CowponentsEntityComponentHolder) target).cowponents$getOrDefault(type, defaultValue);
	}

	/**
	 * {@return whether a component is present}
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$has(DataComponentType)
	 */
	public static boolean has(Entity source, DataComponentType<?> type) {
		return ((CowponentsEntityComponentHolder) source).cowponents$has(type);
	}

	/**
	 * {@return whether the given type has a non-default value set}
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$hasNonDefault(DataComponentType)
	 */
	public static boolean hasNonDefault(Entity target, DataComponentType<?> type) {
		// Unlike has, this looks only at values differing from the prototype, so a component
		// supplied by the entity type alone yields false.
		return ((CowponentsEntityComponentHolder) target).cowponents$hasNonDefault(type);
	}

	/**
	 * Sets a component with the given type and value on the given target and returns the previous value
	 * or null if previously absent.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$set(DataComponentType, Object)
	 */
	public static <T> @Nullable T set(Entity target, DataComponentType<? extends T> type, @Nullable T value) {
		// A null value is passed through unchanged; whether that clears the component is decided
		// by the holder.
		return ((CowponentsEntityComponentHolder) target).cowponents$set(type, value);
	}

	/**
	 * Sets a component with the given type and value on the given target and returns the previous value
	 * or null if previously absent.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$set(TypedDataComponent)
	 */
	public static <T> @Nullable T set(Entity target, TypedDataComponent<T> typedComponent) {
		return ((CowponentsEntityComponentHolder) target).cowponents$set(typedComponent);
	}

	/**
	 * Removes a component with the given type and returns the previous value or the previous default value if absent.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$remove(DataComponentType)
	 */
	public static <T> T remove(Entity target, DataComponentType<? extends T> type) {
		// Unlike set, the return is not marked nullable: when nothing was set, the prototype's
		// value comes back.
		return ((CowponentsEntityComponentHolder) target).cowponents$remove(type);
	}

	/**
	 * Modifies a single component with the given object using the given mapper.
	 * Modifying this value will set the component to the new value.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$update(DataComponentType, Object, Object, BiFunction)
	 */
	public static <T, U> @Nullable T update(Entity target, DataComponentType<? extends T> type, T defaultValue, U value, BiFunction<T, U, T> mutator) {
		// The mutator receives the current value, or defaultValue when absent, together with
		// value; its result becomes the new component value.
		return ((CowponentsEntityComponentHolder) target).cowponents$update(type, defaultValue, value, mutator);
	}

	/**
	 * Modifies a single component with the given mapper.
	 * The default value will be returned if the value doesn't exist.
	 * Modifying this value will set the component to the new value.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$update(DataComponentType, Object, UnaryOperator)
	 */
	public static <T> T update(Entity target, DataComponentType<? extends T> type, T defaultValue, UnaryOperator<T> mutator) {
		// The default is fed to the mutator when the component is absent, so a mutator that
		// returns its input unchanged still stores the default.
		return ((CowponentsEntityComponentHolder) target).cowponents$update(type, defaultValue, mutator);
	}

	/**
	 * Copies the component with the given type from the given source to the given target
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$copyFrom(DataComponentType, DataComponentGetter)
	 */
	public static <T> void copyFrom(Entity target, DataComponentType<? extends T> type, DataComponentGetter source) {
		((CowponentsEntityComponentHolder)target).cowponents$copyFrom(type, source);
	}

	/**
	 * Applies the given patch to the given target and validates the result.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$applyComponentsAndValidate(DataComponentPatch)
	 */
	public static void applyComponentsAndValidate(Entity target, DataComponentPatch components) {
		((CowponentsEntityComponentHolder)target).cowponents$applyComponentsAndValidate(components);
	}

	/**
	 * Returns a stream of all first level values of a given class contained with the data components within the {@code source}.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$getAllOfType(Class)
	 */
	public static <T> Stream<T> getAllOfType(Entity source, Class<T> type) {
		// Only top-level component values are matched by class; values nested inside a component
		// are not searched.
		return ((CowponentsEntityComponentHolder)source).cowponents$getAllOfType(type);
	}

	/**
	 * {@return the entity's data component map}
	 * <p>
	 * No mutation should be performed on the returned data component map.
	 * Consider {@link #immutableComponents(Entity)} for a definitely immutable map.
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$getComponents()
	 */
	public static DataComponentMap getComponents(Entity source) {
		// This may be the live map backing the entity, so writes to it could bypass set and the
		// patch tracking.
		return ((CowponentsEntityComponentHolder)source).cowponents$getComponents();
	}

	/**
	 * {@return the components's prototype/base components}
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$getPrototype()
	 */
	public static DataComponentMap getPrototype(Entity source) {
		// The prototype holds the type-level defaults that getComponentsPatch is measured against.
		return ((CowponentsEntityComponentHolder)source).cowponents$getPrototype();
	}

	/**
	 * {@return the components diff for other mods to use}
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$getComponentsPatch()
	 */
	public static DataComponentPatch getComponentsPatch(Entity source) {
		// Holds only the differences from getPrototype, so an entity with no changes yields an
		// empty patch.
		return ((CowponentsEntityComponentHolder)source).cowponents$getComponentsPatch();
	}

	/**
	 * {@return an <strong>immutable</strong> copy of the components in this entity}
	 *
	 * @see CowponentsEntityComponentHolder#cowponents$immutableComponents()
	 */
	public static DataComponentMap immutableComponents(Entity source) {
		// Use this instead of getComponents when the map is kept or handed elsewhere.
		return ((CowponentsEntityComponentHolder)source).cowponents$immutableComponents();
	}
}
