package net.minecraft.client;

/** Stand-in (stubs/) for Minecraft's client options. */
public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    public CameraType cameraType = CameraType.FIRST_PERSON;
    public int renderDistance = 12;
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69);

    public OptionInstance<Integer> fov() { return fov; }
    /**
     * Ignores the server's view-distance cap, which Minecraft applies.
     */
    public int getEffectiveRenderDistance() { return renderDistance; }
    public CameraType getCameraType() { return cameraType; }
}
