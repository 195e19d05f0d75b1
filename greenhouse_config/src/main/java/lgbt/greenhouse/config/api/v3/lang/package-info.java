/**
 * Types in this package are non-null unless annotated.
 */
@NullMarked
package lgbt.greenhouse.config.api.v3.lang;

import org.jspecify.annotations.NullMarked;
