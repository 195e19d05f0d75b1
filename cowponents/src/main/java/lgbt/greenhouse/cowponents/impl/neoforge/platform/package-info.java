/**
 * Marks the NeoForge platform package as null-marked and internal.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.impl.neoforge.platform;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
