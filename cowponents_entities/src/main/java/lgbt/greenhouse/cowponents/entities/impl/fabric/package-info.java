/**
 * Makes the Fabric entry package non-null by default and marks it internal.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.entities.impl.fabric;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
