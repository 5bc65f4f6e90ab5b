package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** Stand-in (stubs/) for Minecraft's core shader: reads its JSON definition, compiles nothing. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        this.name = id.toString();
        // Only a missing definition throws; its content, programs and uniforms go unread.
        provider.getResourceOrThrow(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "shaders/core/" + id.getPath() + ".json"));
    }

    public ShaderInstance(String name) { this.name = name; }

    public String getName() { return name; }
}
