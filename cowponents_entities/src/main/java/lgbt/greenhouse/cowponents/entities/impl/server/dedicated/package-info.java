/**
 * Null-marked under JSpecify and flagged internal, not public API.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.entities.impl.server.dedicated;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
