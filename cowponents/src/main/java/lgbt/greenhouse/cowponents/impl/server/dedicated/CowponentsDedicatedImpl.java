/*
 * Holds the logger for dedicated-server code, created through Cowponents.getLogger with a
 * "Dedicated Server" name.
 */
package lgbt.greenhouse.cowponents.impl.server.dedicated;

import lgbt.greenhouse.cowponents.impl.Cowponents;

import org.slf4j.Logger;

public class CowponentsDedicatedImpl {
    public static final Logger LOG = Cowponents.getLogger("Dedicated Server");
}
