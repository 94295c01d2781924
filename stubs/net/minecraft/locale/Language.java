// Stand-in for Minecraft's net.minecraft.locale.Language: en_us texts from the loaded mods' assets.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (String modId : FabricLoaderImpl.MOD_IDS) {
            try (InputStream in = Language.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
                if (in != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> texts = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
                    this.entries.putAll(texts);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Texts are read once, from each listed mod's bundled en_us file, while the game's language
     * follows the chosen language and resource packs.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return this.entries.getOrDefault(key, key);
    }
}
