package net.minecraft.tags;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in (stubs/) for Minecraft's tag loading: reads {@code data/<ns>/tags/item/<path>.json}
 * from the classpath, following "#tag" entries; optional entries may be missing. Gives the ids
 * of the tag's items.
 */
public final class TagLoader {
    private static final Map<ResourceLocation, Set<ResourceLocation>> ITEM_TAGS = new ConcurrentHashMap<>();

    private TagLoader() {}

    public static Set<ResourceLocation> itemIds(ResourceLocation tag) {
        Set<ResourceLocation> ids = ITEM_TAGS.get(tag);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            collect(tag, ids, new LinkedHashSet<>());
            ITEM_TAGS.put(tag, ids);
        }
        return ids;
    }

    private static void collect(ResourceLocation tag, Set<ResourceLocation> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        String file = "/data/" + tag.getNamespace() + "/tags/item/" + tag.getPath() + ".json";
        try (InputStream in = TagLoader.class.getResourceAsStream(file)) {
            // A missing file adds nothing, even for a required "#tag" entry; Minecraft fails to
            // load a tag whose required entries cannot be resolved.
            if (in == null) return;
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : o.getAsJsonArray("values")) {
                String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (id.startsWith("#")) collect(ResourceLocation.parse(id.substring(1)), out, seen);
                else out.add(ResourceLocation.parse(id));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tag file " + file, e);
        }
    }
}
