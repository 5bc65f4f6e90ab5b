package net.minecraft.world.level.block.state;

/** Stand-in (stubs/) for Minecraft's block behaviour base and its properties. */
public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public static class Properties {
        public static Properties of() { return new Properties(); }
        public Properties strength(float strength) { return this; }
        public Properties noOcclusion() { return this; }
    }
}
