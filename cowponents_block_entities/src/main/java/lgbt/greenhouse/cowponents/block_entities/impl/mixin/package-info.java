/**
 * Non-null by default and internal-only: applies to this whole package.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.block_entities.impl.mixin;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
