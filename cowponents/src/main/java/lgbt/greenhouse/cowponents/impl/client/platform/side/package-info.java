@NullMarked
@ApiStatus.Internal
package lgbt.greenhouse.cowponents.impl.client.platform.side;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NullMarked;
