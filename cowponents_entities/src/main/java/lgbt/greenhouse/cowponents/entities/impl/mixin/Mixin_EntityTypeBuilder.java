/*
 * Lets entity type builders declare default components. These are gathered into one initializer
 * chain, which is registered under the type's key when build returns. Each call appends to the
 * chain, so a later call for the same component type sets its value after an earlier one. Fixed
 * values are supported, as are values from a single-component initializer and holders looked up by
 * key. The delayed forms resolve only when the data component initializers run.
 */
package lgbt.greenhouse.cowponents.entities.impl.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntitiesEntityTypeBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(EntityType.Builder.class)
public class Mixin_EntityTypeBuilder<E extends Entity> implements CowponentsEntitiesEntityTypeBuilder<E> {

	/**
	 * Starts as a no-op so there is always a chain to append to, and a type with no component
	 * calls still registers an initializer.
	 */
	@Unique
	private DataComponentInitializers.Initializer<EntityType<?>> cowponents_entities$componentInitializer =
			(builder, provider, key) -> {
			};

	@Override
	public <T> EntityType.@NonNull Builder<E> cowponents$component(@NonNull DataComponentType<T> type, @NonNull T value) {
		this.cowponents_entities$componentInitializer = this.cowponents_entities$componentInitializer.add(type, value);
		return (EntityType.Builder<E>) (Object) this;
	}

	@Override
	public <T> EntityType.@NonNull Builder<E> cowponents$delayedComponent(@NonNull DataComponentType<T> type, DataComponentInitializers.SingleComponentInitializer<T> initializer) {
		this.cowponents_entities$componentInitializer = this.cowponents_entities$componentInitializer.andThen(initializer.asInitializer(type));
		return (EntityType.Builder<E>) (Object) this;
	}

	@Override
	public <T> EntityType.@NonNull Builder<E> cowponents$delayedHolderComponent(@NonNull DataComponentType<Holder<T>> type, @NonNull ResourceKey<T> valueKey) {
		// getOrThrow throws during initialization if valueKey is not present in the lookup
		// provider.
		this.cowponents_entities$componentInitializer = this.cowponents_entities$componentInitializer.andThen((components, context, key) -> components.set(type, context.getOrThrow(valueKey)));
		return (EntityType.Builder<E>) (Object) this;
	}

	@ModifyReturnValue(
			method = "build",
			at = @At("RETURN")
	)
	private EntityType<E> cowponents_entities$buildEntityType(EntityType<E> original, @Local(argsOnly = true) ResourceKey<EntityType<?>> name) {
		// Registers under the key passed to build; the chain runs later, together with the other
		// data component initializers.
		BuiltInRegistries.DATA_COMPONENT_INITIALIZERS.add(name, this.cowponents_entities$componentInitializer);
		return original;
	}
}
