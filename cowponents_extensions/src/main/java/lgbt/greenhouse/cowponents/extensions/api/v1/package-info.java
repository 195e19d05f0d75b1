/**
 * Types in this API package are non-null unless annotated nullable.
 */
@NullMarked
package lgbt.greenhouse.cowponents.extensions.api.v1;

import org.jspecify.annotations.NullMarked;
