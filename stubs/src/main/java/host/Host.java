// Stand-in for Fabric Loader and FML loading mods: reads every mod's metadata on the class path, runs Fabric
// entrypoints or builds NeoForge @Mod classes and subscribers, and remembers what it loaded.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class Host {
	public static String LOADER = "fabric";
	/** The ids of the loaded mods, in class path order. */
	public static final Set<String> MOD_IDS = new LinkedHashSet<>();
	/** What was loaded, one line each, as the start prints it. */
	public static final List<String> REPORT = new ArrayList<>();
	public static final Map<String, IEventBus> MOD_BUSES = new HashMap<>();
	/**
	 * Keys are matched line by line by this pattern rather than parsed as TOML, so a value counts
	 * only when it is a double-quoted string on a line that starts with modId or config.
	 */
	private static final Pattern TOML_STRING = Pattern.compile("^\\s*(modId|config)\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE);

	public static boolean isFabric() {
		return LOADER.equals("fabric");
	}

	private static List<String> resources(String name) {
		List<String> texts = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(name))) {
				try (InputStream in = url.openStream()) {
					texts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return texts;
	}

	private static List<JsonObject> fabricMods() {
		return resources("fabric.mod.json").stream().map(text -> JsonParser.parseString(text).getAsJsonObject()).toList();
	}

	/** The mixin configs that the loader's metadata names. */
	public static List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>();
		if (isFabric()) {
			for (JsonObject mod : fabricMods()) {
				if (mod.has("mixins")) {
					mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
				}
			}
		} else {
			for (String toml : resources("META-INF/neoforge.mods.toml")) {
				Matcher matcher = TOML_STRING.matcher(toml);
				while (matcher.find()) {
					if (matcher.group(1).equals("config")) configs.add(matcher.group(2));
				}
			}
		}
		configs.forEach(config -> REPORT.add("mixin config " + config));
		return configs;
	}

	public static void loadMods() throws Exception {
		if (isFabric()) {
			loadFabric();
		} else {
			loadNeoForge();
		}
	}

	private static void loadFabric() throws Exception {
		List<JsonObject> mods = fabricMods();
		mods.forEach(mod -> {
			MOD_IDS.add(mod.get("id").getAsString());
			REPORT.add("mod " + mod.get("id").getAsString());
		});
		for (String entrypoint : List.of("main", "client")) {
			for (JsonObject mod : mods) {
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has(entrypoint)) continue;
				for (JsonElement name : entrypoints.getAsJsonArray(entrypoint)) {
					// Each entry is read as a plain class name; Fabric Loader also accepts object
					// entries with an adapter and a value, which would fail at getAsString here.
					Object instance = Class.forName(name.getAsString()).getConstructor().newInstance();
					REPORT.add("entrypoint " + entrypoint + " " + name.getAsString());
					// A main or client class that does not implement the matching initializer type
					// is created but never called, where Fabric Loader rejects it.
					if (instance instanceof ModInitializer initializer && entrypoint.equals("main")) initializer.onInitialize();
					if (instance instanceof ClientModInitializer initializer && entrypoint.equals("client")) initializer.onInitializeClient();
				}
			}
		}
	}

	private static void loadNeoForge() throws Exception {
		for (String toml : resources("META-INF/neoforge.mods.toml")) {
			Matcher matcher = TOML_STRING.matcher(toml);
			while (matcher.find()) {
				if (matcher.group(1).equals("modId")) {
					MOD_IDS.add(matcher.group(2));
					REPORT.add("mod " + matcher.group(2));
					MOD_BUSES.put(matcher.group(2), BusBuilder.builder().build());
				}
			}
		}
		List<Class<?>> annotated = scanAnnotated();
		for (Class<?> clazz : annotated) {
			EventBusSubscriber subscriber = clazz.getAnnotation(EventBusSubscriber.class);
			// The annotation's side filter is not checked, so subscribers meant for only one side
			// are registered too, unlike FML.
			if (subscriber == null) continue;
			for (Method method : clazz.getMethods()) {
				if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
				Class<?> eventType = method.getParameterTypes()[0];
				IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? MOD_BUSES.get(subscriber.modid()) : NeoForge.EVENT_BUS;
				addListener(bus, eventType, method);
			}
			REPORT.add("subscriber " + clazz.getName());
		}
		for (Class<?> clazz : annotated) {
			Mod mod = clazz.getAnnotation(Mod.class);
			if (mod == null) continue;
			// Only the first public constructor is used, and a one-parameter constructor always
			// receives the mod bus; FML also accepts a ModContainer and a Dist in any order.
			Constructor<?> constructor = clazz.getConstructors()[0];
			Object[] args = constructor.getParameterCount() == 1 ? new Object[] {MOD_BUSES.get(mod.value())} : new Object[0];
			constructor.newInstance(args);
			REPORT.add("mod class " + clazz.getName());
		}
		// Only the payload registration events and common setup are posted, one bus after another,
		// while FML posts many more lifecycle events.
		for (IEventBus bus : MOD_BUSES.values()) {
			bus.post(new RegisterPayloadHandlersEvent());
			bus.post(new RegisterClientPayloadHandlersEvent());
		}
		for (IEventBus bus : MOD_BUSES.values()) {
			FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
			bus.post(setup);
			setup.runWork();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Event> void addListener(IEventBus bus, Class<?> eventType, Method method) {
		bus.addListener((Class<T>) eventType, event -> {
			try {
				method.invoke(null, event);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e.getCause());
			}
		});
	}

	/** Classes on the class path's folders carrying {@code @Mod} or {@code @EventBusSubscriber}, read without loading the others. */
	private static List<Class<?>> scanAnnotated() throws Exception {
		List<Class<?>> found = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
			Path root = Path.of(entry);
			if (!Files.isDirectory(root)) continue;
			List<Path> classes;
			try (Stream<Path> walk = Files.walk(root)) {
				classes = walk.filter(path -> path.toString().endsWith(".class")).sorted().toList();
			}
			for (Path path : classes) {
				boolean[] hit = {false};
				new ClassReader(Files.readAllBytes(path)).accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
						hit[0] |= descriptor.equals("Lnet/neoforged/fml/common/Mod;") || descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;");
						return null;
					}
				}, ClassReader.SKIP_CODE);
				if (hit[0]) {
					String name = root.relativize(path).toString().replace(java.io.File.separatorChar, '.');
					found.add(Class.forName(name.substring(0, name.length() - ".class".length())));
				}
			}
		}
		return found;
	}
}
