package com.tacz.guns.item;

import com.tacz.guns.api.item.gun.AbstractGunItem;

/** Stand-in (stubs/) for TACZ's kinetic gun item (tacz:modern_kinetic_gun). */
public class ModernKineticGunItem extends AbstractGunItem {
    public ModernKineticGunItem() { super(new Properties()); }
}
