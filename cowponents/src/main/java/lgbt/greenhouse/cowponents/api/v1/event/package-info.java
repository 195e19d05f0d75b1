@NullMarked
package lgbt.greenhouse.cowponents.api.v1.event;

import org.jspecify.annotations.NullMarked;
