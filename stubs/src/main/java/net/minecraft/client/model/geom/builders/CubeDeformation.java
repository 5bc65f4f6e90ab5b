package net.minecraft.client.model.geom.builders;

/** Stand-in (stubs/) for Minecraft's box inflation, in pixels. */
public record CubeDeformation(float grow) {
}
