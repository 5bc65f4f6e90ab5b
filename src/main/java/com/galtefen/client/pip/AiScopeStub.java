/*
 * Uninstantiable holder whose single drawIntoImage entry point does nothing.
 */
package com.galtefen.client.pip;

public final class AiScopeStub {
    private AiScopeStub() {}

    public static void drawIntoImage() {
    }
}
