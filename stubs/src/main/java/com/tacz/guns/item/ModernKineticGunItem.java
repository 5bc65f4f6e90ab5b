package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for TACZ's kinetic gun item (tacz:modern_kinetic_gun). */
public class ModernKineticGunItem extends AbstractGunItem {
    public ModernKineticGunItem() { super(new Properties()); }

    /** One shot: a projectile per pellet, each spread by the gun index's inaccuracy. */
    public void shoot(ShooterDataHolder dataHolder, ItemStack gunItem, LivingEntity shooter, java.util.function.Supplier<Projectile> bullets) {
        TimelessAPI.getCommonGunIndex(getGunId(gunItem)).ifPresent(index -> {
            for (int i = 0; i < index.getBulletData().getBulletAmount(); i++) {
                Projectile p = bullets.get();
                // Speed is fixed at 5, with pitch and yaw at 0, so each pellet flies level toward
                // yaw 0; TACZ aims along the shooter's view.
                doBulletSpread(dataHolder, gunItem, shooter, p, i, 5f, index.getBulletData().getInaccuracy(), 0f, 0f);
                shooter.level().addFreshEntity(p);
            }
        });
    }

    @Override
    protected void doBulletSpread(ShooterDataHolder dataHolder, ItemStack gunItem, LivingEntity shooter, Projectile projectile,
                                  int bulletCnt, float processedSpeed, float inaccuracy, float pitch, float yaw) {
        super.doBulletSpread(dataHolder, gunItem, shooter, projectile, bulletCnt, processedSpeed, inaccuracy, pitch, yaw);
    }
}
