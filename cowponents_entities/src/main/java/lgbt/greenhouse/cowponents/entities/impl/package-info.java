/**
 * Internal package; not part of the public API, and non-null by default.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.entities.impl;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
