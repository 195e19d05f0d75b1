/*
 * Recomputes an entity's inherited components by first collecting a patch from the
 * inherit-component event listeners. It then writes each entry of that patch through the supplied
 * getter-setter. CowponentsEntities registers this method as the instanced inheritance callback
 * for entities.
 */
package lgbt.greenhouse.cowponents.entities.impl.component;

import java.util.Map;
import java.util.Optional;

import lgbt.greenhouse.cowponents.api.v1.DataComponentGetterSetter;
import lgbt.greenhouse.cowponents.entities.api.v1.event.EntityComponentInheritanceEvents;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.Entity;

public class EntityComponentInheritanceInternals {

    public static void refreshInheritedFromEntity(
            final Entity entity,
            final HolderLookup.Provider lookupProvider,
            final DataComponentGetterSetter getterSetter
    ) {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        // All listeners share one patch builder and are given the entity and the lookup provider,
        // and the patch is built only after every listener has run.
        EntityComponentInheritanceEvents.INHERIT_COMPONENT.invoker().inherit(builder, entity, lookupProvider);
        DataComponentPatch patch = builder.build();

        for (final Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
            DataComponentType<?> type = entry.getKey();
            // An empty Optional, which a patch uses for a removed entry, is passed to set as null.
            Object value = entry.getValue().orElse(null);
            getterSetter.set(type, value);
        }
    }
}
