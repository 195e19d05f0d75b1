package lgbt.greenhouse.cowponents.entities.api.v1;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntitiesEntityTypeBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Entity-type counterpart of the data component type wrapper; every setter forwards to the wrapped
 * builder and returns this for chaining.
 */
public class CowponentsEntitiesEntityTypeBuilderWrapper<E extends Entity> {
	private final EntityType.Builder<E> wrapped;

	private CowponentsEntitiesEntityTypeBuilderWrapper(EntityType.Builder<E> wrapped) {
		this.wrapped = wrapped;
	}

	public static <E extends Entity> CowponentsEntitiesEntityTypeBuilderWrapper<E> wrap(EntityType.Builder<E> toWrap) {
		return new CowponentsEntitiesEntityTypeBuilderWrapper<>(toWrap);
	}

	/**
	 * Adds components to this entity type to be added to every entity with this type upon creation.
	 */
	public <T> CowponentsEntitiesEntityTypeBuilderWrapper<E> components(DataComponentType<T> type, T value) {
		((CowponentsEntitiesEntityTypeBuilder)this.wrapped).cowponents$component(type, value);
		// The value is handed over as given, so one instance is shared by every entity of this
		// type unless the receiving side copies it.
		return this;
	}

	/**
	 * Similar to {@link #components} but with the value supplied later by the given initializer.
	 */
	public <T> CowponentsEntitiesEntityTypeBuilderWrapper<E> delayedComponent(DataComponentType<T> type, DataComponentInitializers.SingleComponentInitializer<T> initializer) {
		((CowponentsEntitiesEntityTypeBuilder)this.wrapped).cowponents$delayedComponent(type, initializer);
		return this;
	}

	/**
	 * Takes a key for a registry of any type and sets the component to the holder of that key once it can be resolved.
	 * <p>
	 * Helper method for {@link #delayedComponent}.
	 */
	public <T> CowponentsEntitiesEntityTypeBuilderWrapper<E> delayedHolderComponent(DataComponentType<Holder<T>> type, ResourceKey<T> valueKey) {
		((CowponentsEntitiesEntityTypeBuilder)this.wrapped).cowponents$delayedHolderComponent(type, valueKey);
		// Only the key is stored here, so a key absent from its registry shows up when the holder
		// is resolved, not at this call.
		return this;
	}

	/** {@return the wrapped builder} */
	public EntityType.Builder<E> unwrap() {
		return this.wrapped;
	}

	/** {@return the built entity type} */
	public EntityType<E> build(ResourceKey<EntityType<?>> key) {
		// Component settings must be made before this call, since they live on the wrapped builder
		// that build reads.
		return this.wrapped.build(key);
	}
}
