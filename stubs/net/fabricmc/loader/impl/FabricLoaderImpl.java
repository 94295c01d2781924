// Stand-in for Fabric Loader: a Java agent that reads every fabric.mod.json on the class path, sets up the
// real Mixin library with each mod's mixin configs, passes loaded classes through Mixin's transformer, and
// calls each "main" entrypoint once.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.launch.MixinServiceKnot;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class FabricLoaderImpl {
    public static final List<String> MOD_IDS = new ArrayList<>();

    private FabricLoaderImpl() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", MixinServiceKnot.class.getName());
        MixinBootstrap.init();
        List<String> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
                MOD_IDS.add(mod.get("id").getAsString());
                JsonObject modEntrypoints = mod.getAsJsonObject("entrypoints");
                if (modEntrypoints != null && modEntrypoints.has("main")) {
                    // Each main entry is read as a plain string here. Fabric Loader also accepts
                    // an object with adapter and value, and on such an entry getAsString throws
                    // here.
                    modEntrypoints.getAsJsonArray("main").forEach(entrypoint -> entrypoints.add(entrypoint.getAsString()));
                }
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        // Mixin configs must be plain strings here, and every one is applied.
                        // Fabric Loader also takes objects that name a config and an environment,
                        // and skips configs meant for the other side.
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinServiceKnot.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")
                    || name.startsWith("net/fabricmc/loader/")) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    // The JVM would load the class unmixed; a broken class file fails its load instead.
                    e.printStackTrace();
                    return new byte[1];
                }
            }
        });
        for (String entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }
}
