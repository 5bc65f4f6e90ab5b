/*
 * Empty holder of static no-op scope drawing and lens capture hooks.
 */
package com.galtefen.client.pip;

public final class AiScope {
    private AiScope() {}

    public static void drawIntoImage() {}

    public static void captureLens(float lx0, float ly0, float lx1, float ly1) {}
}
