package com.tacz.guns.client.resource.index;

/** Stand-in (stubs/) for TACZ's client attachment index: scope/sight flags and the zoom levels. */
public final class ClientAttachmentIndex {
    private final boolean scope;
    private final boolean sight;
    private final float[] zoom;

    public ClientAttachmentIndex(boolean scope, boolean sight, float[] zoom) {
        this.scope = scope;
        this.sight = sight;
        this.zoom = zoom;
    }

    public boolean isScope() { return scope; }
    public boolean isSight() { return sight; }
    public float[] getZoom() { return zoom; }
}
