package com.tacz.guns.api.item.gun;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's gun item; its name is the gun index's name. */
public abstract class AbstractGunItem extends Item implements IGun {
    protected AbstractGunItem(Properties properties) { super(properties.stacksTo(1)); }

    @Override
    public Component getName(ItemStack stack) {
        return TimelessAPI.getCommonGunIndex(getGunId(stack)).map(i -> Component.literal(i.getName()))
                .orElseGet(() -> super.getName(stack));
    }

    /** Sends one bullet off along the shooter's view, spread by {@code inaccuracy}. */
    protected void doBulletSpread(ShooterDataHolder dataHolder, ItemStack gunItem, LivingEntity shooter, Projectile projectile,
                                  int bulletCnt, float processedSpeed, float inaccuracy, float pitch, float yaw) {
        projectile.shootFromRotation(shooter, pitch, yaw, 0f, processedSpeed, inaccuracy);
    }
}
