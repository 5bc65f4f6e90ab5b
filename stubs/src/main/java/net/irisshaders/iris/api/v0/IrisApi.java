package net.irisshaders.iris.api.v0;

/** Stand-in (stubs/) for the Iris shader mod's API: whether a shader pack is in use. */
public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    /** Whether a shader pack is in use; none is, unless a caller turns one on. */
    public static boolean shaderPackInUse;

    public static IrisApi getInstance() { return INSTANCE; }

    public boolean isShaderPackInUse() { return shaderPackInUse; }
}
