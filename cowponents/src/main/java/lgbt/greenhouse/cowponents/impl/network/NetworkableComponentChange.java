/*
 * Describes one networked change to a component patch. A change either sets a component to a
 * value, removes a component, or returns it to the prototype's default. createChangeList compares
 * a new patch with the hashes of the patch sent before and keeps only the differences.
 * STREAM_CODEC writes each change as a kind id followed by the subtype's own body. On the
 * receiving side, toPatch rebuilds one DataComponentPatch against a prototype map.
 */
package lgbt.greenhouse.cowponents.impl.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ByIdMap;

public sealed interface NetworkableComponentChange<T> permits NetworkableComponentChange.Added, NetworkableComponentChange.Removed, NetworkableComponentChange.Unpatched {
    @SuppressWarnings({"unchecked", "rawtypes"})
    StreamCodec<RegistryFriendlyByteBuf, NetworkableComponentChange<?>> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public NetworkableComponentChange<?> decode(RegistryFriendlyByteBuf buf) {
            // The tag is read first to choose the body codec, so this order must match encode.
            Kind kind = Kind.STREAM_CODEC.decode(buf);
            
            return switch (kind) {
                case ADDED -> Added.STREAM_CODEC.decode(buf);
                case REMOVED -> Removed.STREAM_CODEC.decode(buf);
                case UNPATCHED -> Unpatched.STREAM_CODEC.decode(buf);
            };
        }
        
