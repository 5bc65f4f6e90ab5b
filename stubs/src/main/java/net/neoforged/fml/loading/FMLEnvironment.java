package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** Stand-in (stubs/) for FML's environment; the stand-in host runs the client with its integrated server. */
public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist dist = Dist.CLIENT;
}
