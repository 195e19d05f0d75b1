/*
 * Picks the platform helper implementation at runtime by probing for each loader's entry class and
 * resolving a no-argument constructor through method handles. Both handle fields are resolved
 * once, during class initialization, and a handle stays null when its loader is absent or the
 * helper class or constructor cannot be resolved. createSideHelper asks
 * Cowponents.getPlatformHelper for the side, so a platform helper must be obtainable before it is
 * called.
 */
package lgbt.greenhouse.cowponents.impl.platform;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import lgbt.greenhouse.cowponents.impl.Cowponents;
import lgbt.greenhouse.cowponents.impl.client.platform.side.CowponentsClientSideHelper;
import lgbt.greenhouse.cowponents.impl.platform.side.CowponentsSideHelper;
import lgbt.greenhouse.cowponents.impl.server.dedicated.platform.side.CowponentsDedicatedSideHelper;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * Service loaders at home: platform-specific implementations are looked up by reflection.
 */
@ApiStatus.Internal
public class CowponentsServiceLoadersAtHome {
    /**
     * Null unless FabricLoader is on the classpath and the Fabric helper class and its no-argument
     * constructor resolve.
     */
    @Nullable
    public static final MethodHandle FABRIC_PLATFORM_HELPER = find(lookup -> {
        if (isFabric()) {
            final Class<?> clazz = lookup.findClass("lgbt.greenhouse.cowponents.impl.fabric.platform.CowponentsPlatformHelperFabric");
            return lookup.findConstructor(clazz, MethodType.methodType(void.class));
        }
        return null;
    });
    @Nullable
    public static final MethodHandle NEOFORGE_PLATFORM_HELPER = find(lookup -> {
        if (isNeoForge()) {
            final Class<?> clazz = lookup.findClass("lgbt.greenhouse.cowponents.impl.neoforge.platform.CowponentsPlatformHelperNeoForge");
            return lookup.findConstructor(clazz, MethodType.methodType(void.class));
        }
        return null;
    });

    /**
     * NeoForge is tried first, so it wins if both handles resolved; a throwable from either
     * constructor is logged and falls through to the IllegalStateException, as does having no
     * handle at all.
     */
    public static CowponentsPlatformHelper createPlatformHelper() {
        try {
            if (NEOFORGE_PLATFORM_HELPER != null) {
                return (CowponentsPlatformHelper) NEOFORGE_PLATFORM_HELPER.invoke();
            } else if (FABRIC_PLATFORM_HELPER != null) {
                return (CowponentsPlatformHelper) FABRIC_PLATFORM_HELPER.invoke();
            }
        } catch (final Throwable e) {
            Cowponents.LOG.error("", e);
        }
        throw new IllegalStateException("No " + CowponentsPlatformHelper.class.getName() + " implementation found");
    }

    /**
     * Returns a new helper on each call, chosen by the side the platform helper reports.
     */
    public static CowponentsSideHelper createSideHelper() {
        return switch (Cowponents.getPlatformHelper().getSide()) {
            case CLIENT -> new CowponentsClientSideHelper();
            case DEDICATED -> new CowponentsDedicatedSideHelper();
        };
    }

    /**
     * Detects the loader only by whether its entry class can be loaded; Class.forName also
     * initializes that class.
     */
    private static boolean isFabric() {
        try {
            Class.forName("net.fabricmc.loader.api.FabricLoader");
            return true;
        } catch (final ClassNotFoundException ignored) {
            return false;
        }
    }

    private static boolean isNeoForge() {
        try {
            Class.forName("net.neoforged.fml.loading.FMLLoader");
            return true;
        } catch (final ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Turns reflective lookup failures into null so a missing helper class leaves the field null
     * instead of failing class initialization.
     */
    @Nullable
    private static MethodHandle find(final Finder finder) {
        try {
            return finder.find(MethodHandles.lookup());
        } catch (final ReflectiveOperationException e) {
            return null;
        }
    }

    private interface Finder {
        @Nullable MethodHandle find(final MethodHandles.Lookup lookup) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException;
    }
}
