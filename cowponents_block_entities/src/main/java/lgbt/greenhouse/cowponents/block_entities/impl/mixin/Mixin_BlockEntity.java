/*
 * Gives each block entity its own patched component map, layered over its type holder's
 * components, and keeps that map saved, loaded, checked and synced. The setters, remove and
 * applyComponentsAndValidate change the map, compare its patch with the stored hashed snapshot and
 * pass any difference to BlockEntityComponentInternals.syncComponentChanges. They then mark the
 * block entity as changed in its level. Component hashes come from a bounded cache that computes
 * them with the level's registries. The map, the snapshot and the cache are set up at the end of
 * the constructor, and every accessor depends on them.
 */
package lgbt.greenhouse.cowponents.block_entities.impl.mixin;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.mojang.serialization.DataResult;

import java.util.Optional;

import lgbt.greenhouse.cowponents.block_entities.api.v1.extension.CowponentsBlockEntityComponentHolder;
import lgbt.greenhouse.cowponents.block_entities.impl.component.BlockEntityComponentInternals;
import lgbt.greenhouse.cowponents.extensions.impl.component.ComponentInheritanceInternals;
import lgbt.greenhouse.cowponents.extensions.impl.duck.Duck_InheritableDataComponentMap;
import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.util.ComponentCastUtils;
import lgbt.greenhouse.cowponents.impl.util.ComponentCodecUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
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

@Mixin(BlockEntity.class)
public abstract class Mixin_BlockEntity implements CowponentsBlockEntityComponentHolder {
    /**
     * Holds the live state: the prototype from the type holder plus a patch. Only the patch is
     * saved, loaded and synced.
     */
    @Unique private PatchedDataComponentMap cowponents_block_entities$components;

    /**
     * Hashed snapshot of the patch that clients were last sent. Mutators compare against it to
     * decide whether to send anything, and replace it with whatever syncComponentChanges returns.
     */
    @Unique private HashedPatchMap cowponents_block_entities$hashedPatchMap;

    /**
     * Holds at most 256 component-to-hash entries, and Guava evicts the rest. getUnchecked
     * computes a missing hash on demand.
     */
    @Unique private LoadingCache<TypedDataComponent<?>, Integer> cowponents_block_entities$componentCache = CacheBuilder.newBuilder()
            .maximumSize(256)
            .build(new CacheLoader<>() {
                @Override
                public @NonNull Integer load(@NonNull TypedDataComponent<?> component) {
                    // Hashing reads getLevel().registryAccess(), so a hash can only be computed
                    // once the block entity has a level.
                    return ComponentCodecUtils.getComponentHash(component, Mixin_BlockEntity.this.getLevel().registryAccess());
                }
            });

    @Shadow protected @Nullable Level level;

    @Shadow public abstract Holder<BlockEntityType<?>> typeHolder();

    @Shadow public abstract Level getLevel();

    @Shadow public abstract BlockPos getBlockPos();

