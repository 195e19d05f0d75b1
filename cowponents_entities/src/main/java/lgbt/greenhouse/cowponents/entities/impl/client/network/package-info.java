/**
 * Marks this client network package internal and non-null by default.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.entities.impl.client.network;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
