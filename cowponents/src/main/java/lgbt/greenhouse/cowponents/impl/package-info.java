/**
 * The implementation root is internal API; types default to non-null.
 */
@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.impl;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
