package com.tacz.guns.api.item.gun;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;

import net.minecraft.network.chat.Component;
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
}
