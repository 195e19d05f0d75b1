/*
 * Gives each entity its own component map, layered over its type's default components, with
 * saving, loading, lookup, syncing and validation. Writes go through the set, remove and apply
 * methods. Each one updates the map, then passes the new patch and the previous HashedPatchMap to
 * EntityComponentInternals.syncComponentChanges and stores the returned map for the next call. The
 * patch is saved under its own key, and applied patches are checked against the entity and rolled
 * back if the check fails.
 */
package lgbt.greenhouse.cowponents.entities.impl.mixin;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.serialization.DataResult;

import java.util.Map;
import java.util.Optional;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntityHelper;
import lgbt.greenhouse.cowponents.entities.api.v1.extension.CowponentsEntityComponentHolder;
import lgbt.greenhouse.cowponents.entities.impl.component.EntityComponentInternals;
import lgbt.greenhouse.cowponents.extensions.impl.component.ComponentInheritanceInternals;
import lgbt.greenhouse.cowponents.extensions.impl.duck.Duck_InheritableDataComponentMap;
import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;
import lgbt.greenhouse.cowponents.impl.util.ComponentCodecUtils;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class Mixin_Entity implements CowponentsEntityComponentHolder {

	/**
	 * Assigned at the end of the constructor, so it is still null while Entity's own constructor
	 * body runs.
	 */
	@Unique
	private PatchedDataComponentMap cowponents_entities$components;
	/**
	 * Hashed form of the patch last given to the sync call; each write replaces it with the map
	 * the sync returns.
	 */
	@Unique
	private HashedPatchMap cowponents_entities$hashedPatchMap;
	/**
	 * Caches up to 256 component hashes, computed with this entity's registry access, so rehashing
	 * the patch after a write can reuse earlier results.
	 */
	@Unique
	private LoadingCache<TypedDataComponent<?>, Integer> cowponents_entities$componentCache =
			CacheBuilder.newBuilder()
					.maximumSize(256)
					.build(new CacheLoader<>() {
						@Override
						public @NonNull Integer load(@NonNull TypedDataComponent<?> component) {
							return ComponentCodecUtils.getComponentHash(component, Mixin_Entity.this.registryAccess());
						}
					});

	@Shadow
	public abstract Holder<EntityType<?>> typeHolder();

	@Shadow
	public abstract RegistryAccess registryAccess();

	@Inject(
			method = "<init>",
			at = @At("TAIL")
	)
	private void cowponents_entities$setEntityInstance(EntityType<?> type, Level level, CallbackInfo ci) {
		// The prototype is the type's components, so registered defaults show through unless the
		// patch overrides them.
		this.cowponents_entities$components = new PatchedDataComponentMap(this.cowponents$getPrototype());
		DataComponentPatch patch = this.cowponents_entities$components.asPatch();
		// The patch of a fresh map is empty, and its hashed form becomes the baseline passed to
		// the first sync call.
		this.cowponents_entities$hashedPatchMap = HashedPatchMap.create(patch, this.cowponents_entities$componentCache::getUnchecked);

		// Set instance and refresh inherited values (cowponents_extensions integration)
		if (Cowponents.getPlatformHelper().isModLoaded("cowponents_extensions")) {
			((Duck_InheritableDataComponentMap) this.cowponents_entities$components).cowponents_extensions$setInstance(this);
			ComponentInheritanceInternals.refreshInheritedValues(this.cowponents_entities$components, this);
		}
	}

	@Inject(
			method = "saveWithoutId",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/world/entity/Entity;addAdditionalSaveData(Lnet/minecraft/world/level/storage/ValueOutput;)V"
			)
	)
	private void cowponents_entities$saveComponentPatch(ValueOutput output, CallbackInfo ci) {
		DataComponentPatch patch = this.cowponents$getComponentsPatch();
		// An empty patch is passed as null, which storeNullable skips, so entities still at their
		// defaults write no key.
		output.storeNullable("cowponents:components", DataComponentPatch.CODEC, patch.isEmpty() ? null : patch);
	}

	@Inject(
			method = "load",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/world/entity/Entity;readAdditionalSaveData(Lnet/minecraft/world/level/storage/ValueInput;)V"
			)
	)
	private void cowponents_entities$loadComponentPatch(ValueInput input, CallbackInfo ci) {
		// Runs just before readAdditionalSaveData; if the key is missing, the current patch is
		// left unchanged.
		input.read("cowponents:components", DataComponentPatch.CODEC).ifPresent(patch -> {
			DataComponentPatch oldPatch = this.cowponents$getComponentsPatch();
			// Clearing first makes the saved patch replace the current one rather than merge with
			// it, while oldPatch keeps the earlier state for rollback.
			this.cowponents_entities$components.clearPatch();
			this.cowponents_entities$applyComponentsAndValidate(patch, oldPatch);
		});
	}

	@ModifyExpressionValue(
			method = "get",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/core/component/DataComponentMap;get(Lnet/minecraft/core/component/DataComponentType;)Ljava/lang/Object;"
			)
	)
	private <T> T cowponents_entities$getEntityCowponent(@Nullable T original, @Local(argsOnly = true) DataComponentType<? extends T> type) {
		// Lookups prefer the entity map, and this includes prototype defaults. If the patch
		// removes a type, has is false and the value from the original lookup is returned instead.
		if (this.cowponents$getComponents().has(type)) {
			return this.cowponents$getComponents().get(type);
		}
		return original;
	}

	@ModifyReturnValue(
			method = "teleportCrossDimension",
			at = @At(
					value = "RETURN",
					ordinal = 1
			)
	)
	private Entity cowponents_entities$restoreComponents(Entity original) {
		DataComponentPatch.Builder patch = DataComponentPatch.builder();
		// Copies the patch of this entity, removals included, onto the entity this returns, then
		// syncs the returned entity.
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : CowponentsEntityHelper.getComponentsPatch((Entity) (Object) this).entrySet()) {
			entry.getValue().ifPresentOrElse(
					value -> patch.set(ComponentCastUtils.castComponentType(entry.getKey()), value),
					() -> patch.remove(entry.getKey())
			);
		}

		CowponentsEntityHelper.applyComponentsAndValidate(original, patch.build());
		EntityComponentInternals.syncComponents(original);
		// Returns the same entity it was given, now carrying this entity's patch.
		return original;
	}

	@Override
	public @NonNull DataComponentMap cowponents$getComponents() {
		// Returns the live map rather than a snapshot, so reads see later writes.
		return this.cowponents_entities$components;
	}

	@Override
	public <T> @Nullable T cowponents$set(@NonNull DataComponentType<? extends T> type, @Nullable T value) {
		// The map's set returns the earlier value, which is passed back to the caller after the
		// sync.
		@Nullable T setValue = this.cowponents_entities$components.set(ComponentCastUtils.castComponentType(type), value);
		// The hashed map returned by the sync becomes the previous state for the next sync call.
		this.cowponents_entities$hashedPatchMap = EntityComponentInternals.syncComponentChanges((Entity) (Object) this, this.cowponents_entities$components.asPatch(), this.cowponents_entities$hashedPatchMap, this.cowponents_entities$componentCache::getUnchecked);
		return setValue;
	}

	@Override
	public <T> @Nullable T cowponents$set(@NonNull TypedDataComponent<? extends T> value) {
		@Nullable T setValue = this.cowponents_entities$components.set(value);
		this.cowponents_entities$hashedPatchMap = EntityComponentInternals.syncComponentChanges((Entity) (Object) this, this.cowponents_entities$components.asPatch(), this.cowponents_entities$hashedPatchMap, this.cowponents_entities$componentCache::getUnchecked);
		return setValue;
	}

	@Override
	public <T> @Nullable T cowponents$remove(@NonNull DataComponentType<? extends T> type) {
		// Removing a type that has a default records a removal in the patch; that removal is then
		// saved and synced like a value.
		@Nullable T removedValue = this.cowponents_entities$components.remove(type);
		this.cowponents_entities$hashedPatchMap = EntityComponentInternals.syncComponentChanges((Entity) (Object) this, this.cowponents_entities$components.asPatch(), this.cowponents_entities$hashedPatchMap, this.cowponents_entities$componentCache::getUnchecked);
		return removedValue;
	}

	@Override
	public @NonNull DataComponentPatch cowponents$getComponentsPatch() {
		// Holds only the differences from the prototype: values that were set and types that were
		// removed, shown as empty Optionals.
		return this.cowponents_entities$components.asPatch();
	}

	@Override
	public @NonNull DataComponentMap cowponents$immutableComponents() {
		// A snapshot, unlike cowponents$getComponents, which returns the live map.
		return this.cowponents_entities$components.toImmutableMap();
	}

	@Override
	public boolean cowponents$hasNonDefault(@NonNull DataComponentType<?> type) {
		return this.cowponents_entities$components.hasNonDefault(type);
	}

	@Override
	public void cowponents$applyComponentsAndValidate(@NonNull DataComponentPatch patch) {
		// The current patch is the rollback point. The sync runs after validation, so a rejected
		// patch ends up syncing the restored state.
		this.cowponents_entities$applyComponentsAndValidate(patch, this.cowponents_entities$components.asPatch());
		this.cowponents_entities$hashedPatchMap = EntityComponentInternals.syncComponentChanges((Entity) (Object) this, this.cowponents_entities$components.asPatch(), this.cowponents_entities$hashedPatchMap, this.cowponents_entities$componentCache::getUnchecked);
	}

	@Override
	public @NonNull DataComponentMap cowponents$getPrototype() {
		DataComponentMap map = this.typeHolder().components();
		// An empty type map is swapped for the shared DataComponentMap.EMPTY instance as the
		// prototype.
		return map.isEmpty() ? DataComponentMap.EMPTY : map;
	}

	@Unique
	private void cowponents_entities$applyComponentsAndValidate(DataComponentPatch patch, DataComponentPatch oldPatch) {
		// Applied before validation because validateEntity inspects the entity with the new
		// components in place.
		this.cowponents_entities$components.applyPatch(patch);
		Optional<DataResult.Error<Entity>> validationError = EntityComponentInternals.validateEntity((Entity) (Object) this).error();
		// On failure, the whole patch is undone by restoring oldPatch, not just the bad entry. The
		// error is logged, and nothing is thrown or returned.
		if (validationError.isPresent()) {
			EntityComponentInternals.LOG.error("Failed to apply component patch '{}' to entity: '{}'", patch, validationError.get().message());
			this.cowponents_entities$components.restorePatch(oldPatch);
		}
	}
}
