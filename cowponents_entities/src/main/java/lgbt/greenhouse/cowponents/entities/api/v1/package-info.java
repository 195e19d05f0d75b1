@NullMarked
package lgbt.greenhouse.cowponents.entities.api.v1;

import org.jspecify.annotations.NullMarked;
