/*
 * Lets MODIFY event listeners add default components to every registered entity type. It runs
 * after the vanilla initializers have filled their per-key builders and writes into that same map.
 * Listeners therefore see, and can change, defaults that were already supplied at registration.
 */
package lgbt.greenhouse.cowponents.entities.impl.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.Map;

import lgbt.greenhouse.cowponents.entities.api.v1.event.CowponentsDefaultEntityComponentEvents;
import lgbt.greenhouse.cowponents.entities.impl.component.DefaultEntityComponentsImpl;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@SuppressWarnings({"rawtypes", "unchecked"})
@Mixin(DataComponentInitializers.class)
public abstract class Mixin_DataComponentInitializers {

	@ModifyReturnValue(
			method = "runInitializers",
			at = @At("RETURN")
	)
	private static Map<ResourceKey<?>, DataComponentMap.Builder> cowponents_entities$runDefaultEntityComponents(Map<ResourceKey<?>, DataComponentMap.Builder> original, @Local(argsOnly = true) HolderLookup.Provider lookupProvider) {
		// Walks every built-in entity type, including types that have no registered initializer.
		for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
			ResourceKey<EntityType<?>> key = entityType.builtInRegistryHolder().key();
			// A type without an entry gets a fresh builder, so listeners still have something to
			// write into.
			DataComponentMap.Builder builder = original.getOrDefault(key, DataComponentMap.builder());
			CowponentsDefaultEntityComponentEvents.MODIFY.invoker().modify(new DefaultEntityComponentsImpl(builder, lookupProvider, entityType));

			// A fresh builder is kept only if listeners added something; a builder that was
			// already in the map was changed in place and needs no put. For example, a type with
			// no initializer and no additions leaves the map unchanged.
			if (!original.containsKey(key) && !builder.build().isEmpty()) {
				original.put(key, builder);
			}
		}
		return original;
	}
}
