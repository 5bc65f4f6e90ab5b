package com.tacz.guns.resource.index;

/** Stand-in (stubs/) for TACZ's common ammo index. */
public record CommonAmmoIndex(String getName) {
}
