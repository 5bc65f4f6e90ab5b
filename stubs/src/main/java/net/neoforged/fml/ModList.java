package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

/** Stand-in (stubs/) for FML's list of loaded mods. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    /** The loaded mod ids; the host fills it. */
    public final Set<String> loaded = new HashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