        @Override
        public void encode(RegistryFriendlyByteBuf buf, NetworkableComponentChange<?> value) {
            Kind.STREAM_CODEC.encode(buf, value.kind());
            
            final var casted = (NetworkableComponentChange<Object>) value;
            final var codec = ComponentCastUtils.castStreamCodec(value.streamCodec(), casted);
            
            codec.encode(buf, casted);
        }
    };
    
    /**
     * Builds the changes needed to move from oldPatchMap to patch. Example: old added is {A→h1,
     * B→h2} and old removed is {C}, while the new patch adds A (hash h1) and D and removes C. A is
     * skipped because its hash matches, D becomes Added, C sends nothing, and B becomes Unpatched
     * because it is in neither part of the new patch.
     */
    static List<NetworkableComponentChange<?>> createChangeList(DataComponentPatch patch, HashedPatchMap oldPatchMap, HashedPatchMap.HashGenerator hashGenerator) {
        List<NetworkableComponentChange<?>> list = new ArrayList<>();
        DataComponentPatch.SplitResult splitResult = patch.split();
        
        // Only send added components whose hash differs from the previously sent one
        for (TypedDataComponent<?> typedDataComponent : splitResult.added()) {
            // A type is resent if it was not added before or if its hash from the given generator
            // differs from the stored one. A generator that differs from the one behind
            // oldPatchMap would make unchanged components look changed.
            if (!oldPatchMap.addedComponents().containsKey(typedDataComponent.type()) ||
                !hashGenerator.apply(typedDataComponent).equals(oldPatchMap.addedComponents().get(typedDataComponent.type()))) {
                list.add(new Added<>(ComponentCastUtils.castComponentType(typedDataComponent.type()), typedDataComponent.value()));
            }
        }
        
        for (DataComponentType<?> dataComponentType : splitResult.removed()) {
            // Removals already recorded in the old map are not sent again.
            if (!oldPatchMap.removedComponents().contains(dataComponentType)) list.add(new Removed<>(dataComponentType));
        }
        
        // Previously patched components that are no longer part of the patch
        for (DataComponentType<?> oldAdded : oldPatchMap.addedComponents().keySet()) {
            if (!splitResult.added().has(oldAdded) && !splitResult.removed().contains(oldAdded)) {
                list.add(new Unpatched<>(oldAdded));
            }
        }
        for (DataComponentType<?> oldRemoved : oldPatchMap.removedComponents()) {
            if (!splitResult.added().has(oldRemoved) && !splitResult.removed().contains(oldRemoved)) {
                list.add(new Unpatched<>(oldRemoved));
            }
        }
        
        return list;
    }
    
    /**
     * The patch that applies received changes on top of a prototype, as one patch so that validation sees
     * the final state rather than partial steps.
     */
    static DataComponentPatch toPatch(List<NetworkableComponentChange<?>> changes, DataComponentMap prototype) {
        DataComponentPatch.Builder patch = DataComponentPatch.builder();

        for (final NetworkableComponentChange<?> change : changes) {
            switch (change.kind()) {
                // Changes are applied in list order, so a later entry for the same type replaces
                // an earlier one in the builder.
                case ADDED -> patch.set(ComponentCastUtils.castComponentType(change.type()), change.value());
                case REMOVED -> patch.remove(change.type());
                case UNPATCHED -> {
                    // An Unpatched change carries no value, so the prototype supplies one. The
                    // type is set back to the prototype's default, or removed when the prototype
                    // lacks it.
                    Object defaultValue = prototype.get(change.type());
                    if (defaultValue == null) {
                        patch.remove(change.type());
                        // continue moves on to the next change, so the set below is never reached
                        // with a null default.
                        continue;
                    }

                    patch.set(ComponentCastUtils.castComponentType(change.type()), defaultValue);
                }
            }
        }

        return patch.build();
    }
    
    DataComponentType<T> type();
    
    /**
     * Only Added overrides this. REMOVED and UNPATCHED changes throw here, so callers check kind()
     * first, as toPatch does.
     */
    default T value() {
        throw new UnsupportedOperationException("Modified component kind " + this.kind().name() + " does not have a value associated with it");
    }
    
    /**
     * The returned codec handles only the body; the outer STREAM_CODEC writes the kind tag.
     */
    StreamCodec<RegistryFriendlyByteBuf, ? extends NetworkableComponentChange<?>> streamCodec();
    
    Kind kind();
    
    enum Kind {
        ADDED(0),
        REMOVED(1),
        UNPATCHED(2);
        
        /**
         * An id outside the range decodes as the entry with id zero, ADDED, instead of throwing.
         */
        public static final IntFunction<Kind> BY_ID = ByIdMap.continuous(
            Kind::id,
            values(),
            ByIdMap.OutOfBoundsStrategy.ZERO
        );
        public static final StreamCodec<ByteBuf, Kind> STREAM_CODEC = ByteBufCodecs.idMapper(
            BY_ID,
            Kind::id
        );
        
        /**
         * Ids must stay contiguous from zero in declaration order, because BY_ID is built with
         * ByIdMap.continuous.
         */
        final int id;
        
        Kind(int id) {
            this.id = id;
        }
        
        private int id() {
            return this.id;
        }
    }
    
    record Added<T>(DataComponentType<T> type, T value) implements NetworkableComponentChange<T> {
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static final StreamCodec<RegistryFriendlyByteBuf, Added<?>> STREAM_CODEC = new StreamCodec<RegistryFriendlyByteBuf, Added<?>>() {
            @Override
            public Added<?> decode(RegistryFriendlyByteBuf buf) {
                final DataComponentType<?> componentType = ByteBufCodecs.registry(Registries.DATA_COMPONENT_TYPE).decode(buf);
                final var value = componentType.streamCodec().decode(buf);
    
                return new Added<>(ComponentCastUtils.castComponentType(componentType), value);
            }
            
            @Override
            public void encode(RegistryFriendlyByteBuf buf, Added<?> value) {
                ByteBufCodecs.registry(Registries.DATA_COMPONENT_TYPE).encode(buf, value.type());
    
                final var codec = ComponentCastUtils.castComponentType(value.type()).streamCodec();
                codec.encode(buf, value.value());
            }
        };
        
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, Added<?>> streamCodec() {
            return STREAM_CODEC;
        }
        
        @Override
        public Kind kind() {
            return Kind.ADDED;
        }
    }
    
    record Removed<T>(DataComponentType<T> type) implements NetworkableComponentChange<T> {
        /**
         * The body is only the registry id of the component type.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Removed<?>> STREAM_CODEC = ByteBufCodecs.registry(Registries.DATA_COMPONENT_TYPE).map(
            Removed::new,
            Removed::type
        );
        
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, Removed<?>> streamCodec() {
            return STREAM_CODEC;
        }
        
        @Override
        public Kind kind() {
            return Kind.REMOVED;
        }
    }
    
    record Unpatched<T>(DataComponentType<T> type) implements NetworkableComponentChange<T> {
        /**
         * Uses the same wire form as Removed; only the kind tag written before it tells the two
         * apart.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Unpatched<?>> STREAM_CODEC = ByteBufCodecs.registry(Registries.DATA_COMPONENT_TYPE).map(
            Unpatched::new,
            Unpatched::type
        );
        
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, Unpatched<?>> streamCodec() {
            return STREAM_CODEC;
        }
        
        @Override
        public Kind kind() {
            return Kind.UNPATCHED;
        }
    }
}
