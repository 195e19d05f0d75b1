package lgbt.greenhouse.cowponents.entities.api.v1;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntitiesDataComponentTypeBuilder;

import net.minecraft.core.component.DataComponentType;

/**
 * Contains additional settings on component types specifically for entities.
 */
public class CowponentsEntitiesDataComponentTypeBuilderWrapper<T> {
	/**
	 * The same builder instance is mutated and returned by unwrap, so settings made through either
	 * view apply to one build.
	 */
	private final DataComponentType.Builder<T> wrapped;

	/**
	 * Private so that instances come only from wrap; no null check is made here, so a null builder
	 * fails only on first use.
	 */
	private CowponentsEntitiesDataComponentTypeBuilderWrapper(DataComponentType.Builder<T> wrapped) {
		this.wrapped = wrapped;
	}

	public static <T> CowponentsEntitiesDataComponentTypeBuilderWrapper<T> wrap(DataComponentType.Builder<T> toWrap) {
		return new CowponentsEntitiesDataComponentTypeBuilderWrapper<>(toWrap);
	}

	/**
	 * Enables transferring the type when an entity dies and respawns.
	 */
	public CowponentsEntitiesDataComponentTypeBuilderWrapper<T> transferOnDeath() {
		((CowponentsEntitiesDataComponentTypeBuilder)this.wrapped).cowponents$transferOnDeath();
		// Returns this so calls can be chained before build or unwrap.
		return this;
	}

	/** {@return the wrapped builder} */
	public DataComponentType.Builder<T> unwrap() {
		return this.wrapped;
	}

	/** {@return the built component type} */
	public DataComponentType<T> build() {
		return this.wrapped.build();
	}
}
