/**
 * Component internals; non-null by default.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.entities.impl.component;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
