/**
 * Fabric platform code is internal; unannotated type uses are non-null.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.impl.fabric.platform;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
