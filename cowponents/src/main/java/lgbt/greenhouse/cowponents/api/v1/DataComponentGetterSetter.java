package lgbt.greenhouse.cowponents.api.v1;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;

import org.jspecify.annotations.Nullable;

/**
 * Extension of {@link DataComponentGetter} for retrieving AND setting components and default components.
 */
public interface DataComponentGetterSetter extends DataComponentGetter {
	/**
	 * Set a component on this thing.
	 *
	 * @param type the component type
	 * @param value the component value
	 * @param <T> the component value type
	 */
	<T> void set(DataComponentType<? extends T> type, @Nullable T value);
}
