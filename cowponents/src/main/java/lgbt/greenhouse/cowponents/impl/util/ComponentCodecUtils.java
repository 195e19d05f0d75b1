package lgbt.greenhouse.cowponents.impl.util;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.HashOps;

/**
 * Both hash paths use CRC32C.
 */
public class ComponentCodecUtils {
    /**
     * Hashes a {@link TypedDataComponent} with CRC32C.
     *
     * @param component to make a hash out of
     * @param registryAccess registry access to encode the {@link net.minecraft.core.component.DataComponentType} of the provided {@code component} with
     * @param <T> type of component
     * @return hash of the component
     */
    public static <T> int getComponentHash(final TypedDataComponent<T> component, final RegistryAccess registryAccess) {
        // Transient component types are hashed from their network encoding instead
        final OptionalInt nonPersistentNetworkableHash = getNonPersistentNetworkableComponentHash(component, registryAccess);
        // A present network hash is returned directly and the codec-based hash is skipped.
        if (nonPersistentNetworkableHash.isPresent()) {
            return nonPersistentNetworkableHash.getAsInt();
        }

        // Any encode error becomes an IllegalArgumentException naming the component.
        return ((HashCode) component.encodeValue(registryAccess.createSerializationContext(HashOps.CRC32C_INSTANCE))
            .getOrThrow(msg -> new IllegalArgumentException("Failed to hash " + component + ": " + msg))).asInt();
    }

    /**
     * Empty for persistent types, which are hashed through their codec instead.
     */
    public static <T> OptionalInt getNonPersistentNetworkableComponentHash(final TypedDataComponent<T> component, final RegistryAccess registryAccess) {
        if (component.type().isTransient()) {
            // An unpooled heap buffer is used so array() returns the backing bytes.
            final RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new FriendlyByteBuf(Unpooled.buffer()), registryAccess);
            component.type().streamCodec().encode(buf, component.value());
            // Hashes the whole backing array, so capacity bytes past the written data are included
            // too.
            return OptionalInt.of(Hashing.crc32c().hashBytes(buf.array()).asInt());
        }
        return OptionalInt.empty();
    }
}
