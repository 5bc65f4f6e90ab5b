package net.neoforged.api.distmarker;

/** Stand-in (stubs/) for NeoForge's physical side. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
