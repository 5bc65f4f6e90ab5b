package net.minecraft.client.renderer.texture;

/** Stand-in (stubs/) for Minecraft's texture: its id. */
public class AbstractTexture {
    private final int id;

    public AbstractTexture(int id) { this.id = id; }

    public int getId() { return id; }
    public void bind() {}
}
