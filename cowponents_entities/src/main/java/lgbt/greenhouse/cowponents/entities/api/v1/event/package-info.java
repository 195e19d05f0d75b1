@NullMarked
package lgbt.greenhouse.cowponents.entities.api.v1.event;

import org.jspecify.annotations.NullMarked;
