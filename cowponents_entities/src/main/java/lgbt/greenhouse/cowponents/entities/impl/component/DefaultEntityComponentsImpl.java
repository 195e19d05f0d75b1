/*
 * Provides the context handed to default entity component modification callbacks for a single
 * entity type. It holds the shared map builder, the registry lookup and that type. modify runs an
 * initializer only when the predicate accepts this type, and the initializer writes into the
 * shared builder.
 */
package lgbt.greenhouse.cowponents.entities.impl.component;

import java.util.function.Predicate;

import lgbt.greenhouse.cowponents.entities.api.v1.event.CowponentsDefaultEntityComponentEvents;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.entity.EntityType;

public class DefaultEntityComponentsImpl implements CowponentsDefaultEntityComponentEvents.ModifyContext {
    private final DataComponentMap.Builder builder;
    private final HolderLookup.Provider lookupProvider;
    private final EntityType<?> entityType;

    public DefaultEntityComponentsImpl(final DataComponentMap.Builder builder, final HolderLookup.Provider lookupProvider, final EntityType<?> entityType) {
        this.builder = builder;
        this.lookupProvider = lookupProvider;
        this.entityType = entityType;
    }

    @Override
    public void modify(Predicate<EntityType<?>> entityTypePredicate, DataComponentInitializers.Initializer<EntityType<?>> initializer) {
        // A predicate that rejects this type leaves the builder untouched.
        if (!entityTypePredicate.test(this.entityType)) {
            return;
        }

        // The initializer receives the resource key of the type's built-in registry holder, along
        // with the builder and the lookup provider.
        Holder.Reference<EntityType<?>> holder = this.entityType.builtInRegistryHolder();
        initializer.run(this.builder, this.lookupProvider, holder.key());
    }
}
