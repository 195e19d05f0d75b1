/*
 * Keeps the transfer-on-death flag on each built component type. The builder mixin writes it at
 * build time, and the respawn copy in CowponentsEntitiesFabric reads it.
 */
package lgbt.greenhouse.cowponents.entities.impl.mixin;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntitiesDataComponentType;
import lgbt.greenhouse.cowponents.entities.impl.duck.Duck_TransferrableOnDeath;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(targets = "net/minecraft/core/component/DataComponentType$Builder$SimpleType")
public class Mixin_DataComponentTypeBuilderSimpleType<T> implements CowponentsEntitiesDataComponentType, Duck_TransferrableOnDeath {

	/**
	 * False unless the builder set it, so such types are dropped from a dead player's patch.
	 */
	@Unique
	private boolean cowponents_entities$transferOnDeath = false;

	@Override
	public boolean cowponents$transferOnDeath() {
		return this.cowponents_entities$transferOnDeath;
	}

	@Override
	public void cowponents_entities$setTransferOnDeath(boolean value) {
		this.cowponents_entities$transferOnDeath = value;
	}
}
