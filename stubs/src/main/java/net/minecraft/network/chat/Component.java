package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in (stubs/) for Minecraft's chat text: a literal, or a translation key resolved through
 * {@code assets/<ns>/lang/en_us.json} on the classpath (the key itself when no file names it).
 */
public final class Component {
    private static final Map<String, String> LANG = new HashMap<>();
    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }

    public String getString() {
        if (!translate) return text;
        int dot = text.indexOf('.'), dot2 = text.indexOf('.', dot + 1);
        // The lang file is chosen by the key's second dot-separated part, so "item.mymod.x" reads
        // assets/mymod/lang/en_us.json; Minecraft looks keys up in every loaded lang file.
        String ns = dot2 > 0 ? text.substring(dot + 1, dot2) : dot > 0 ? text.substring(dot + 1) : "minecraft";
        synchronized (LANG) {
            if (!LANG.containsKey("#" + ns)) {
                LANG.put("#" + ns, "");
                try (InputStream in = Component.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                    if (in != null) {
                        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        o.entrySet().forEach(e -> LANG.put(e.getKey(), e.getValue().getAsString()));
                    }
                } catch (Exception ignored) {
                    // an unreadable lang file leaves the keys untranslated
                }
            }
            return LANG.getOrDefault(text, text);
        }
    }

    @Override public String toString() { return getString(); }
}
