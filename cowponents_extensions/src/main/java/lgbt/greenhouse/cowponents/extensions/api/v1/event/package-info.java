/**
 * Types in this event package are non-null unless annotated nullable.
 */
@NullMarked
package lgbt.greenhouse.cowponents.extensions.api.v1.event;

import org.jspecify.annotations.NullMarked;
