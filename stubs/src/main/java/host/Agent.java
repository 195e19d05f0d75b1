// Stand-in for the loader's launch (Fabric Loader / FML): boots Mixin, applies mixins to the game, then loads the mods.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Agent {
	private static final Pattern SYNTHETIC = Pattern.compile("net/minecraft/[\\w/$]+\\$Anonymous\\$[0-9a-f]+");
	private static final Set<String> DEFINED = new HashSet<>();
	private static final Method DEFINE_CLASS;

	static {
		try {
			DEFINE_CLASS = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
			DEFINE_CLASS.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static void premain(String loader, Instrumentation instrumentation) throws Exception {
		System.setProperty("mixin.service", HostMixinService.class.getName());
		MixinBootstrap.init();
		Host.LOADER = loader == null || loader.isEmpty() ? "fabric" : loader;
		for (String config : Host.mixinConfigs()) {
			Mixins.addConfiguration(config);
		}
		MixinExtrasBootstrap.init();
		// The side is fixed to CLIENT here, while Fabric Loader and FML set it from the
		// environment the game was launched in.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader classLoader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only net/minecraft/ classes reach Mixin, and classes being redefined are passed
				// over, whereas Fabric Loader and FML hand Mixin the classes their own class
				// loader defines, mod classes included.
				if (name == null || !name.startsWith("net/minecraft/") || redefined != null) return null;
				try {
					byte[] transformed = HostMixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
					defineSynthetic(classLoader, transformed);
					return transformed;
				} catch (Throwable t) {
					t.printStackTrace();
					throw new IllegalStateException("Failed to transform " + name, t);
				}
			}
		});
		Host.loadMods();
	}

	/** Defines the classes Mixin made from mixins' anonymous classes, which the loader would generate on request. */
	private static void defineSynthetic(ClassLoader classLoader, byte[] transformed) throws ReflectiveOperationException {
		Matcher matcher = SYNTHETIC.matcher(new String(transformed, StandardCharsets.ISO_8859_1));
		while (matcher.find()) {
			String name = matcher.group().replace('/', '.');
			if (DEFINED.add(name)) {
				byte[] bytes = HostMixinService.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
				DEFINE_CLASS.invoke(classLoader, name, bytes, 0, bytes.length);
			}
		}
	}
}
