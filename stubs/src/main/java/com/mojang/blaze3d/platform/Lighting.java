package com.mojang.blaze3d.platform;

/** Stand-in (stubs/) for Mojang's item lighting set-up; nothing is lit. */
public final class Lighting {
    private Lighting() {}

    public static void setupForFlatItems() {}
    public static void setupFor3DItems() {}
}
