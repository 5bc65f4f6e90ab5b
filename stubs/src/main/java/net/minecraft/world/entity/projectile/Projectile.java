package net.minecraft.world.entity.projectile;

import java.util.Random;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in (stubs/) for Minecraft's projectile: shooting gives it a velocity spread by the inaccuracy. */
public class Projectile extends Entity {
    private final Random random = new Random();
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    public Projectile(Level level) { super(level); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    /** The direction, normalised, plus gaussian noise of 0.0075 × inaccuracy per axis, times the velocity. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        double s = 0.0075 * inaccuracy;
        deltaMovement = new Vec3((x / len + random.nextGaussian() * s) * velocity,
                (y / len + random.nextGaussian() * s) * velocity, (z / len + random.nextGaussian() * s) * velocity);
    }

    public void shootFromRotation(Entity shooter, float pitch, float yaw, float roll, float velocity, float inaccuracy) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        shoot(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p), velocity, inaccuracy);
    }
}
