/*
 * Holds the entities module's identity constants, its root logger and its init entry point. When
 * the extensions mod is loaded, init registers the Entity class under an inheritance id. It then
 * ties that id to a lookup provider, taken from the entity's level registry access, and to the
 * callback that refreshes inherited components. The two helpers build identifiers namespaced by
 * MOD_ID and loggers named per subsystem.
 */
package lgbt.greenhouse.cowponents.entities.impl;

import lgbt.greenhouse.cowponents.entities.api.v1.CowponentsEntitiesInheritanceIds;
import lgbt.greenhouse.cowponents.entities.impl.component.EntityComponentInheritanceInternals;
import lgbt.greenhouse.cowponents.extensions.api.v1.ComponentInheritanceIdRegistry;
import lgbt.greenhouse.cowponents.extensions.api.v1.event.InheritanceImplementationEvents;
import lgbt.greenhouse.cowponents.impl.Cowponents;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CowponentsEntities {
    public static final String MOD_ID = "cowponents_entities";
    public static final String MOD_NAME = "Cowponents: Entities";

    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    public static void init() {
        if (Cowponents.getPlatformHelper().isModLoaded("cowponents_extensions")) {
            ComponentInheritanceIdRegistry.register(Entity.class, CowponentsEntitiesInheritanceIds.ENTITY);

            // The callback gets an untyped object and casts it to Entity, so only entities may be
            // registered under this id.
            InheritanceImplementationEvents.registerObtainLookupEvent(CowponentsEntitiesInheritanceIds.ENTITY, entity ->
                    ((Entity) entity).level().registryAccess()
            );

            // Each entity inheritance refresh is routed to EntityComponentInheritanceInternals,
            // which rebuilds the inherited components from event listeners.
            InheritanceImplementationEvents.registerInstancedInheritEvent(CowponentsEntitiesInheritanceIds.ENTITY,
                    EntityComponentInheritanceInternals::refreshInheritedFromEntity);
        }
    }

    //==================================================================================================================
    // <editor-fold desc="Util methods" defaultstate="collapsed">

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static Logger getLogger(String... subsystem) {
        // Example: getLogger("Client") names the logger "Cowponents: Entities/Client", and several
        // parts are joined by slashes.
        return LoggerFactory.getLogger(MOD_NAME + "/" + String.join("/", subsystem));
    }

    // </editor-fold>
}
