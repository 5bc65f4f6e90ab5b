package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for Minecraft's resource manager. */
public interface ResourceManager {
    /** Files under {@code data/<ns>/<path>/}, keyed by "ns:path/...", that pass the filter. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
