/**
 * The public API package defaults every unannotated type use to non-null.
 */
@NullMarked
package lgbt.greenhouse.cowponents.api.v1;

import org.jspecify.annotations.NullMarked;
