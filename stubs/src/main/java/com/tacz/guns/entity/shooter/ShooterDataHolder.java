package com.tacz.guns.entity.shooter;

/** Stand-in (stubs/) for TACZ's per-shooter state. */
public class ShooterDataHolder {
}
