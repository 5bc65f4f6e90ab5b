package com.galtefen.mixin;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.item.ModernKineticGunItem;
import com.galtefen.config.SyncedConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Removes bullet spread for {@link ModernKineticGunItem} when {@code zeroInaccuracy} is enabled.
 *
 * <p>Same idea as {@link AbstractGunItemMixin}, applied to {@code doBulletSpread(...)} of this
 * subclass: the {@code inaccuracy} argument (float ordinal 1) is replaced at the method head.
 *
 * <p>Multi-pellet guns ({@code bulletAmount > 1}) keep their inaccuracy so the pattern still spreads;
 * single-pellet guns are forced to 0.
 */
@Mixin(value = ModernKineticGunItem.class, remap = false)
public class ModernKineticGunItemMixin {

    /**
     * Targets this subclass's own doBulletSpread. The logic must stay identical to
     * AbstractGunItemMixin so both paths treat pellets the same. ordinal = 1 is inaccuracyArg, the
     * second float parameter.
     */
    @ModifyVariable(method = "doBulletSpread", at = @At("HEAD"), argsOnly = true, ordinal = 1,
            remap = false)
    private float galtefen$zeroInaccuracy(float inaccuracy, ShooterDataHolder dataHolder, ItemStack gunItem,
                                          LivingEntity shooter, Projectile projectile, int bulletCnt,
                                          float processedSpeed, float inaccuracyArg, float pitch, float yaw) {
        if (!SyncedConfig.zeroInaccuracy) return inaccuracy;
        // Empty stack or non-gun item: spread is forced to 0 while the flag is on.
        if (gunItem == null || gunItem.isEmpty()) return 0f;
        // Shotgun vs rifle split by bulletAmount, same gun-index lookup as AbstractGunItemMixin.
        IGun iGun = IGun.getIGunOrNull(gunItem);
        if (iGun == null) return 0f;
        // An unknown gun id also gives 0.
        return TimelessAPI.getCommonGunIndex(iGun.getGunId(gunItem))
                .map(index -> {
                    int amt = 1;
                    // Clamped to at least 1, and a throwing bullet-data lookup counts as
                    // single-pellet. Example: amount 6 keeps the inaccuracy; amount 0 becomes 1
                    // and gives 0.
                    try { amt = Math.max(1, index.getBulletData().getBulletAmount()); }
                    catch (Throwable ignored) {}
                    return amt > 1 ? inaccuracy : 0f;
                })
                .orElse(0f);
    }

}
