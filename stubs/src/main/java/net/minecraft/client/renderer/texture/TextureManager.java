package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for Minecraft's texture manager: one id per texture location. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture getTexture(ResourceLocation id) {
        return textures.computeIfAbsent(id, k -> new AbstractTexture(1000 + textures.size()));
    }
}
