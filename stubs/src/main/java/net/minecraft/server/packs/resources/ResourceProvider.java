package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.net.URL;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for Minecraft's resource lookup over the classpath {@code assets/}. */
public interface ResourceProvider {
    ResourceProvider CLASSPATH = id -> ResourceProvider.class.getResource("/assets/" + id.getNamespace() + "/" + id.getPath());

    URL find(ResourceLocation id);

    default Resource getResourceOrThrow(ResourceLocation id) throws FileNotFoundException {
        URL url = find(id);
        if (url == null) throw new FileNotFoundException(id.toString());
        return new Resource(url);
    }
}
