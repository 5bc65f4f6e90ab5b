package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for Minecraft's living entity. */
public class LivingEntity extends Entity {
    public LivingEntity(Level level) { super(level); }
}
