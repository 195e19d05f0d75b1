/*
 * Holds a logger obtained from CowponentsEntities.getLogger with the label "Dedicated Server".
 */
package lgbt.greenhouse.cowponents.entities.impl.server.dedicated;

import lgbt.greenhouse.cowponents.entities.impl.CowponentsEntities;

import org.slf4j.Logger;

public class CowponentsEntitiesDedicated {

	public static final Logger LOG = CowponentsEntities.getLogger("Dedicated Server");

}
