/**
 * Non-null unless marked Nullable; internal, not part of the API.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.block_entities.impl.client.network;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
