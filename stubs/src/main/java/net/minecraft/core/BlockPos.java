package net.minecraft.core;

/** Stand-in (stubs/) for Minecraft's block position. */
public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(net.minecraft.world.phys.Vec3 v) {
        return new BlockPos((int) Math.floor(v.x()), (int) Math.floor(v.y()), (int) Math.floor(v.z()));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
}
