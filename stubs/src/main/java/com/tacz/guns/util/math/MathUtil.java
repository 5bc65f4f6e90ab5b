package com.tacz.guns.util.math;

/** Stand-in (stubs/) for TACZ's math helpers. */
public final class MathUtil {
    private MathUtil() {}

    /** The FOV that shows {@code magnification} times the view of {@code fov}: 2·atan(tan(fov/2)/m). */
    public static double magnificationToFov(double magnification, double fov) {
        return Math.toDegrees(2 * Math.atan(Math.tan(Math.toRadians(fov) / 2) / magnification));
    }
}
