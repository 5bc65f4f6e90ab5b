package com.tacz.guns.client.resource.index;

import com.tacz.guns.client.model.BedrockAttachmentModel;

/** Stand-in (stubs/) for TACZ's client attachment index: scope/sight flags, the zoom levels and the model. */
public final class ClientAttachmentIndex {
    private final boolean scope;
    private final boolean sight;
    private final float[] zoom;
    private final BedrockAttachmentModel model;

    public ClientAttachmentIndex(boolean scope, boolean sight, float[] zoom, BedrockAttachmentModel model) {
        this.scope = scope;
        this.sight = sight;
        this.zoom = zoom;
        this.model = model;
    }

    public BedrockAttachmentModel getAttachmentModel() { return model; }

    public boolean isScope() { return scope; }
    public boolean isSight() { return sight; }
    public float[] getZoom() { return zoom; }
}
