package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in (stubs/) for Minecraft's buffers by render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One buffer per render type, kept until the batch ends. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new BufferBuilder()); }

        public void endBatch() { buffers.clear(); }
    }
}
