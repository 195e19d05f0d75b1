/*
 * Holds the client-side logger, named under the module's Client subsystem.
 */
package lgbt.greenhouse.cowponents.entities.impl.client;

import lgbt.greenhouse.cowponents.entities.impl.CowponentsEntities;

import org.slf4j.Logger;

public class CowponentsEntitiesClient {
    public static final Logger LOG = CowponentsEntities.getLogger("Client");
}