    @Inject(method = "<init>", at = @At("TAIL"))
    private void cowponents_block_entities$setBlockEntityInstance(BlockEntityType<?> type, BlockPos worldPosition, BlockState blockState, CallbackInfo ci) {
        // A new map starts with an empty patch, so the baseline built just after it has no entries
        // to hash, even though no level is set yet during construction.
        cowponents_block_entities$components = new PatchedDataComponentMap(cowponents$getPrototype());
        DataComponentPatch patch = cowponents_block_entities$components.asPatch();
        cowponents_block_entities$hashedPatchMap = HashedPatchMap.create(patch, cowponents_block_entities$componentCache::getUnchecked);

        // The cast to the duck interface and the inheritance refresh only happen when the
        // extensions mod is loaded.
        if (Cowponents.getPlatformHelper().isModLoaded("cowponents_extensions")){
            ((Duck_InheritableDataComponentMap) cowponents_block_entities$components).cowponents_extensions$setInstance(this);
            ComponentInheritanceInternals.refreshInheritedValues(cowponents_block_entities$components, this);
        }
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void cowponents_block_entities$saveComponentPatch(ValueOutput output, CallbackInfo ci) {
        DataComponentPatch patch = cowponents$getComponentsPatch();
        // An empty patch is passed as null, so storeNullable writes nothing under the key and
        // unchanged block entities carry no extra data.
        output.storeNullable("cowponents:components", DataComponentPatch.CODEC, patch.isEmpty() ? null : patch);
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void cowponents_block_entities$loadComponentPatch(ValueInput input, CallbackInfo ci) {
        // If the key is absent, the current components stay as they are. The old patch is captured
        // before clearPatch so a failed check can restore the state from before the load. Clearing
        // first makes the loaded patch replace the current entries instead of merging with them.
        // Loading neither syncs nor marks the block entity changed.
        input.read("cowponents:components", DataComponentPatch.CODEC).ifPresent((patch) -> {
            DataComponentPatch oldPatch = cowponents$getComponentsPatch();

            cowponents_block_entities$components.clearPatch();
            cowponents_block_entities$applyComponentsAndValidate(patch, oldPatch);
        });
    }

    @Override
    public @NonNull DataComponentMap cowponents$getComponents() {
        return this.cowponents_block_entities$components;
    }

    @Override
    public <T> @Nullable T cowponents$set(@NonNull DataComponentType<? extends T> type, @Nullable T value) {
        // The cast adapts the wildcard type to the map's set signature, and the previous value is
        // returned to the caller.
        T setValue = this.cowponents_block_entities$components.set(ComponentCastUtils.castComponentType(type), value);

        // A send is only attempted when the hashes differ from the baseline, so setting a value
        // equal to the current one sends no packet. blockEntityChanged below still runs either way
        // and needs a level.
        if(!this.cowponents_block_entities$hashedPatchMap.matches(cowponents$getComponentsPatch(), cowponents_block_entities$componentCache::getUnchecked)){
            this.cowponents_block_entities$hashedPatchMap = BlockEntityComponentInternals.syncComponentChanges((BlockEntity) (Object) this, this.cowponents_block_entities$components.asPatch(),
                    this.cowponents_block_entities$hashedPatchMap, cowponents_block_entities$componentCache::getUnchecked);
        }

        this.getLevel().blockEntityChanged(getBlockPos());

        return setValue;
    }

    @Override
    public <T> @Nullable T cowponents$set(@NonNull TypedDataComponent<? extends T> value) {
        // Follows the same steps as the type-and-value setter, with the type taken from the typed
        // component.
        T setValue = this.cowponents_block_entities$components.set(value);

        if(!this.cowponents_block_entities$hashedPatchMap.matches(cowponents$getComponentsPatch(), cowponents_block_entities$componentCache::getUnchecked)){
            this.cowponents_block_entities$hashedPatchMap = BlockEntityComponentInternals.syncComponentChanges((BlockEntity) (Object) this, this.cowponents_block_entities$components.asPatch(),
                    this.cowponents_block_entities$hashedPatchMap, cowponents_block_entities$componentCache::getUnchecked);
        }

        this.getLevel().blockEntityChanged(getBlockPos());

        return setValue;
    }

    @Override
    public <T> @Nullable T cowponents$remove(@NonNull DataComponentType<? extends T> type) {
        // If removing leaves the patch hashing the same as the baseline, no packet is sent, but
        // the block entity is still marked changed.
        T removedValue = this.cowponents_block_entities$components.remove(type);

        if(!this.cowponents_block_entities$hashedPatchMap.matches(cowponents$getComponentsPatch(), cowponents_block_entities$componentCache::getUnchecked)){
            this.cowponents_block_entities$hashedPatchMap = BlockEntityComponentInternals.syncComponentChanges((BlockEntity) (Object) this, this.cowponents_block_entities$components.asPatch(),
                    this.cowponents_block_entities$hashedPatchMap, cowponents_block_entities$componentCache::getUnchecked);
        }

        this.getLevel().blockEntityChanged(getBlockPos());

        return removedValue;
    }

    @Override
    public @NonNull DataComponentPatch cowponents$getComponentsPatch() {
        return this.cowponents_block_entities$components.asPatch();
    }

    @Override
    public @NonNull DataComponentMap cowponents$immutableComponents() {
        return this.cowponents_block_entities$components.toImmutableMap();
    }

    @Override
    public boolean cowponents$hasNonDefault(@NonNull DataComponentType<?> type) {
        return this.cowponents_block_entities$components.hasNonDefault(type);
    }

    @Override
    public void cowponents$applyComponentsAndValidate(@NonNull DataComponentPatch patch) {
        // The current patch is passed as the fallback, so a patch that fails the check is fully
        // undone.
        this.cowponents_block_entities$applyComponentsAndValidate(patch, this.cowponents_block_entities$components.asPatch());

        // There is no matches pre-check here, because syncComponentChanges does its own check and
        // returns the old snapshot when nothing changed.
        this.cowponents_block_entities$hashedPatchMap = BlockEntityComponentInternals.syncComponentChanges((BlockEntity) (Object) this, this.cowponents_block_entities$components.asPatch(),
                this.cowponents_block_entities$hashedPatchMap, cowponents_block_entities$componentCache::getUnchecked);
        this.getLevel().blockEntityChanged(getBlockPos());
    }

    @Override
    public @NonNull DataComponentMap cowponents$getPrototype() {
        DataComponentMap map = this.typeHolder().components();

        // An empty type map is replaced with the shared EMPTY constant.
        return map.isEmpty() ? DataComponentMap.EMPTY : map;
    }


    @Unique
    private void cowponents_block_entities$applyComponentsAndValidate(DataComponentPatch patch, DataComponentPatch oldPatch) {
        this.cowponents_block_entities$components.applyPatch(patch);

        Optional<DataResult.Error<BlockEntity>> validationError = BlockEntityComponentInternals.validateBlockEntity((BlockEntity) (Object) this).error();

        if (validationError.isPresent()) {
            BlockEntityComponentInternals.LOG.error("Failed to apply component patch '{}' to entity: '{}'", patch, validationError.get().message());
            this.cowponents_block_entities$components.restorePatch(oldPatch);
        }
    }
}
