/**
 * Makes every type in this package non-null by default and internal.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.block_entities.impl.fabric;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
