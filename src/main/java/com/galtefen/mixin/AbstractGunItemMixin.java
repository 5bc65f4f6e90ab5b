package com.galtefen.mixin;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.galtefen.config.SyncedConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Removes bullet spread when {@link SyncedConfig#zeroInaccuracy} is enabled.
 *
 * <p>Targets {@link AbstractGunItem#doBulletSpread} and replaces its {@code inaccuracy} argument
 * (float ordinal 1) at the method head.</p>
 *
 * <p>Multi-pellet guns ({@code bulletAmount > 1}) keep their inaccuracy so patterns stay spread,
 * while single-pellet guns are forced to 0.</p>
 */
@Mixin(value = AbstractGunItem.class, remap = false)
public class AbstractGunItemMixin {

    /**
     * ordinal = 1 picks the second float parameter, inaccuracyArg (processedSpeed is ordinal 0),
     * and the handler's first argument is its current value. remap = false because the target
     * names are TACZ's own.
     */
    @ModifyVariable(method = "doBulletSpread", at = @At("HEAD"), argsOnly = true, ordinal = 1,
            remap = false)
    private float galtefen$zeroInaccuracy(float inaccuracy, ShooterDataHolder dataHolder, ItemStack gunItem,
                                          LivingEntity shooter, Projectile projectile, int bulletCnt,
                                          float processedSpeed, float inaccuracyArg, float pitch, float yaw) {
        if (!SyncedConfig.zeroInaccuracy) return inaccuracy;
        // A null or empty stack has no gun data, so spread is zeroed.
        if (gunItem == null || gunItem.isEmpty()) return 0f;
        // Multi-pellet (shotguns): keep inaccuracy so the pattern spreads.
        IGun iGun = IGun.getIGunOrNull(gunItem);
        if (iGun == null) return 0f;
        // No common gun index for this id also yields 0.
        return TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem))
                .map(index -> {
                    int amt = 1;
                    // Math.max clamps 0 or negative to 1, and any failure reading bullet data
                    // counts as one pellet. Example: amount 8 keeps the spread; amount 1 or 0
                    // gives 0.
                    try { amt = Math.max(1, index.getBulletData().getBulletAmount()); }
                    catch (Throwable ignored) {}
                    return amt > 1 ? inaccuracy : 0f;
                })
                .orElse(0f);
    }
}
