/**
 * Marks client code as internal API, with non-null types by default.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.impl.client;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
