/**
 * Internal package whose types are non-null unless annotated nullable.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.config.impl.network.serverbound;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
