package lgbt.greenhouse.cowponents.impl.util;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * Casts a {@link DataComponentType} without a generic type argument
 * to one with a generic type argument. Only intended to be used
 * internally.
 */
public class ComponentCastUtils {
    /**
     * Unchecked; a wrong T only surfaces later as a ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> DataComponentType<T> castComponentType(DataComponentType<?> componentType) {
        return (DataComponentType<T>) componentType;
    }

    /**
     * The component type only fixes T for the caller; the value is not checked against it.
     */
    @SuppressWarnings("unchecked")
    public static <T> @Nullable T castComponentValue(DataComponentType<T> componentType, @Nullable Object value) {
        return (T) value;
    }

    /**
     * The second argument only lets the caller infer T and is never read.
     */
    @SuppressWarnings("unchecked")
    public static <B, T> StreamCodec<B, T> castStreamCodec(StreamCodec<B, ?> streamCodec, T $ignored) {
        return (StreamCodec<B, T>) streamCodec;
    }
}
