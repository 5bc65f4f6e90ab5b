package com.tacz.guns.resource.pojo.data.gun;

/** Stand-in (stubs/) for TACZ's gun bullet data: pellets per shot and the gun's own spread. */
public record BulletData(int getBulletAmount, float getInaccuracy) {
}
