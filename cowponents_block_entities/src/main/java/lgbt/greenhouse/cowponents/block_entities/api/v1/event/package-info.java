/**
 * Types in this package are non-null unless marked Nullable.
 */
@NullMarked
package lgbt.greenhouse.cowponents.block_entities.api.v1.event;

import org.jspecify.annotations.NullMarked;
