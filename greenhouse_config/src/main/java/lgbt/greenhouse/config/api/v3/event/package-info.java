/**
 * Types in this package are non-null unless annotated.
 */
@NullMarked
package lgbt.greenhouse.config.api.v3.event;

import org.jspecify.annotations.NullMarked;
