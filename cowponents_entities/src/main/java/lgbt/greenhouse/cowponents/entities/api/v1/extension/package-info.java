/**
 * Makes types in this extension package non-null unless marked Nullable.
 */
@NullMarked
package lgbt.greenhouse.cowponents.entities.api.v1.extension;

import org.jspecify.annotations.NullMarked;
