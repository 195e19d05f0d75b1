/*
 * Serves as the NeoForge entry point. It hands queued setup work to common setup and keeps
 * Cowponents.server set to the running server between the starting and stopped events.
 */
package lgbt.greenhouse.cowponents.impl.neoforge;

import java.util.ArrayList;
import java.util.List;

import lgbt.greenhouse.cowponents.impl.Cowponents;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * The NeoForge mod mainclass.
 */
@Mod("cowponents")
@EventBusSubscriber(modid = "cowponents")
public class CowponentsNeoForge {
    /**
     * The platform helper's deferToRegisterTime fills this list. Only entries added before common
     * setup fires are enqueued, because this class reads the list just once.
     */
    public static final List<Runnable> DEFERRED_RUNNABLES = new ArrayList<>();
    
    @SubscribeEvent
    public static void onFmlCommonSetup(FMLCommonSetupEvent event) {
        // Each runnable goes through enqueueWork instead of running inline, so it runs as queued
        // main-thread setup work.
        DEFERRED_RUNNABLES.forEach(event::enqueueWork);
    }
    
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        Cowponents.server = event.getServer();
    }
    
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The reference is cleared after shutdown, so anything that reads Cowponents.server must
        // handle null.
        Cowponents.server = null;
    }
}
