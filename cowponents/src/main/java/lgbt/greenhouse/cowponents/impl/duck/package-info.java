/**
 * Duck interfaces stay internal, and their unannotated types are non-null.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.impl.duck;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
