/**
 * Makes types in this package non-null by default and internal-only.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.impl.server.dedicated;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
